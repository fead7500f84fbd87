/*
 * Supplies the Thailand endpoint set on a single domain by extending BeldelinConf directly.
 * Getters not overridden here, such as getPayHistoryUrl, getPayInterfaceUrl, the inherit URLs and
 * getServiceTermsUrl, come from BeldelinConf. The class is left open for ThailandEnglishConf, but
 * every getter except getLocale is final. A subclass can therefore change only the locale and
 * keeps every endpoint and identity string below.
 */
package com.beldelin.platform.android;

class ThailandConf extends BeldelinConf {
    @Override
    final ServiceUrl getPhoneLoginUrl() {
        return createUrl("http://sdk.api.orchid-play.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("http://sdk.api.orchid-play.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileMainUrl() {
        // Query endpoints on the sdk.api host differ only in their act value, and each carries
        // deviceType=android apart from verify code.
        return  createUrl("http://sdk.api.orchid-play.example/?act=mobile.main&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("http://sdk.api.orchid-play.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return  createUrl("http://sdk.api.orchid-play.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getMadUrl() {
        return  createUrl("http://th.mad.orchid-play.example/");
    }

    @Override
    final ServiceUrl getMCenterUrl() {
        return  createUrl("http://th2.mcenter.orchid-play.example/");
    }

    @Override
    final ServiceUrl getVersionUrl() {
        return createUrl("http://version-api.orchid-play.example/");
    }

    @Override
    final ServiceUrl getPayProxyUrl() {
        return  createUrl("http://www.orchid-play.example/pay/proxy/");
    }

    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("http://sdk.api.orchid-play.example/?act=user.thirdpartylogin&deviceType=android");
    }
    
    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("http://sdk.api.orchid-play.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        // Web passport here uses act=webpage.main, where the other configs use webpassport.main.
        return createUrl("http://sdk.api.orchid-play.example/?act=webpage.main&deviceType=android");
    }

    @Override
    final ServiceUrl getUserCenterUrl() {
        return  createUrl("http://sdk.api.orchid-play.example/?act=usercenter.main&deviceType=android");
    }

    @Override
    final ServiceUrl getFindPasswordUrl() {
        return createUrl("http://sdk.api.orchid-play.example/?act=usercenter.findpassword&deviceType=android");
    }
    
    @Override
    final ServiceUrl getMobileGoUrl() {
        return  createUrl("http://sdk.api.orchid-play.example/?act=mobile.go&deviceType=android");
    }
    
    @Override
    final ServiceUrl getLandingPageUrl() {
        // The landing page is the only https endpoint in this class.
        return  createUrl("https://mlp.web.orchid-play.example/");
    }

    @Override
    final ServiceUrl getPushInitUrl() {
        return  createUrl("http://api.push.orchid-play.example/?act=push.init");
    }
    
    @Override
    final ServiceUrl getPhoneConversionAltUrl() {
        return  createUrl("http://sdk.api.orchid-play.example/?act=user.phoneconversiona&deviceType=android");
    }
    
    @Override
    final ServiceUrl getVerifyCodeUrl() {
        return  createUrl("http://sdk.api.orchid-play.example/?act=user.getcode");
    }

    @Override
    String getLocale() {
        return "th";
    }

    @Override
    final String getCompany() {
        return "ORCHID";
    }

    @Override
    final String getAcid() {
        return "0";
    }

    @Override
    final String getDomain() {
        return "orchid-play.example";
    }

    @Override
    final String getPlatformType() {
        // The platform type matches DefaultEnvConf's rather than the other regional configs', and
        // the channel below belongs to this config alone.
        return "0";
    }

    @Override
    final String getChannel() {
        return "google_hk_p";
    }
}
