package com.beldelin.platform.android;

/**
 * cn-tencent: the locale only; no service addresses are set for this location.
 */
final class ChinaPartnerConf extends BeldelinConf {

    @Override
    final String getLocale() {
        return "cn";
    }
}
