package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * A platform reply {"retcode", "retmsg", "data"}. Text that is no such JSON reads as retcode -1
 * with the text as its message.
 */
public class BeldelinDataEntity {

    private int retcode = -1;
    private String retmsg = "";
    private String data = "";

    public BeldelinDataEntity(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            retcode = reply.getInt("retcode");
            retmsg = reply.optString("retmsg");
            data = reply.optString("data");
        } catch (Exception e) {
            retmsg = json == null ? "" : json;
        }
    }

    public int getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    // "data" as text: a JSON object or array stays JSON text
    public String getData() {
        return data;
    }
}
