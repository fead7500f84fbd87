/*
 * Returns locale code es and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * ES_EU的特别设置
 *
 */
final class EuEsConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "es";
	}

}
