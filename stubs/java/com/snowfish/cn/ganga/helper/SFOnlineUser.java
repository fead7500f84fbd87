package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie SDK's logged-in user: the channel, its user id and token, and the
 * game's product code.
 */
public final class SFOnlineUser {

    private final String channelId;
    private final String channelUserId;
    private final String productCode;
    private final String token;

    public SFOnlineUser(String channelId, String channelUserId, String productCode, String token) {
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.productCode = productCode;
        this.token = token;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getToken() {
        return token;
    }
}
