/*
 * Returns locale code tr and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * TR的特别设置
 *
 */
final class EuTrConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "tr";
	}

}
