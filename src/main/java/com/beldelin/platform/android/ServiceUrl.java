package com.beldelin.platform.android;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * One service address of a region config. buildUrl appends its arguments in order: an argument
 * made of comma-separated param names ("location,lang,pid") becomes key=value pairs taken from
 * BeldelinConf's params (names without a value are skipped), any other argument is appended as it
 * is. An empty address stays empty, whatever is appended.
 */
public class ServiceUrl {

    String url = "";

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String buildUrl(String... args) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        for (String arg : args) {
            if (arg == null) {
                continue;
            }
            if (!arg.matches("\\w+(,\\w+)+")) {
                sb.append(arg);
                continue;
            }
            for (String key : arg.split(",")) {
                if (!BeldelinConf.params.containsKey(key)) {
                    continue;
                }
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(key).append("=");
                try {
                    sb.append(URLEncoder.encode(BeldelinConf.getParam(key), "UTF-8"));
                } catch (Exception e) {
                    sb.append(BeldelinConf.getParam(key));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
