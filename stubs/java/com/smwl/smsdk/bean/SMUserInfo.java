package com.smwl.smsdk.bean;

/**
 * Stand-in for the xiao7 SDK's logged-in user: its token key, which the platform checks.
 */
public final class SMUserInfo {

    private final String tokenkey;

    public SMUserInfo(String tokenkey) {
        this.tokenkey = tokenkey;
    }

    public String getTokenkey() {
        return tokenkey;
    }
}
