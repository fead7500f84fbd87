package com.quicksdk.entity;

/**
 * Stand-in for the quick SDK's order; the player's pay screen reads only the order and goods ids.
 */
public final class OrderInfo {

    String cpOrderID;
    String goodsID;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
    }

    public void setCount(int count) {
    }

    public void setAmount(double amount) {
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsDesc(String goodsDesc) {
    }

    public void setExtrasParams(String extrasParams) {
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getGoodsID() {
        return goodsID;
    }
}
