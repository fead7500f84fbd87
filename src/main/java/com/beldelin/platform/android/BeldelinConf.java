/*
 * Holds one process-wide configuration object, chosen by a location string, and a shared string
 * parameter bundle that both drives that choice and records its results. getConf builds the object
 * lazily on its first call. initConf reads the location parameter, maps it to a regional subclass,
 * and then writes that subclass's company, acid and domain back into the bundle. The base class
 * gives a default for every getter, so each regional subclass overrides only the endpoints and
 * identifiers it needs. The location must be set through setParam before the first getConf call,
 * or the choice will not reflect it.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

/**
 * 网站地址配置
 */
public class BeldelinConf {
    /**
     * Cached result of initConf. Once it is non-null, getConf returns it unchanged, so a later
     * change to the location parameter does not switch the configuration.
     */
    private static BeldelinConf instance;
    /**
     * Shared key-value store that getParam and getParams read and setParam writes; every value is
     * stored as a string.
     */
    static final Bundle params = new Bundle();

    /**
     * Creates the configuration on the first call and returns that same object on every later
     * call.
     */
    public static BeldelinConf getConf() {
        if (instance == null)
            initConf();
        return instance;
    }

    // 按 location 参数选择地区配置
    static void initConf() {
        // When location is absent, getParam returns an empty string. That fails the world test
        // below and falls through the whole chain to CustomConf with an empty location.
        String location = getParam("location");
        // Any value containing world takes this branch. An unrecognized one such as world-xx
        // therefore lands on the world-us default below, not on CustomConf.
        if (location.contains("world")) {
            if ("world-tw".equals(location)) {
                instance = new WorldTwConf();
            } else if ("world-kr".equals(location)) {
                instance = new KoreanConf();
            } else if ("world-jp".equals(location)) {
                instance = new JapanConf();
            } else if ("world-ru".equals(location)) {
                instance = new RussiaConf();
            } else if ("world-eu".equals(location)) {
                instance = new EnglishEuConf();
            } else if ("world-sgp".equals(location)) {
                instance = new WorldSgpConf();
            } else if ("world-br".equals(location)) {
                instance = new PortugueseConf();
            } else {
                instance = new WorldUsConf();
                // Rewrites the stored location so later readers see the default it was mapped to;
                // for example, world-xx becomes world-us here.
                setParam("location", "world-us");
            }
        } else {
            if ("test".equals(location)) {
                instance = new DefaultEnvConf();
            } else if ("test-en".equals(location)) {
                instance = new EnglishGlobalConf();
            } else if ("test-sgp".equals(location)) {
                instance = new SingaporeConf();
            } else if ("tw".equals(location)) {
                instance = new TaiwanGooglePlayConf();
            } else if ("tw-upgame".equals(location)) {
                instance = new TaiwanGoogleConf();
            } else if ("my".equals(location)) {
                instance = new MalaysiaConfig();
            } else if ("my_en".equals(location) || "my-en".equals(location)) {
                instance = new MalaysiaEnConfig();
            } else if ("jp".equals(location)) {
                instance = new JpConfig();
            } else if ("jp2".equals(location)) {
                instance = new JpWebConfig();
            } else if ("zh".equals(location)) {
                instance = new ZhConf();
            } else if ("cn".equals(location) || "cn-supercell".equals(location)) {
                instance = new ChinaConf();
            } else if ("cn-tencent".equals(location)) {
                instance = new ChinaPartnerConf();
            } else if ("th".equals(location)) {
                instance = new ThailandConf();
            } else if ("th2".equals(location) || "th-en".equals(location)) {
                instance = new ThailandEnglishConf();
            } else if ("id".equals(location)) {
                instance = new IndonesiaConfig();
            } else if ("id-en".equals(location)) {
                instance = new IndonesiaEnConfig();
            } else if ("vn".equals(location) || "vn-mplay8".equals(location)) {
                instance = new VnConf();
            } else if ("vn2".equals(location) || "vn-monghiepkhach".equals(location)) {
                instance = new VnSecondaryConf();
            } else if ("vn3".equals(location) || "vn-mobilegame".equals(location)) {
                instance = new VnTertiaryConf();
            } else if ("kr".equals(location)) {
                instance = new KrConfig();
            } else if ("ru".equals(location)) {
                instance = new RuConf();
            } else if ("eu".equals(location) || "eu-en".equals(location)) {
                instance = new EuEnConfig();
            } else if ("de".equals(location) || "eu-de".equals(location)) {
                instance = new EuDeConfig();
            } else if ("fr".equals(location) || "eu-fr".equals(location)) {
                instance = new EuFrConfig();
            } else if ("it".equals(location) || "eu-it".equals(location)) {
                instance = new EuItConfig();
            } else if ("tr".equals(location) || "eu-tr".equals(location)) {
                instance = new EuTrConfig();
            } else if ("pt".equals(location) || "eu-pt".equals(location)) {
                instance = new EuPtConfig();
            } else if ("pl".equals(location)) {
                instance = new EuPlConfig();
            } else if ("es".equals(location)) {
                instance = new EuEsConfig();
            } else if ("br".equals(location)) {
                instance = new BrConf();
            } else if ("allstargames-en".equals(location)) {
                instance = new PortalEnConf();
            } else if ("allstargames-de".equals(location)) {
                instance = new PortalDeConf();
            } else if ("allstargames-fr".equals(location)) {
                instance = new PortalFrConf();
            } else if ("allstargames-it".equals(location)) {
                instance = new PortalItConf();
            } else if ("luckycatgame-en".equals(location)) {
                instance = new GlobalWebConfig();
            } else if ("projectb".equals(location) || "projectb-".equals(location)) {
                instance = new ProjectBConf();
            } else if ("projectb-hk".equals(location)) {
                instance = new ProjectBHkConf();
            } else if ("projectb-eu".equals(location)) {
                instance = new ProjectBEuConf();
            } else {
                // Any location not matched above, including an empty one, is passed to CustomConf
                // as given.
                instance = new CustomConf(location);
            }
        }

        // Publishes the chosen configuration's identifiers into the shared bundle through
        // setParam. Each value is stringified, and a null return would remove the key instead of
        // storing it.
        setParam("company", instance.getCompany());
        setParam("acid", instance.getAcid());
        setParam("domain", instance.getDomain());
    }

