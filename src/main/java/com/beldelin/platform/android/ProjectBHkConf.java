/*
 * Points the projectb-hk location at its own regional host for login, account, main, pay and
 * passport actions, keeping the parent's message-center, version, landing-page and push addresses.
 * The user-center and find-password addresses are inherited because the parent makes them final.
 * The class is final, as is each override.
 */
package com.beldelin.platform.android;

/**
 * projectb-hk 地址配置
 */
final class ProjectBHkConf extends ProjectBConf {
    @Override
    final ServiceUrl getPhoneLoginUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getMCenterUrl() {
        return createUrl("https://pt-mcenter.playnet.example/");
    }

    @Override
    final ServiceUrl getVersionUrl() {
        return createUrl("https://pt-version-api.playnet.example/");
    }

    @Override
    final ServiceUrl getMobileMainUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=mobilenew.main&deviceType=android");
    }

    /**
     * This pay proxy path has no pay segment, unlike the parent's.
     */
    @Override
    final ServiceUrl getPayProxyUrl() {
        return createUrl("https://pt-hk.playnet.example/proxy/");
    }

    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=user.thirdpartylogin&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=webpassport.main&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileGoUrl() {
        return createUrl("https://pt-hk.playnet.example/?act=mobile.go&deviceType=android");
    }

    @Override
    final ServiceUrl getLandingPageUrl() {
        return createUrl("https://pt-m-lp.playnet.example/");
    }

    /**
     * Supplies the pay interface address that the parent leaves empty.
     */
    @Override
    final ServiceUrl getPayInterfaceUrl() {
        return createUrl("https://pt-hk.playnet.example/payinterface.php");
    }

    @Override
    final ServiceUrl getPushInitUrl() {
        return createUrl("https://pt-api-push.playnet.example/?act=push.init");
    }

    /**
     * The locale here is tw, whereas the parent and the eu variant return en; the acid, domain,
     * company and channel match the parent.
     */
    @Override
    final String getLocale() {
        return "tw";
    }

    @Override
    final String getCompany() {
        return "";
    }

    @Override
    final String getAcid() {
        return "1049";
    }

    @Override
    final String getDomain() {
        return "playnet.example";
    }

    @Override
    final String getPlatformType() {
        return "1";
    }

    @Override
    final String getChannel() {
        return "google";
    }
}
