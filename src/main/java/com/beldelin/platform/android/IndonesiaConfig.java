/*
 * Supplies an endpoint set whose phone, third-party, mobile and web passport requests all go to
 * one SDK API host with deviceType=android. Each getter returns either a ServiceUrl from the
 * inherited createUrl or a fixed string. Every method is final except getLocale, so
 * IndonesiaEnConfig can change only the locale, from id to en.
 */
package com.beldelin.platform.android;

/**
 * 东南亚的特别设置
 *
 */
class IndonesiaConfig extends BeldelinConf {

	@Override
	final ServiceUrl getPhoneLoginUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=user.phonelogin&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneRegisterUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=user.phoneregist&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileMainUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=mobile.main&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneConversionUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=user.phoneconversion&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getPhoneChangePwdUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=user.phonechangepwd&v=2.0&deviceType=android");
	}

	@Override
	final ServiceUrl getMadUrl() {
		return createUrl("http://id.mad.playsite.example/");
	}

	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("http://id2.mcenter.playsite.example/");
	}

	@Override
	final ServiceUrl getVersionUrl() {
		return createUrl("http://version-api.playsite.example/");
	}

	@Override
	final ServiceUrl getPayProxyUrl() {
		return createUrl("http://www.playsite.example/pay/proxy/");
	}

	@Override
	final ServiceUrl getThirdPartyLoginUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=user.thirdpartylogin&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileLoginUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=mobile.login&deviceType=android");
	}

	/**
	 * The web passport request uses act=webpage.main, as JpConfig, KrConfig and MalaysiaConfig do,
	 * while EuConfig and GlobalWebConfig use webpassport.main.
	 */
	@Override
	final ServiceUrl getWebPassportUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=webpage.main&deviceType=android");
	}

	@Override
	final ServiceUrl getMobileGoUrl() {
		return createUrl("http://sdk.api.playsite.example/?act=mobile.go&deviceType=android");
	}

	/**
	 * The landing page is the only https address here; every other endpoint uses http.
	 */
	@Override
	final ServiceUrl getLandingPageUrl() {
		return createUrl("https://mlp.web.playsite.example/");
	}

	@Override
	final ServiceUrl getPushInitUrl() {
		return createUrl("http://api.push.playsite.example/?act=push.init");
	}

	@Override
	final String getCompany() {
		return "PlaySite";
	}

	@Override
	final String getAcid() {
		return "0";
	}

	@Override
	final String getDomain() {
		return "playsite.example";
	}

	/**
	 * Platform type is 0, as in MalaysiaConfig, whereas EuConfig and GlobalWebConfig return 1.
	 */
	@Override
	final String getPlatformType() {
		return "0";
	}

	@Override
	final String getChannel() {
		return "google_hk_p";
	}

	/**
	 * Left non-final so that IndonesiaEnConfig can replace the locale.
	 */
	@Override
	String getLocale() {
		return "id";
	}

}
