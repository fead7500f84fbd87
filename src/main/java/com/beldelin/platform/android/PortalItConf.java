package com.beldelin.platform.android;

/**
 * allstargames-it: the portal config in Italian.
 */
final class PortalItConf extends PortalConf {

    @Override
    final String getLocale() {
        return "it";
    }
}
