/*
 * Gives KoreaBaseConf a Korean-language profile by overriding five URL getters with kr hosts and
 * fixing the locale, acid, domain, platform type and channel strings. Any URL getter not
 * overridden here is inherited from KoreaBaseConf.
 */
package com.beldelin.platform.android;

final class KoreanConf extends KoreaBaseConf {
	
	KoreanConf() {
	}

	@Override
	final ServiceUrl getFindPasswordUrl() {
		return createUrl("http://kr.sdk.api.globalhub.example/?act=usercenter.findpassword&deviceType=android");
	}

	@Override
	final ServiceUrl getPayInterfaceUrl() {
		return createUrl("http://kr.sdk.api.globalhub.example/pay/proxy/payinterface.php");
	}
	
	@Override
	final ServiceUrl getLandingPageUrl() {
		return createUrl("http://m.kr.lp.globalhub.example/");
	}
	
	/**
	 * This is the one https URL among these overrides.
	 */
	@Override
	final ServiceUrl getPushInitUrl() {
		return createUrl("https://api.push.kr.globalhub.example/?act=push.init");
	}

	@Override
	final ServiceUrl getMCenterUrl() {
		return createUrl("http://kr.mcenter.globalhub.example/");
	}

	@Override
	final String getLocale() {
		return "ko";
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
