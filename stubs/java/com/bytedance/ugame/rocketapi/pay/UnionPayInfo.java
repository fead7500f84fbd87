package com.bytedance.ugame.rocketapi.pay;

/**
 * Stand-in for the qianmian SDK's payment order (amount in fen; sdkOpenId: the paying account).
 */
public final class UnionPayInfo {
    public int amount;
    public String callbackUrl;
    public String cpOrderId;
    public String extraInfo;
    public String productDesc;
    public String productId;
    public String productName;
    public String sdkOpenId;
}
