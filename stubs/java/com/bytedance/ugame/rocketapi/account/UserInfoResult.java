package com.bytedance.ugame.rocketapi.account;

/**
 * Stand-in for the qianmian SDK's login result: code 0 and the account's token, or the failure.
 */
public final class UserInfoResult {

    public int code;
    public String message;
    public Data data;

    public UserInfoResult(int code, String message, String token) {
        this.code = code;
        this.message = message;
        this.data = token == null ? null : new Data(token);
    }

    public static final class Data {
        private final String token;

        Data(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
