/*
 * Supplies a standalone endpoint set for one Taiwan distribution by extending BeldelinConf
 * directly rather than DefaultEnvConf. Anything not overridden here, including getPayHistoryUrl,
 * getPayInterfaceUrl, getInheritUrl, getVerifyCodeUrl, getServiceTermsUrl and getFindPasswordUrl,
 * comes from BeldelinConf. Most query endpoints sit on one API host over https. The mad, mcenter,
 * version, pay proxy, push and landing roots, plus mobile go, use plain http. Every override is
 * final, and so is the class.
 */
package com.beldelin.platform.android;

final class TaiwanGoogleConf extends BeldelinConf {
    @Override
    final ServiceUrl getPhoneLoginUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileMainUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=mobile.main&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getMadUrl() {
        // The mad host is on a different domain from the one getDomain returns, and
        // TaiwanGooglePlayConf uses this same string.
        return createUrl("http://tw.mad.lantern-play.example/");
    }

    @Override
    final ServiceUrl getMCenterUrl() {
        return createUrl("http://tw.mcenter.summit-play.example/");
    }

    @Override
    final ServiceUrl getVersionUrl() {
        return createUrl("http://version-api.summit-play.example/");
    }

    @Override
    final ServiceUrl getPayProxyUrl() {
        return createUrl("http://www.summit-play.example/pay/proxy/");
    }

    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.thirdpartylogin&deviceType=android");
    }
    
    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=webpassport.main&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileGoUrl() {
        // Unlike the neighbouring query endpoints on this host, mobile go is requested over http.
        return createUrl("http://sdk.api.summit-play.example/?act=mobile.go&deviceType=android");
    }

    /**
     * Only setinherit, newinherit and newsetinherit are overridden here; getInheritUrl is left to
     * BeldelinConf.
     */
    @Override
    final ServiceUrl getSetInheritUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.setinherit&deviceType=android");
    }

    @Override
    final ServiceUrl getNewInheritUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.newinherit&deviceType=android");
    }

    @Override
    final ServiceUrl getNewSetInheritUrl() {
        return createUrl("https://sdk.api.summit-play.example/?act=user.newsetinherit&deviceType=android");
    }

    @Override
    final ServiceUrl getUserCenterUrl() {
        // The user center uses act=webpassport.usercenter, not the usercenter.main action the
        // other configs use.
        return createUrl("https://sdk.api.summit-play.example/?act=webpassport.usercenter&deviceType=android");
    }

    @Override
    final ServiceUrl getPushInitUrl() {
        return createUrl("http://api.push.summit-play.example/?act=push.init");
    }
    
    @Override
    final ServiceUrl getLandingPageUrl() {
        return createUrl("http://m.lp.summit-play.example/");
    }

    @Override
    final String getLocale() {
        return "tw";
    }

    @Override
    final String getCompany() {
        return "SUMMIT";
    }

    @Override
    final String getAcid() {
        // This acid and getChannel's value of google differ from TaiwanGooglePlayConf, which uses
        // 1002 and googleplay.
        return "0";
    }

    @Override
    final String getDomain() {
        return "summit-play.example";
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
