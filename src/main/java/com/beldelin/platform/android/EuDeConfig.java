/*
 * Returns locale code de and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * DE的特别设置
 *
 */
final class EuDeConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "de";
	}

}
