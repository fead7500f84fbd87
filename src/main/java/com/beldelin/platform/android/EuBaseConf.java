package com.beldelin.platform.android;

/**
 * Base of the world-eu config (EnglishEuConf), which sets the region's values and addresses itself.
 */
class EuBaseConf extends BeldelinConf {
}
