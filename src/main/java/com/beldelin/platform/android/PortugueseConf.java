/*
 * Extends BrConf with fixed string getters only, including locale pt, so every URL getter is
 * inherited unchanged.
 */
package com.beldelin.platform.android;

final class PortugueseConf extends BrConf {
	
	PortugueseConf() {
	}

	@Override
	final String getLocale() {
		return "pt";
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
