/*
 * Holds the fixed endpoints and identifiers for the ru location. They are split across a login
 * host for phone and third-party account actions, a www host for the main page and mobile flows,
 * and an SDK API host for the passport and user-center pages. It overrides more getters than the
 * other regional classes shown, adding the alternate phone-conversion, verification-code and
 * pay-interface addresses. initConf publishes its company, acid and domain into the shared
 * parameters right after construction.
 */
package com.beldelin.platform.android;

/**
 * RU 地址配置
 */
final class RuConf extends BeldelinConf {
    @Override
    final ServiceUrl getPhoneLoginUrl() {
        return createUrl("https://login.sdkhub.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("https://login.sdkhub.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileMainUrl() {
        return createUrl("https://www.sdkhub.example/?act=mobilenew.main&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("https://login.sdkhub.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("https://login.sdkhub.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    /**
     * The ad, message-center and version addresses use plain http on separate hosts.
     */
    @Override
    final ServiceUrl getMadUrl() {
        return createUrl("http://tw.mad.sdkhub.example/");
    }

    @Override
    final ServiceUrl getMCenterUrl() {
        return createUrl("http://tw.mcenter2.sdkhub.example/");
    }

    @Override
    final ServiceUrl getVersionUrl() {
        return createUrl("http://version-api.sdkhub.example/");
    }

    @Override
    final ServiceUrl getPayProxyUrl() {
        return createUrl("https://payment.web.sdkhub.example/proxy/");
    }

    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("https://login.sdkhub.example/?act=user.thirdpartylogin&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("https://www.sdkhub.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        return createUrl("https://sdk.api.sdkhub.example/?act=webpassport.main&deviceType=android");
    }

    @Override
    final ServiceUrl getUserCenterUrl() {
        return createUrl("https://sdk.api.sdkhub.example/?act=usercenter.main&deviceType=android");
    }

    @Override
    final ServiceUrl getFindPasswordUrl() {
        return createUrl("https://sdk.api.sdkhub.example/?act=usercenter.findpassword&deviceType=android");
    }

    /**
     * The pay interface sits on a region-specific API host under the pay proxy path, apart from
     * the https pay proxy above.
     */
    @Override
    final ServiceUrl getPayInterfaceUrl() {
        return createUrl("http://sdk.api.ru.sdkhub.example/pay/proxy/payinterface.php");
    }

    @Override
    final ServiceUrl getMobileGoUrl() {
        return createUrl("http://www.sdkhub.example/?act=mobile.go&deviceType=android");
    }

    @Override
    final ServiceUrl getLandingPageUrl() {
        return createUrl("http://m.en.lp.sdkhub.example/");
    }

    @Override
    final ServiceUrl getPushInitUrl() {
        return createUrl("https://api.push.sdkhub.example/?act=push.init");
    }

    /**
     * An alternate conversion action: it uses a different act value from getPhoneConversionUrl and
     * omits the version parameter.
     */
    @Override
    final ServiceUrl getPhoneConversionAltUrl() {
        return createUrl("https://login.sdkhub.example/?act=user.phoneconversiona&deviceType=android");
    }

    /**
     * The verification-code request carries no deviceType parameter, unlike the other login-host
     * actions.
     */
    @Override
    final ServiceUrl getVerifyCodeUrl() {
        return createUrl("https://login.sdkhub.example/?act=user.getcode");
    }

    @Override
    final String getLocale() {
        return "ru";
    }

    @Override
    final String getCompany() {
        return "Sdkhub";
    }

    @Override
    final String getAcid() {
        return "1001";
    }

    @Override
    final String getDomain() {
        return "sdkhub.example";
    }

    /**
     * Returns 0, the same as the base default, while the projectb and portal configurations return
     * 1.
     */
    @Override
    final String getPlatformType() {
        return "0";
    }

    /**
     * The channel string here differs from the one the projectb and portal classes return.
     */
    @Override
    final String getChannel() {
        return "googleplay";
    }
}
