/*
 * Returns locale code it and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * IT的特别设置
 *
 */
final class EuItConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "it";
	}

}
