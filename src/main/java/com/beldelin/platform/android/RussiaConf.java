/*
 * Gives BeldelinConf a Russia profile in which each getter is an override answering from a
 * hard-coded literal. URL getters pass the same string to createUrl on every call. Account and
 * phone actions go to login.ru and SDK pages go to sdk.api.ru, both over https, while the pay
 * interface, go, landing and push URLs use ru hosts over plain http. Unlike JapanConf, this class
 * also overrides getVerifyCodeUrl and getPhoneConversionAltUrl. Its channel is googleplay, where
 * the other globalhub configurations here return googleglobal.
 */
package com.beldelin.platform.android;

final class RussiaConf extends BeldelinConf {
	
	RussiaConf() {
	}

	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("https://login.ru.globalhub.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("https://login.ru.globalhub.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("https://ru.globalhub.example/?act=mobilenew.main&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneConversionUrl() {
		return createUrl("https://login.ru.globalhub.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("https://login.ru.globalhub.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	/**
	 * Uses the tw mad host, the same address JapanConf returns, rather than a ru host.
	 */
	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("http://tw.mad.globalhub.example/");
	}

	/**
	 * MCenter is served from the eu host, not a ru one.
	 */
	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("http://eu.mcenter.globalhub.example/");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("http://version-api.ru.globalhub.example/");
	}

	/**
	 * The pay proxy sits under sdkapiru on the web subdomain with a /pay/proxy/ path. JapanConf
	 * instead uses /proxy/ on payment.web.
	 */
	@Override
	final ServiceUrl getPayProxyUrl() {
		return createUrl("https://sdkapiru.web.globalhub.example/pay/proxy/");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("https://login.ru.globalhub.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("https://ru.globalhub.example/?act=mobile.login&deviceType=android");
	}
	
	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("https://sdk.api.ru.globalhub.example/?act=webpassport.main&deviceType=android");
	}

	@Override
	final ServiceUrl getUserCenterUrl() {
		return createUrl("https://sdk.api.ru.globalhub.example/?act=usercenter.main&deviceType=android");
	}
	
	@Override
	final ServiceUrl getFindPasswordUrl() {
		return createUrl("https://sdk.api.ru.globalhub.example/?act=usercenter.findpassword&deviceType=android");
	}
	
	@Override
	final ServiceUrl getPayInterfaceUrl() {
		return createUrl("http://sdk.api.ru.globalhub.example/pay/proxy/payinterface.php");
	}

	@Override
	final ServiceUrl getMobileGoUrl() {
		// The go URL drops to http and the bare ru host, while the mobile login URL above uses
		// https on the same host.
		return createUrl("http://ru.globalhub.example/?act=mobile.go&deviceType=android");
	}
	
	@Override
	final ServiceUrl getLandingPageUrl() {
		return createUrl("http://m.ru.lp.globalhub.example/");
	}
	
	@Override
	final ServiceUrl getPushInitUrl() {
		return createUrl("http://api.push.ru.globalhub.example/?act=push.init");
	}

	/**
	 * The verify-code URL carries only the act parameter, with no deviceType, unlike
	 * getPhoneConversionAltUrl below.
	 */
	@Override
	final ServiceUrl getVerifyCodeUrl() {
		return createUrl("https://login.ru.globalhub.example/?act=user.getcode");
	}

	/**
	 * Its act value phoneconversiona differs from getPhoneConversionUrl's, and it carries no v=2.0
	 * parameter.
	 */
	@Override
	final ServiceUrl getPhoneConversionAltUrl() {
		return createUrl("https://login.ru.globalhub.example/?act=user.phoneconversiona&deviceType=android");
	}

	@Override
	final String getLocale() {
		return "ru";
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
		return "googleplay";
	}
	
}
