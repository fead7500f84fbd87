/*
 * Returns locale code pl and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * PL的特别设置
 *
 */
final class EuPlConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "pl";
	}

}
