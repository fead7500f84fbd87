/*
 * Returns locale code pt and inherits all other settings unchanged from EuConfig.
 */
package com.beldelin.platform.android;

/**
 * PT-PT的特别设置
 *
 */
final class EuPtConfig extends EuConfig {

	@Override
	final String getLocale() {
		return "pt";
	}

}
