package com.beldelin.platform.android;

/**
 * world-tw: the world family's values (WorldUsConf) in traditional Chinese; no service addresses
 * are set for this region.
 */
final class WorldTwConf extends WorldUsConf {

	@Override
	final String getLocale() {
		return "zh-tw";
	}

}
