package com.beldelin.platform.android;

/**
 * Base of the world-kr config (KoreanConf), which sets the region's values and addresses itself.
 */
class KoreaBaseConf extends BeldelinConf {
}
