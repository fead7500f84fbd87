package com.beldelin.platform.android;

/**
 * world-us, the world family's default: its values; no service addresses are set for this region.
 */
class WorldUsConf extends BeldelinConf {

	WorldUsConf() {
	}

	@Override
	String getLocale() {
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
