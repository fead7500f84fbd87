package com.beldelin.platform.android;

/**
 * zh: the locale only; no service addresses are set for this location.
 */
final class ZhConf extends BeldelinConf {

    @Override
    final String getLocale() {
        return "zh";
    }
}
