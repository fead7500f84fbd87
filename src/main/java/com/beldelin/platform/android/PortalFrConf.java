package com.beldelin.platform.android;

/**
 * allstargames-fr: the portal config in French.
 */
final class PortalFrConf extends PortalConf {

    @Override
    final String getLocale() {
        return "fr";
    }
}
