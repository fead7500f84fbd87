/*
 * Supplies the European endpoint set and account values shared by the locale subclasses in this
 * package. Every getter returns either a fixed string or a ServiceUrl built by the inherited
 * createUrl, so nothing is stored. Most getters are final, so subclasses can change only the
 * locale and the few non-final values, and EuConfig itself defines no getLocale.
 */
package com.beldelin.platform.android;

/**
 * EU的特别设置
 *
 */
class EuConfig extends BeldelinConf {

	/**
	 * Phone login, register, conversion, change-password and third-party login all go to one login
	 * host and pass deviceType=android in the query.
	 */
	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("http://login.eu.gamehub.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("http://login.eu.gamehub.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("http://eu.gamehub.example/?act=mobilenew.main&deviceType=android");
	}

	/**
	 * The conversion and change-password requests also send v=2.0, which the login and register
	 * requests do not.
	 */
	@Override
	final ServiceUrl getPhoneConversionUrl() {
		return createUrl("http://login.eu.gamehub.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("http://login.eu.gamehub.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	/**
	 * This address is not on a European host; JpConfig, KrConfig and MalaysiaConfig return exactly
	 * the same one.
	 */
	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("http://tw.mad.gamehub.example/");
	}

	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("http://eu.mcenter.gamehub.example/");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("http://version-api.eu.gamehub.example/");
	}

	/**
	 * The payment proxy is the only https address in this class and is shared with JpConfig,
	 * KrConfig and MalaysiaConfig.
	 */
	@Override
	final ServiceUrl getPayProxyUrl() {
		return createUrl("https://payment.web.gamehub.example/proxy/");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("http://login.eu.gamehub.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("http://eu.gamehub.example/?act=mobile.login&deviceType=android");
	}

	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("http://sdk.api.eu.gamehub.example/?act=webpassport.main&deviceType=android");
	}

	@Override
	final ServiceUrl getUserCenterUrl() {
		return createUrl("http://sdk.api.eu.gamehub.example/?act=usercenter.main&deviceType=android");
	}

	@Override
	final ServiceUrl getFindPasswordUrl() {
		return createUrl("http://sdk.api.eu.gamehub.example/?act=usercenter.findpassword&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileGoUrl() {
		return createUrl("http://eu.gamehub.example/?act=mobile.go&deviceType=android");
	}

	/**
	 * Left overridable, like the string values below, although none of the locale subclasses shown
	 * replaces it.
	 */
	@Override
	ServiceUrl getLandingPageUrl() {
		return createUrl("http://m.en.lp.gamehub.example/");
	}

	/**
	 * Push init and verify-code carry no deviceType parameter, unlike the other query-style
	 * endpoints here.
	 */
	@Override
	final ServiceUrl getPushInitUrl() {
		return createUrl("http://api.push.eu.gamehub.example/?act=push.init");
	}

	@Override
	final ServiceUrl getVerifyCodeUrl() {
		return createUrl("http://login.eu.gamehub.example/?act=user.getcode");
	}

	@Override
	final ServiceUrl getPhoneConversionAltUrl() {
		return createUrl("http://login.eu.gamehub.example/?act=user.phoneconversiona&deviceType=android");
	}

	@Override
	String getCompany() {
		return "GameHub";
	}

	@Override
	String getAcid() {
		return "1001";
	}

	@Override
	String getDomain() {
		return "gamehub.example";
	}

	@Override
	String getPlatformType() {
		return "1";
	}

	@Override
	String getChannel() {
		return "googleplay";
	}

}
