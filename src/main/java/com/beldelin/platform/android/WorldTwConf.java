package com.beldelin.platform.android;

/**
 * world-tw: the world family's values; no service addresses are set for this region.
 */
final class WorldTwConf extends BeldelinConf {

	WorldTwConf() {
	}

	@Override
	final String getLocale() {
		return "zh-tw";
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
