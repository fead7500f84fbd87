package com.ld.sdk;

/**
 * Stand-in for the leidian SDK's game ids.
 */
public final class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
