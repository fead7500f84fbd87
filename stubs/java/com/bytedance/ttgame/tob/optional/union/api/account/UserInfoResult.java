package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Stand-in for the douyin SDK's login result: code 0 and the account's token, or the failure.
 */
public class UserInfoResult {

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
