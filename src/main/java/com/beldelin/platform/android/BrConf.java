package com.beldelin.platform.android;

/**
 * br, and the base of the world-br config (PortugueseConf): the locale only; no service
 * addresses are set for this location.
 */
class BrConf extends BeldelinConf {

    @Override
    String getLocale() {
        return "pt";
    }
}
