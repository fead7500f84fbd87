package com.archly.asdk.framework.entity;

/**
 * Stand-in for the archly SDK's order; the player's pay screen reads only the game's order id.
 */
public final class OrderInfo {

    String cpOrderId;

    public void setProductId(String productId) {
    }

    public void setProductName(String productName) {
    }

    public void setProductDesc(String productDesc) {
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductPrice(int productPrice) {
    }

    public void setProductCount(int productCount) {
    }

    public void setExchangeRate(int exchangeRate) {
    }

    public void setCurrency(String currency) {
    }

    public void setNotifyUrl(String notifyUrl) {
    }

    public void setAttach(String attach) {
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
