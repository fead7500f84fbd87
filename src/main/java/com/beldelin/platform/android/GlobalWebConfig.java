/*
 * Supplies a single, final endpoint set whose non-blank addresses all use https, with most account
 * requests on one SDK API host. Each getter returns either a ServiceUrl from the inherited
 * createUrl or a constant string. Both the class and its methods are final, so it is used as is
 * rather than extended. Unlike the regional base configs, it returns its own locale, en.
 */
package com.beldelin.platform.android;

final class GlobalWebConfig extends BeldelinConf {

	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=mobile.main&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneConversionUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	/**
	 * Unlike the regional configs, mad, mcenter and version all pass an empty string to createUrl;
	 * what that yields is decided in createUrl.
	 */
	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("");
	}

	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("");
	}

	/**
	 * The pay proxy, push init and landing page are the only addresses that sit off the SDK API
	 * host.
	 */
	@Override
	final ServiceUrl getPayProxyUrl() {
		return createUrl("https://user.web.appstudio.example/pay/proxy/");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=mobile.login&deviceType=android");
	}

	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=webpassport.main&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileGoUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=mobile.go&deviceType=android");
	}

	/**
	 * The user-center request uses act=webpassport.usercenter, whereas EuConfig uses
	 * usercenter.main on a separate host.
	 */
	@Override
	final ServiceUrl getUserCenterUrl() {
		return createUrl("https://sdkapi.web.appstudio.example/?act=webpassport.usercenter&deviceType=android");
	}

	@Override
	final ServiceUrl getPushInitUrl() {
		return createUrl("https://apipush.web.appstudio.example/?act=push.init");
	}

	@Override
	final ServiceUrl getLandingPageUrl() {
		return createUrl("https://mlp.web.appstudio.example/");
	}

	@Override
	final String getLocale() {
		return "en";
	}

	/**
	 * Company is the empty string here, and acid is 0, the same acid IndonesiaConfig returns.
	 */
	@Override
	final String getCompany() {
		return "";
	}

	@Override
	final String getAcid() {
		return "0";
	}

	@Override
	final String getDomain() {
		return "appstudio.example";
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
