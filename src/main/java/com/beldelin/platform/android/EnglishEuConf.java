/*
 * Supplies English-language EU settings by overriding EuBaseConf getters. Each getter answers from
 * a hard-coded literal: the two URL getters pass theirs to createUrl on every call, and the rest
 * return locale, acid, domain, platform type and channel strings.
 */
package com.beldelin.platform.android;

final class EnglishEuConf extends EuBaseConf {

	EnglishEuConf() {
	}

	@Override
	final ServiceUrl getPayInterfaceUrl() {
		return createUrl("http://sdk.api.eu.globalhub.example/pay/proxy/payinterface.php");
	}
	
	@Override
	final ServiceUrl getLandingPageUrl() {
		return createUrl("http://m.eu.lp.globalhub.example/");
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
