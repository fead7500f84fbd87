/*
 * Switches the locale of IndonesiaConfig from id to en and inherits every other setting.
 */
package com.beldelin.platform.android;

/**
 * 东南亚的特别设置
 *
 */
final class IndonesiaEnConfig extends IndonesiaConfig {

	@Override
	final String getLocale() {
		return "en";
	}

}
