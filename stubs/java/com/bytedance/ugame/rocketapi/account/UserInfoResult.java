package com.bytedance.ugame.rocketapi.account;

/**
 * Stand-in for the qianmian SDK's login result: the same record as the douyin SDK's (code 0 and the
 * account's token, or the failure).
 */
public final class UserInfoResult extends com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult {

    public UserInfoResult(int code, String message, String token) {
        super(code, message, token);
    }
}
