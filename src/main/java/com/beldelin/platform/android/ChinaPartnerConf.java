package com.beldelin.platform.android;

/**
 * cn-tencent: as cn (ChinaConf), the locale only; no service addresses are set for this location.
 */
final class ChinaPartnerConf extends ChinaConf {
}
