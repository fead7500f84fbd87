/*
 * The goods and order prices, notify URL and reserved field are dropped by their setters, so only
 * actualPrice reaches toString.
 */
package com.netease.yofun.external.data;

/**
 * Stand-in for the mumu SDK's payment order (prices in fen); it keeps what its toString shows.
 */
public final class PayInfo {

    private String gameOrderId;
    private String goodsId;
    private String goodsName;
    private int goodsCount;
    private int actualPrice;
    private String currency;

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsPrice(int goodsPrice) {
    }

    public void setOrderPrice(int orderPrice) {
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNotifyUrl(String notifyUrl) {
    }

    public void setReserved(String reserved) {
    }

    @Override
    public String toString() {
        return gameOrderId + " " + goodsId + " " + goodsName + " x" + goodsCount + " " + actualPrice + " " + currency;
    }
}
