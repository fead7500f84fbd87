package com.beldelin.platform.android;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps the language keys a game uses (such as Android's "zh_CN" or "zh-Hant") to the SDK's lang
 * codes. A key without an entry is taken as a code itself, in lower case with "-".
 */
public class BeldelinLangsMap {

    private static final BeldelinLangsMap instance = new BeldelinLangsMap();

    private final HashMap<String, String> codes = new HashMap<String, String>();

    private BeldelinLangsMap() {
        codes.put("zh-hans", "zh-cn");
        codes.put("zh-sg", "zh-cn");
        codes.put("zh-hant", "zh-tw");
        codes.put("zh-hk", "zh-tw");
        codes.put("zh-mo", "zh-tw");
    }

    public static BeldelinLangsMap getInstance() {
        return instance;
    }

    public String getBeldelinLangCode(String key) {
        if (key == null) {
            return "";
        }
        String code = key.trim().replace('_', '-').toLowerCase(Locale.ENGLISH);
        return codes.containsKey(code) ? codes.get(code) : code;
    }
}
