package com.beldelin.platform.android;

import org.json.JSONObject;

/**
 * The logged-in user as the platform's login reply gives it: uid, uname, the session token
 * (klsso), the person token (klperson), mark2, the real-name state (indulge, "3" = adult), the
 * play time left to a minor (indulgeTime) and the channel's own data (thirdPartyData, JSON text).
 */
public class BeldelinEntity {

    private String userId = "";
    private String uname = "";
    private String klsso = "";
    private String klperson = "";
    private String mark2 = "";
    private String indulge = "";
    private String indulgeTime = "";
    private String thirdPartyData = "";

    public BeldelinEntity() {
    }

    // the reply's "data" object
    static BeldelinEntity fromJson(JSONObject data) {
        BeldelinEntity entity = new BeldelinEntity();
        entity.userId = data.optString("uid");
        entity.uname = data.optString("uname");
        entity.klsso = data.optString("klsso");
        entity.klperson = data.optString("klperson");
        entity.mark2 = data.optString("mark2");
        entity.indulge = data.optString("indulge");
        entity.indulgeTime = data.optString("indulgeTime");
        entity.thirdPartyData = data.optString("thirdPartyData");
        return entity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getKLSSO() {
        return klsso;
    }

    public void setKLSSO(String klsso) {
        this.klsso = klsso;
    }

    public String getKLPERSON() {
        return klperson;
    }

    public String getMark2() {
        return mark2;
    }

    public String getIndulge() {
        return indulge;
    }

    public String getIndulgeTime() {
        return indulgeTime;
    }

    public String getThirdPartyData() {
        return thirdPartyData;
    }

    public void setThirdPartyData(String thirdPartyData) {
        this.thirdPartyData = thirdPartyData;
    }

    @Override
    public String toString() {
        return "uid:" + userId + ",uname:" + uname + ",indulge:" + indulge;
    }
}
