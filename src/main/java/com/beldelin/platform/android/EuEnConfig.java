/*
 * Returns locale code en and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * EN_EU的特别设置
 *
 */
final class EuEnConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "en";
	}
}
