package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the coolpad pay SDK's account of the payer.
 */
public final class CoolYunAccessInfo {

    String openId;
    String accessToken;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