    /**
     * Returns the stored string, or an empty string when the key was never set or was removed by a
     * null setParam.
     */
    public static String getParam(String key) {
        if (params.containsKey(key)) {
            return params.getString(key);
        }
        return "";
    }

    /**
     * With an empty key list, the shared bundle itself is returned, so any change a caller makes
     * to it alters the stored parameters.
     */
    static Bundle getParams(String keys) {
        if ("".equals(keys)) {
            return params;
        }
        Bundle subset = new Bundle();
        // Keys are split on commas without trimming, so in "location, domain" the second key is
        // looked up with a leading space. Keys not present are skipped: asking for location,acid
        // when only location is stored yields a one-entry bundle.
        for (String key : keys.split(",")) {
            if (params.containsKey(key)) {
                subset.putString(key, params.getString(key));
            }
        }
        return subset;
    }

    /**
     * Logs every write, then stores String.valueOf(value), so an Integer 5 is kept as the text 5.
     */
    static void setParam(String key, Object value) {
        BeldelinUtil.logd("BeldelinConf", "setParam:" + key + "=" + value);
        // A null value deletes the key instead of storing the text null.
        if (value == null) {
            params.remove(key);
            return;
        }
        params.putString(key, String.valueOf(value));
    }

    /**
     * Builds a new ServiceUrl on each call and sets only its url field.
     */
    static ServiceUrl createUrl(String url) {
        ServiceUrl su = new ServiceUrl();
        su.url = url;
        return su;
    }

    /**
     * The base defaults below return empty strings; subclasses override the ones their region
     * needs and inherit the rest.
     */
    String getLocale() {
        return "";
    }

