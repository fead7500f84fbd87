/*
 * Switches the locale of MalaysiaConfig from zh to en and inherits every other setting.
 */
package com.beldelin.platform.android;

/**
 * 东南亚的特别设置
 *
 */
final class MalaysiaEnConfig extends MalaysiaConfig {
	@Override
	final String getLocale() {
		return "en";
	}
}
