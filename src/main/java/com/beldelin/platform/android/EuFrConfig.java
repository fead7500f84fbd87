/*
 * Returns locale code fr and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * FR的特别设置
 *
 */
final class EuFrConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "fr";
	}

}
