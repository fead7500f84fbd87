/*
 * Supplies the endpoint set for locale zh, with login and account requests going to a dedicated
 * login host over https. Each getter returns either a ServiceUrl from the inherited createUrl or a
 * fixed string. Every method is final except getLocale, so MalaysiaEnConfig can change only the
 * locale. It does not override getLandingPageUrl, so that address comes from the superclass.
 */
package com.beldelin.platform.android;

/**
 * 东南亚的特别设置
 *
 */
class MalaysiaConfig extends BeldelinConf {

	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("https://login.gamehub-my.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("https://login.gamehub-my.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("https://www.gamehub-my.example/?act=mobilenew.main&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneConversionUrl() {
		return createUrl("https://login.gamehub-my.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("https://login.gamehub-my.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	/**
	 * The mad, mcenter, version and pay proxy addresses match those in JpConfig exactly.
	 */
	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("http://tw.mad.gamehub.example/");
	}

	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("http://tw.mcenter2.gamehub.example/");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("http://version-api.gamehub.example/");
	}

	@Override
	final ServiceUrl getPayProxyUrl() {
		return createUrl("https://payment.web.gamehub.example/proxy/");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("https://login.gamehub-my.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("https://www.gamehub-my.example/?act=mobile.login&deviceType=android");
	}

	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("https://sdk.api.gamehub-my.example/?act=webpage.main&deviceType=android");
	}

	/**
	 * Like the shared mad, mcenter and version hosts, mobile-go and push init use http, unlike the
	 * https login endpoints.
	 */
	@Override
	final ServiceUrl getMobileGoUrl() {
		return createUrl("http://www.gamehub-my.example/?act=mobile.go&deviceType=android");
	}

	@Override
	final ServiceUrl getPushInitUrl() {
		return createUrl("http://api.push.gamehub-my.example/?act=push.init");
	}

	@Override
	String getLocale() {
		return "zh";
	}

	@Override
	final String getCompany() {
		return "GameHub";
	}

	/**
	 * Acid 1004 is not used by any other config here.
	 */
	@Override
	final String getAcid() {
		return "1004";
	}

	@Override
	final String getDomain() {
		return "gamehub-my.example";
	}

	/**
	 * Platform type 0 matches IndonesiaConfig.
	 */
	@Override
	final String getPlatformType() {
		return "0";
	}

	@Override
	final String getChannel() {
		return "googleplay";
	}
}
