/*
 * Defines the endpoint set for the projectb locations, spread over separate hosts for the SDK API,
 * user pages, message center, version check, landing page and push. Most overrides are non-final
 * so the regional subclasses can swap in their own hosts. The user-center and find-password
 * addresses are final and therefore shared by every subclass. Getters not overridden here, such as
 * the pay interface and ad addresses, fall back to the empty base defaults.
 */
package com.beldelin.platform.android;

/**
 * projectb 地址配置
 */
class ProjectBConf extends BeldelinConf {
    @Override
    ServiceUrl getPhoneLoginUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    ServiceUrl getPhoneRegisterUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    ServiceUrl getPhoneConversionUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    @Override
    ServiceUrl getMCenterUrl() {
        return createUrl("https://pt-mcenter.playnet.example/");
    }

    @Override
    ServiceUrl getVersionUrl() {
        return createUrl("https://pt-version-api.playnet.example/");
    }

    /**
     * The main page, pay proxy, mobile login and mobile go are served from the user host, while
     * login and account actions go to the SDK API host.
     */
    @Override
    ServiceUrl getMobileMainUrl() {
        return createUrl("https://pt-user.playnet.example/?act=mobilenew.main&deviceType=android");
    }

    @Override
    ServiceUrl getPayProxyUrl() {
        return createUrl("https://pt-user.playnet.example/pay/proxy/");
    }

    @Override
    ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=user.thirdpartylogin&deviceType=android");
    }

    @Override
    ServiceUrl getMobileLoginUrl() {
        return createUrl("https://pt-user.playnet.example/?act=mobile.login&deviceType=android");
    }

    @Override
    ServiceUrl getWebPassportUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=webpassport.main&deviceType=android");
    }

    @Override
    ServiceUrl getMobileGoUrl() {
        return createUrl("https://pt-user.playnet.example/?act=mobile.go&deviceType=android");
    }

    @Override
    ServiceUrl getLandingPageUrl() {
        return createUrl("https://pt-m-lp.playnet.example/");
    }

    /**
     * Final, so the hk and eu variants use this same address.
     */
    @Override
    final ServiceUrl getUserCenterUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=usercenter.main&deviceType=android");
    }

    @Override
    final ServiceUrl getFindPasswordUrl() {
        return createUrl("https://pt-sdk-api.playnet.example/?act=usercenter.findpassword&deviceType=android");
    }

    @Override
    ServiceUrl getPushInitUrl() {
        return createUrl("https://pt-api-push.playnet.example/?act=push.init");
    }

    @Override
    String getLocale() {
        return "en";
    }

    /**
     * Returns the same empty company as the base class, so initConf stores an empty company for
     * the projectb locations.
     */
    @Override
    String getCompany() {
        return "";
    }

    /**
     * The hk and eu subclasses repeat this acid, 1049, unchanged.
     */
    @Override
    String getAcid() {
        return "1049";
    }

    @Override
    String getDomain() {
        return "playnet.example";
    }

    @Override
    String getPlatformType() {
        return "1";
    }

    @Override
    String getChannel() {
        return "google";
    }
}
