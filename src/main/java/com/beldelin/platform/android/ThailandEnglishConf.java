/*
 * Reuses every Thailand endpoint and identity value, changing only the locale.
 */
package com.beldelin.platform.android;

final class ThailandEnglishConf extends ThailandConf {
    @Override
    final String getLocale() {
        return "en";
    }
}
