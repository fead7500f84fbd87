package com.beldelin.platform.android;

/**
 * cn and cn-supercell: the locale only; no service addresses are set for this location.
 */
class ChinaConf extends BeldelinConf {

    @Override
    final String getLocale() {
        return "cn";
    }
}
