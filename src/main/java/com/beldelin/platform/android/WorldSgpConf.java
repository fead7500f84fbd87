/*
 * Gives BeldelinConf the sgp values: each overridden getter is final and returns either a fixed
 * text or the ServiceUrl that createUrl makes from a fixed address, so every call goes through
 * createUrl again and no field keeps a result. The login and account actions share one login host
 * and pick the action with the act query parameter, and the SDK screens share an sdk.api host. The
 * locale, acid, domain, platform type and channel are the same texts that WorldUsConf returns.
 */
package com.beldelin.platform.android;

final class WorldSgpConf extends BeldelinConf {
	
	WorldSgpConf() {
	}

	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("http://login.sgp.globalhub.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("http://login.sgp.globalhub.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("http://sgp.globalhub.example/?act=mobilenew.main&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneConversionUrl() {
		// The conversion and password-change addresses carry v=2.0 besides the act and deviceType
		// parameters.
		return createUrl("http://login.sgp.globalhub.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("http://login.sgp.globalhub.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("http://tw.mad.globalhub.example/");
	}

	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("http://sgp.mcenter.globalhub.example/");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("http://version-api.sgp.globalhub.example/");
	}

	@Override
	final ServiceUrl getPayProxyUrl() {
		// The only https address here.
		return createUrl("https://payment.web.globalhub.example/proxy/");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("http://login.sgp.globalhub.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("http://sgp.globalhub.example/?act=mobile.login&deviceType=android");
	}
	
	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("http://sdk.api.sgp.globalhub.example/?act=webpassport.main&deviceType=android");
	}

	@Override
	final ServiceUrl getUserCenterUrl() {
		return createUrl("http://sdk.api.sgp.globalhub.example/?act=usercenter.main&deviceType=android");
	}
	
	@Override
	final ServiceUrl getFindPasswordUrl() {
		return createUrl("http://sdk.api.sgp.globalhub.example/?act=usercenter.findpassword&deviceType=android");
	}
	
	@Override
	final ServiceUrl getPayInterfaceUrl() {
		// A path to a PHP script rather than an act query, unlike the other sdk.api addresses.
		return createUrl("http://sdk.api.sgp.globalhub.example/pay/proxy/payinterface.php");
	}

	@Override
	final ServiceUrl getMobileGoUrl() {
		return createUrl("http://sgp.globalhub.example/?act=mobile.go&deviceType=android");
	}
	
	@Override
	final ServiceUrl getLandingPageUrl() {
		return createUrl("http://m.sgp.lp.globalhub.example/");
	}
	
	@Override
	final ServiceUrl getPushInitUrl() {
		// This address and the verify code address carry no deviceType parameter.
		return createUrl("http://api.push.sgp.globalhub.example/?act=push.init");
	}
	
	@Override
	final ServiceUrl getVerifyCodeUrl() {
		return createUrl("http://login.sgp.globalhub.example/?act=user.getcode");
	}

	@Override
	final ServiceUrl getPhoneConversionAltUrl() {
		return createUrl("http://login.sgp.globalhub.example/?act=user.phoneconversiona&deviceType=android");
	}
	
	@Override
	final String getLocale() {
		return "en";
	}
	
	@Override
	final String getCompany() {
		return "";
	}

	@Override
	final String getAcid() {
		return "1001";
	}

	@Override
	final String getDomain() {
		return "globalhub.example";
	}

	@Override
	final String getPlatformType() {
		return "4";
	}

	@Override
	final String getChannel() {
		return "googleglobal";
	}
	
}
