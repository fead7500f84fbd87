package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the coolpad pay SDK's account of the payer (the player's pay screen reads none of
 * it).
 */
public final class CoolYunAccessInfo {

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken) {
    }
}
