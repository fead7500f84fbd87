/*
 * Supplies a fixed set of service addresses on a single portal domain, together with its acid,
 * domain, platform type and channel. Every override is final, so any subclass inherits these
 * values and cannot replace them. getLocale, getCompany and each getter not overridden here keep
 * the base defaults.
 */
package com.beldelin.platform.android;

/**
 * 地址配置
 */
class PortalConf extends BeldelinConf {
    @Override
    final ServiceUrl getPhoneLoginUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileMainUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=mobile.main&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    /**
     * The ad and message-center addresses use plain http on a different host family from the
     * portal API.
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

    /**
     * The pay proxy is a path on the portal's www host rather than on the API host.
     */
    @Override
    final ServiceUrl getPayProxyUrl() {
        return createUrl("http://www.mobileportal.example/pay/proxy/");
    }

    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=user.thirdpartylogin&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=webpassport.main&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileGoUrl() {
        return createUrl("http://sdk.api.mobileportal.example/?act=mobile.go&deviceType=android");
    }

    @Override
    final ServiceUrl getUserCenterUrl() {
        return createUrl("https://sdk.api.mobileportal.example/?act=webpassport.usercenter&deviceType=android");
    }

    @Override
    final ServiceUrl getPushInitUrl() {
        return createUrl("http://api.push.mobileportal.example/?act=push.init");
    }

    @Override
    final ServiceUrl getLandingPageUrl() {
        return createUrl("http://m.lp.mobileportal.example/");
    }

    /**
     * These identifiers are what initConf publishes into the shared parameters when the chosen
     * configuration inherits from this class.
     */
    @Override
    final String getAcid() {
        return "0";
    }

    @Override
    final String getDomain() {
        return "mobileportal.example";
    }

    /**
     * Platform type 1 replaces the base default of 0.
     */
    @Override
    final String getPlatformType() {
        return "1";
    }

    @Override
    final String getChannel() {
        return "google";
    }
}
