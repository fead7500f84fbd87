/*
 * Supplies an https-only endpoint set for locale jp, with account requests on one SDK API host.
 * Besides the common getters, it overrides four inherit endpoints, which none of the other configs
 * here override. Each getter returns either a ServiceUrl from the inherited createUrl or a fixed
 * string, and the class and its methods are all final. It does not override getPlatformType, so
 * that value comes from the superclass.
 */
package com.beldelin.platform.android;

/**
 * JP_WEB的特别设置
 *
 */
final class JpWebConfig extends BeldelinConf {

	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=mobile.main&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneConversionUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	/**
	 * Mad, mcenter and version point to https web hosts in the other domain, unlike the http hosts
	 * used by JpConfig.
	 */
	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("https://twmad.web.gamehub.example/");
	}

	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("https://twmcenter2.web.gamehub.example/");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("https://versionapi.web.gamehub.example/");
	}

	/**
	 * The pay proxy uses a user host in the jp domain, whereas JpConfig uses the shared payment
	 * proxy.
	 */
	@Override
	final ServiceUrl getPayProxyUrl() {
		return createUrl("https://userm.web.gamehub-jp.example/pay/proxy/");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=mobile.login&deviceType=android");
	}

	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=webpassport.main&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileGoUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=mobile.go&deviceType=android");
	}

	/**
	 * The inherit and set-inherit requests send no deviceType, while the two newer inherit
	 * requests add deviceType=android.
	 */
	@Override
	final ServiceUrl getInheritUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.inherit");
	}

	@Override
	final ServiceUrl getSetInheritUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.setinherit");
	}

	@Override
	final ServiceUrl getNewInheritUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.newinherit&deviceType=android");
	}

	@Override
	final ServiceUrl getNewSetInheritUrl() {
		return createUrl("https://sdkapim.web.gamehub-jp.example/?act=user.newsetinherit&deviceType=android");
	}

	@Override
	final ServiceUrl getLandingPageUrl() {
		return createUrl("https://mlpcojp.web.gamehub.example/");
	}

	@Override
	final ServiceUrl getPushInitUrl() {
		return createUrl("https://apipushmcojp.web.gamehub.example/?act=push.init");
	}

	@Override
	final String getLocale() {
		return "jp";
	}

	@Override
	final String getCompany() {
		return "GameHub";
	}

	/**
	 * Acid is 1039 here against 1003 in JpConfig, and the domain and channel differ as well.
	 */
	@Override
	final String getAcid() {
		return "1039";
	}

	/**
	 * This domain includes the web subdomain, unlike the bare domain that JpConfig returns.
	 */
	@Override
	final String getDomain() {
		return "web.gamehub-jp.example";
	}

	@Override
	final String getChannel() {
		return "google_hk";
	}
}
