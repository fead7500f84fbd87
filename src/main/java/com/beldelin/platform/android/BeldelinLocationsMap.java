package com.beldelin.platform.android;

import java.util.Locale;

/**
 * Maps the location key a game passes to the SDK's location code (the names that
 * BeldelinConf.initConf knows), which are the same keys in lower case without surrounding blanks.
 */
public class BeldelinLocationsMap {

    private static final BeldelinLocationsMap instance = new BeldelinLocationsMap();

    private BeldelinLocationsMap() {
    }

    public static BeldelinLocationsMap getInstance() {
        return instance;
    }

    public String getBeldelinLocationCode(String key) {
        return key == null ? "" : key.trim().toLowerCase(Locale.ENGLISH);
    }
}
