package com.douyu.gamesdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the douyu SDK's parameters.
 */
public final class DouyuSdkParams {

    private final Map<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key, String defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }
}
