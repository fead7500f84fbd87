/*
 * Supplies the endpoint set for locale kr, with account requests going to a kr login host over
 * https. Each getter returns either a ServiceUrl from the inherited createUrl or a fixed string.
 * The class is not final, and mcenter, pay interface, landing page, push init and all six string
 * values stay overridable, while the remaining endpoints are fixed. It is the only config here
 * that overrides pay history and pay interface.
 */
package com.beldelin.platform.android;

/**
 * KR的特别设置
 *
 */
class KrConfig extends BeldelinConf {

	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("https://kr.login.gamehub.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("https://kr.login.gamehub.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("https://kr.gamehub.example/?act=mobilenew.main&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneConversionUrl() {
		return createUrl("https://kr.login.gamehub.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("https://kr.login.gamehub.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("http://tw.mad.gamehub.example/");
	}

	@Override
	ServiceUrl getMCenterUrl() {
		return createUrl("http://kr.mcenter.gamehub-kr.example/");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("http://version-api.gamehub.example/");
	}

	@Override
	final ServiceUrl getPayProxyUrl() {
		return createUrl("https://payment.web.gamehub.example/proxy/");
	}

	/**
	 * Pay history and pay interface both use http and sit off the kr login host.
	 */
	@Override
	final ServiceUrl getPayHistoryUrl() {
		return createUrl("http://www.gamehub.example/?act=mobilenew.payhistory&deviceType=android");
	}

	/**
	 * The pay interface names a script path directly rather than passing an act query.
	 */
	@Override
	ServiceUrl getPayInterfaceUrl() {
		return createUrl("http://kr.sdk.api.gamehub.example/pay/proxy/payinterface.php");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("https://kr.login.gamehub.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("https://kr.gamehub.example/?act=mobile.login&deviceType=android");
	}

	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("https://kr.sdk.api.gamehub.example/?act=webpage.main&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileGoUrl() {
		return createUrl("http://www.gamehub.example/?act=mobile.go&deviceType=android");
	}

	/**
	 * The landing page is the same address that EuConfig returns.
	 */
	@Override
	ServiceUrl getLandingPageUrl() {
		return createUrl("http://m.en.lp.gamehub.example/");
	}

	@Override
	ServiceUrl getPushInitUrl() {
		return createUrl("https://api.push.gamehub.example/?act=push.init");
	}

	@Override
	final ServiceUrl getPhoneConversionAltUrl() {
		return createUrl("https://kr.login.gamehub.example/?act=user.phoneconversiona&deviceType=android");
	}

	@Override
	final ServiceUrl getVerifyCodeUrl() {
		return createUrl("https://kr.login.gamehub.example/?act=user.getcode");
	}

	@Override
	String getLocale() {
		return "kr";
	}

	@Override
	String getCompany() {
		return "GameHub";
	}

	/**
	 * Both the acid 1001 and the domain match the values in EuConfig.
	 */
	@Override
	String getAcid() {
		return "1001";
	}

	@Override
	String getDomain() {
		return "gamehub.example";
	}

	/**
	 * Platform type is 4 here, against 1 in EuConfig and 0 in IndonesiaConfig and MalaysiaConfig.
	 */
	@Override
	String getPlatformType() {
		return "4";
	}

	@Override
	String getChannel() {
		return "googleplay";
	}
}
