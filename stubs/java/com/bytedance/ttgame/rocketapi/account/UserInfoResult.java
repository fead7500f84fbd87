package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Stand-in for the nvsgames SDK's account result: the account (its token and kind) or the error.
 */
public final class UserInfoResult {

    public GSDKError gsdkError;
    public Data data;

    public UserInfoResult(GSDKError gsdkError, Data data) {
        this.gsdkError = gsdkError;
        this.data = data;
    }

    @Override
    public String toString() {
        return gsdkError + " " + data;
    }

    public static final class Data {
        private final String token;
        private final ExtraData extraData;

        public Data(String token, int userType) {
            this.token = token;
            this.extraData = new ExtraData(userType);
        }

        public String getToken() {
            return token;
        }

        public ExtraData getExtraData() {
            return extraData;
        }

        @Override
        public String toString() {
            return "user type " + extraData.getUserType();
        }
    }

    public static final class ExtraData {
        private final int userType;

        ExtraData(int userType) {
            this.userType = userType;
        }

        public int getUserType() {
            return userType;
        }
    }
}
