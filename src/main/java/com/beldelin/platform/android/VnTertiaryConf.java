/*
 * Gives BeldelinConf a Vietnamese profile on the pocketarena domain, using the same act values and
 * host layout as VnConf and VnSecondaryConf. Each getter is an override returning a hard-coded
 * literal, and URL getters hand the same string to createUrl on every call. Account, SDK and page
 * actions all target sdk.api.pocketarena, distinguished only by the act parameter. The mad,
 * MCenter and version URLs remain on lotusportal subdomains, and getVerifyCodeUrl and
 * getPhoneConversionAltUrl are not overridden.
 */
package com.beldelin.platform.android;

final class VnTertiaryConf extends BeldelinConf {

    VnTertiaryConf() {
    }

    @Override
    final ServiceUrl getPhoneLoginUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=user.phoneregist&deviceType=android");
    }

    /**
     * The main page uses act=mobile.main, matching the other two Vn configurations rather than the
     * mobilenew.main of JapanConf and RussiaConf.
     */
    @Override
    final ServiceUrl getMobileMainUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=mobile.main&deviceType=android");
    }

    /**
     * The conversion and password-change URLs carry v=2.0 in addition to act and deviceType.
     */
    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    /**
     * These three lotusportal URLs repeat VnConf's and VnSecondaryConf's literals, and each class
     * keeps its own copy.
     */
    @Override
    final ServiceUrl getMadUrl() {
        return createUrl("http://vn.mad.lotusportal.example/");
    }

    @Override
    final ServiceUrl getMCenterUrl() {
        return createUrl("http://vn2.mcenter.lotusportal.example/");
    }

    @Override
    final ServiceUrl getVersionUrl() {
        return createUrl("http://version-api.lotusportal.example/");
    }

    /**
     * The pay proxy uses the www host of pocketarena with a /pay/proxy/ path rather than the
     * sdk.api host.
     */
    @Override
    final ServiceUrl getPayProxyUrl() {
        return createUrl("http://www.pocketarena.example/pay/proxy/");
    }

    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=user.thirdpartylogin&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=webpassport.main&deviceType=android");
    }

    @Override
    final ServiceUrl getUserCenterUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=usercenter.main&deviceType=android");
    }

    @Override
    final ServiceUrl getFindPasswordUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=usercenter.findpassword&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileGoUrl() {
        return createUrl("http://sdk.api.pocketarena.example/?act=mobile.go&deviceType=android");
    }

    /**
     * The push init URL sits on its own api.push subdomain and has no deviceType parameter.
     */
    @Override
    final ServiceUrl getPushInitUrl() {
        return createUrl("http://api.push.pocketarena.example/?act=push.init");
    }

    @Override
    final String getLocale() {
        return "vn";
    }

    @Override
    final String getAcid() {
        return "0";
    }

    /**
     * The domain matches the host of the account URLs above, while locale, acid, platform type and
     * channel repeat the other Vn configurations' values.
     */
    @Override
    final String getDomain() {
        return "pocketarena.example";
    }

    @Override
    final String getPlatformType() {
        return "0";
    }

    @Override
    final String getChannel() {
        return "google_hk_p";
    }

}
