package com.ld.sdk;

/**
 * Stand-in for the leidian SDK's order.
 */
public final class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productName;
    public String productDesc;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;

    // what the order lacks, "" when complete
    public String checkError() {
        if (orderId == null || orderId.isEmpty()) {
            return "orderId is empty";
        }
        if (amount == null || amount.isEmpty()) {
            return "amount is empty";
        }
        return "";
    }
}
