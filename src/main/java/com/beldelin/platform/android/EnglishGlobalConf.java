/*
 * Points the android client at the English-language international endpoints. It extends
 * DefaultEnvConf and swaps most of its URLs for hosts under the international domain. It also adds
 * endpoints that DefaultEnvConf leaves to BeldelinConf, such as the inherit, verify-code,
 * service-terms and pay-interface ones. Because DefaultEnvConf marks getMadUrl, getCompany,
 * getAcid and several account URLs final, those values come through unchanged from the default
 * config. The class is final and so are its overrides, so this is the last place these values can
 * be set.
 */
package com.beldelin.platform.android;

final class EnglishGlobalConf extends DefaultEnvConf {
    @Override
    final ServiceUrl getPhoneLoginUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.phonelogin&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneRegisterUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.phoneregist&deviceType=android");
    }

    @Override
    final ServiceUrl getMobileMainUrl() {
        // Uses act=mobilenew.main on the en host, where DefaultEnvConf uses act=mobile.main.
        return createUrl("http://en.sdkhub-intl.example/?act=mobilenew.main&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneConversionUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.phoneconversion&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getPhoneChangePwdUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
    }

    @Override
    final ServiceUrl getMCenterUrl() {
        return createUrl("http://mcenter.sdkhub-intl.example/");
    }

    @Override
    final ServiceUrl getVersionUrl() {
        return createUrl("http://version-api.sdkhub-intl.example/");
    }

    @Override
    final ServiceUrl getPayProxyUrl() {
        // The payment proxy is the only https endpoint in this class.
        return createUrl("https://payment.sdkhub-intl.example/proxy/");
    }

    @Override
    final ServiceUrl getPayHistoryUrl() {
        return createUrl("http://en.sdkhub-intl.example/?act=mobilenew.payhistory&deviceType=android");
    }

    @Override
    final ServiceUrl getPayInterfaceUrl() {
        return createUrl("http://en.sdk.api.sdkhub-intl.example/pay/proxy/payinterface.php");
    }
    @Override
    final ServiceUrl getThirdPartyLoginUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.thirdpartylogin&deviceType=android");
    }
    
    @Override
    final ServiceUrl getMobileLoginUrl() {
        return createUrl("http://en.sdkhub-intl.example/?act=mobile.login&deviceType=android");
    }

    @Override
    final ServiceUrl getWebPassportUrl() {
        return createUrl("http://en.sdk.api.sdkhub-intl.example/?act=webpassport.main&deviceType=android");
    }
    
    @Override
    final ServiceUrl getMobileGoUrl() {
        return createUrl("http://en.sdkhub-intl.example/?act=mobile.go&deviceType=android");
    }
    
    @Override
    final ServiceUrl getLandingPageUrl() {
        return createUrl("http://m.lp.sdkhub-intl.example/");
    }

    @Override
    final ServiceUrl getNewInheritUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.newinherit&deviceType=android");
    }

    @Override
    final ServiceUrl getNewSetInheritUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.newsetinherit&deviceType=android");
    }

    @Override
    final ServiceUrl getInheritUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.inherit&deviceType=android");
    }

    @Override
    final ServiceUrl getSetInheritUrl() {
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.setinherit&deviceType=android");
    }

    @Override
    final ServiceUrl getVerifyCodeUrl() {
        // Like push init, the verify-code endpoint carries no deviceType parameter.
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.getcode");
    }

    @Override
    final ServiceUrl getPushInitUrl() {
        return createUrl("http://api.push.sdkhub-intl.example/?act=push.init");
    }

    @Override
    final ServiceUrl getServiceTermsUrl() {
        return createUrl("http://en.sdkhub-intl.example/?act=service.terms&deviceType=android");
    }
    
    @Override
    final ServiceUrl getUserCenterUrl() {
        return createUrl("http://en.sdk.api.sdkhub-intl.example/?act=usercenter.main&deviceType=android");
    }
    
    @Override
    final ServiceUrl getPhoneConversionAltUrl() {
        // The act value ends in phoneconversiona, which is distinct from getPhoneConversionUrl's,
        // and this variant omits the v=2.0 parameter.
        return createUrl("http://en.login.sdkhub-intl.example/?act=user.phoneconversiona&deviceType=android");  
    }

    @Override
    final String getLocale() {
        return "en";
    }

    @Override
    final String getDomain() {
        return "sdkhub-intl.example";
    }

    @Override
    final String getPlatformType() {
        // Replaces DefaultEnvConf's platform type with a different literal. getChannel below has
        // no counterpart in DefaultEnvConf and overrides BeldelinConf's version directly.
        return "1";
    }

    @Override
    final String getChannel() {
        return "googleplay";
    }
}