    String getCompany() {
        return "";
    }

    String getAcid() {
        return "";
    }

    String getDomain() {
        return "";
    }

    /**
     * The default platform type is 0, which a subclass keeps unless it overrides this getter.
     */
    String getPlatformType() {
        return "0";
    }

    String getChannel() {
        return "";
    }

    /**
     * Every endpoint getter in the base class returns a new ServiceUrl with an empty address, and
     * a subclass that does not override one hands that empty address to its callers.
     */
    ServiceUrl getPhoneLoginUrl() {
        return createUrl("");
    }

    ServiceUrl getPhoneRegisterUrl() {
        return createUrl("");
    }

    ServiceUrl getPhoneConversionUrl() {
        return createUrl("");
    }

    ServiceUrl getPhoneConversionAltUrl() {
        return createUrl("");
    }

    ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("");
    }

    ServiceUrl getMadUrl() {
        return createUrl("");
    }

    ServiceUrl getMCenterUrl() {
        return createUrl("");
    }

    ServiceUrl getVersionUrl() {
        return createUrl("");
    }

    ServiceUrl getMobileMainUrl() {
        return createUrl("");
    }

    ServiceUrl getPayProxyUrl() {
        return createUrl("");
    }

    ServiceUrl getPaymentExtraUrl() {
        return createUrl("");
    }

    ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("");
    }

    ServiceUrl getMobileLoginUrl() {
        return createUrl("");
    }

    ServiceUrl getWebPassportUrl() {
        return createUrl("");
    }

    ServiceUrl getMobileGoUrl() {
        return createUrl("");
    }

    ServiceUrl getLandingPageUrl() {
        return createUrl("");
    }

    ServiceUrl getPromotionUrl() {
        return createUrl("");
    }

    ServiceUrl getNoticeUrl() {
        return createUrl("");
    }

    ServiceUrl getCustomerServiceUrl() {
        return createUrl("");
    }

    ServiceUrl getForumUrl() {
        return createUrl("");
    }

    ServiceUrl getVerifyCodeUrl() {
        return createUrl("");
    }

    ServiceUrl getPayInterfaceUrl() {
        return createUrl("");
    }

    ServiceUrl getPushInitUrl() {
        return createUrl("");
    }

    ServiceUrl getUserCenterUrl() {
        return createUrl("");
    }

    ServiceUrl getUserCenterExtraUrl() {
        return createUrl("");
    }

    ServiceUrl getFindPasswordUrl() {
        return createUrl("");
    }

    ServiceUrl getBindAccountUrl() {
        return createUrl("");
    }

    ServiceUrl getUnbindAccountUrl() {
        return createUrl("");
    }

    ServiceUrl getGiftUrl() {
        return createUrl("");
    }

    ServiceUrl getFeedbackUrl() {
        return createUrl("");
    }

    ServiceUrl getShareUrl() {
        return createUrl("");
    }

    ServiceUrl getEventUrl() {
        return createUrl("");
    }

    ServiceUrl getPayHistoryUrl() {
        return createUrl("");
    }

    ServiceUrl getInheritUrl() {
        return createUrl("");
    }

    ServiceUrl getSetInheritUrl() {
        return createUrl("");
    }

    ServiceUrl getNewInheritUrl() {
        return createUrl("");
    }

    ServiceUrl getNewSetInheritUrl() {
        return createUrl("");
    }

    ServiceUrl getServiceTermsUrl() {
        return createUrl("");
    }

    ServiceUrl getMobileCodeUrl() {
        return createUrl("");
    }

    ServiceUrl getRegisterMobileCodeUrl() {
        return createUrl("");
    }

    ServiceUrl getMobileAccountRegisterUrl() {
        return createUrl("");
    }

    ServiceUrl getRealNameUrl() {
        return createUrl("");
    }

    // the tracking service (info.init, info.ipsearch, info.action, info.report)
    ServiceUrl trackReport() {
        return createUrl("");
    }

    // the host that the tracking pings
    String pingUrl() {
        return "";
    }
}
