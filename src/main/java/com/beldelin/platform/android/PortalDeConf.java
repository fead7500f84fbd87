package com.beldelin.platform.android;

/**
 * allstargames-de: the portal config in German.
 */
final class PortalDeConf extends PortalConf {

    @Override
    final String getLocale() {
        return "de";
    }
}
