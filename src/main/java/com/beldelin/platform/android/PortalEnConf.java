package com.beldelin.platform.android;

/**
 * allstargames-en: the portal config in English.
 */
final class PortalEnConf extends PortalConf {

    @Override
    final String getLocale() {
        return "en";
    }
}
