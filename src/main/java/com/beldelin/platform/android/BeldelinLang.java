/*
 * Gives the SDK's fixed UI strings. Each getter passes its three literals to text, which picks one
 * by the cached language code.
 */
package com.beldelin.platform.android;

/**
 * The SDK's own messages in the language of the "lang" param: simplified Chinese (cn, zh-cn, zh),
 * traditional Chinese (tw, zh-tw) or else English. setLang makes a new instance.
 */
public class BeldelinLang {

    private static BeldelinLang instance;

    private final String lang;

    private BeldelinLang(String lang) {
        this.lang = lang;
    }

    public static BeldelinLang getInstance() {
        String lang = BeldelinConf.getParam("lang");
        // The cache is checked against the current lang param on every call. For example, lang
        // "tw" followed by "en" builds two instances, and a repeated "en" reuses the second.
        if (instance == null || !instance.lang.equals(lang)) {
            instance = new BeldelinLang(lang);
        }
        return instance;
    }

    /**
     * Matches are exact and case-sensitive: "zh-TW", "ZH" or a null lang all fall through to
     * English.
     */
    private String text(String cn, String tw, String en) {
        if ("cn".equals(lang) || "zh-cn".equals(lang) || "zh".equals(lang)) {
            return cn;
        }
        if ("tw".equals(lang) || "zh-tw".equals(lang)) {
            return tw;
        }
        return en;
    }

    public String notSupport() {
        return text("当前设备不支持", "當前設備不支援", "Not supported on this device");
    }

    public String requestError() {
        return text("请求失败，请稍后再试", "請求失敗，請稍後再試", "Request failed, please try again later");
    }

    public String loading() {
        return text("加载中……", "載入中……", "Loading...");
    }

    public String networkError() {
        return text("网络异常，请检查网络", "網路異常，請檢查網路", "Network error, please check your connection");
    }

    public String newVersion() {
        return text("发现新版本", "發現新版本", "New version");
    }

    public String update() {
        return text("立即更新", "立即更新", "Update");
    }

    public String later() {
        return text("以后再说", "以後再說", "Later");
    }
}
