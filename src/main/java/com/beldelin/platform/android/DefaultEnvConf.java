/*
 * Supplies the base set of service endpoints and identity strings for the android client by
 * overriding BeldelinConf's getters with fixed literals. Each URL getter passes its string to the
 * inherited createUrl on every call, and nothing is cached here. EnglishGlobalConf and
 * SingaporeConf extend this class and replace most endpoints. The methods marked final here, such
 * as getMadUrl, getCompany, getAcid and the account-code and real-name URLs, pass unchanged to
 * those subclasses. Getters not declared here, like getChannel, getPayInterfaceUrl or
 * getVerifyCodeUrl, fall through to BeldelinConf.
 */
package com.beldelin.platform.android;

class DefaultEnvConf extends BeldelinConf {
    @Override
    ServiceUrl getPhoneLoginUrl() {
        // Query endpoints on the shared API host differ only in their act value, and each carries
        // deviceType=android.
        return createUrl("http://sdk.api.sdkhub.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    ServiceUrl getPhoneRegisterUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    ServiceUrl getPhoneConversionUrl() {
        // The phone conversion and change-password endpoints add v=2.0 ahead of deviceType, unlike
        // the login and register endpoints above.
        return createUrl("http://sdk.api.sdkhub.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getMadUrl() {
        return createUrl("http://mad.sdkhub.example/");
    }

    @Override
    ServiceUrl getMCenterUrl() {
        return createUrl("http://mcenter.sdkhub.example/");
    }

    @Override
    ServiceUrl getVersionUrl() {
        return createUrl("http://version-api.sdkhub.example/");
    }

    @Override
    ServiceUrl getMobileMainUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=mobile.main&deviceType=android");
    }

    // the order history page, as in this family's other configs (act=mobilenew.payhistory)
    @Override
    ServiceUrl getPayHistoryUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=mobilenew.payhistory&deviceType=android");
    }

    @Override
    ServiceUrl getPayProxyUrl() {
        return createUrl("http://pay.sdkhub.example/proxy/");
    }

    @Override
    ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.thirdpartylogin&deviceType=android");
    }
    
    @Override
    ServiceUrl getMobileLoginUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=mobile.login&deviceType=android");
    }

    @Override
    ServiceUrl getWebPassportUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=webpassport.main&deviceType=android");
    }
    
    @Override
    ServiceUrl getMobileGoUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=mobile.go&deviceType=android");
    }

    @Override
    ServiceUrl getPushInitUrl() {
        return createUrl("http://api.push.sdkhub.example/?act=push.init");
    }
    
    @Override
    ServiceUrl getUserCenterUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=usercenter.main&deviceType=android");
    }
    
    @Override
    ServiceUrl getLandingPageUrl() {
        return createUrl("http://m.lp.sdkhub.example/");
    }

    @Override
    final ServiceUrl getFindPasswordUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=usercenter.findpassword&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileCodeUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.getmobilecode&deviceType=android");
    }

    @Override
    final ServiceUrl getBindAccountUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.bindaccount&deviceType=android");
    }

    @Override
    final ServiceUrl getRegisterMobileCodeUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.getregistmobilecode&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileAccountRegisterUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.mobileaccountregist&deviceType=android");
    }

    @Override
    final ServiceUrl getRealNameUrl() {
        return createUrl("http://sdk.api.sdkhub.example/?act=user.realname&deviceType=android");
    }

    @Override
    String getLocale() {
        return "cn";
    }

    @Override
    final String getCompany() {
        return "TEST";
    }

    @Override
    final String getAcid() {
        return "1000";
    }

    @Override
    String getDomain() {
        return "sdkhub.example";
    }

    @Override
    String getPlatformType() {
        return "0";
    }
}
