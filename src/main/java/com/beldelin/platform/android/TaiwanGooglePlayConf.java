/*
 * Supplies the endpoint set for a second Taiwan distribution by extending BeldelinConf directly.
 * Anything not overridden here, such as getUserCenterUrl, getNewInheritUrl, getNewSetInheritUrl
 * and getFindPasswordUrl, comes from BeldelinConf. The URLs are spread over several domains. Login
 * and page endpoints use the domain getDomain returns, while the mad, version, pay proxy and
 * landing page roots use another one. Each override is final, as is the class.
 */
package com.beldelin.platform.android;

final class TaiwanGooglePlayConf extends BeldelinConf {
    @Override
    final ServiceUrl getPhoneLoginUrl() {
        // Phone, third-party, inherit and verify-code actions go to the login host. Main, pay
        // history, mobile login, mobile go and service terms go to the www host.
        return createUrl("http://login.harbor-play.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("http://login.harbor-play.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileMainUrl() {
        return createUrl("http://www.harbor-play.example/?act=mobilenew.main&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("http://login.harbor-play.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("http://login.harbor-play.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getMadUrl() {
        // Identical to TaiwanGoogleConf's mad URL, so the two configs share this service.
        return createUrl("http://tw.mad.lantern-play.example/");
    }

    @Override
    final ServiceUrl getMCenterUrl() {
        return createUrl("http://tw.mcenter.harbor-play.example/");
    }

    @Override
    final ServiceUrl getVersionUrl() {
        return createUrl("http://version-api.lantern-play.example/");
    }

    @Override
    final ServiceUrl getPayProxyUrl() {
        // The pay proxy uses https, as does push init below; every other endpoint in this class
        // uses http.
        return createUrl("https://payment.web.lantern-play.example/proxy/");
    }

    @Override
    final ServiceUrl getPayHistoryUrl() {
        return createUrl("http://www.harbor-play.example/?act=mobilenew.payhistory&deviceType=android");
    }

    @Override
    final ServiceUrl getPayInterfaceUrl() {
        return createUrl("http://sdk.api.harbor-play.example/pay/proxy/payinterface.php");
    }

    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("http://login.harbor-play.example/?act=user.thirdpartylogin&deviceType=android");
    }
    
    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("http://www.harbor-play.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        // Web passport and pay interface use the sdk.api host rather than the login or www host.
        return createUrl("http://sdk.api.harbor-play.example/?act=webpassport.main&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileGoUrl() {
        return createUrl("http://www.harbor-play.example/?act=mobile.go&deviceType=android");
    }
    
    @Override
    final ServiceUrl getLandingPageUrl() {
        return createUrl("http://m.tw.lp.lantern-play.example/");
    }

    @Override
    final ServiceUrl getInheritUrl() {
        return createUrl("http://login.harbor-play.example/?act=user.inherit&deviceType=android");
    }

    @Override
    final ServiceUrl getSetInheritUrl() {
        return createUrl("http://login.harbor-play.example/?act=user.setinherit&deviceType=android");
    }

    @Override
    final ServiceUrl getPushInitUrl() {
        return createUrl("https://api.push.harbor-play.example/?act=push.init");
    }

    @Override
    final ServiceUrl getServiceTermsUrl() {
        return createUrl("http://www.harbor-play.example/?act=service.terms&deviceType=android");
    }
    
    @Override
    final ServiceUrl getVerifyCodeUrl() {
        // Like push init, this URL carries no deviceType parameter.
        return  createUrl("http://login.harbor-play.example/?act=user.getcode");
    }
    
    @Override
    final ServiceUrl getPhoneConversionAltUrl() {
        return createUrl("http://login.harbor-play.example/?act=user.phoneconversiona&deviceType=android");
    }

    @Override
    final String getLocale() {
        return "tw";
    }

    @Override
    final String getCompany() {
        return "HARBOR";
    }

    @Override
    final String getAcid() {
        // The acid and company here differ from TaiwanGoogleConf's, while the locale and platform
        // type match.
        return "1002";
    }

    @Override
    final String getDomain() {
        return "harbor-play.example";
    }

    @Override
    final String getPlatformType() {
        return "1";
    }

    @Override
    final String getChannel() {
        return "googleplay";
    }
}
