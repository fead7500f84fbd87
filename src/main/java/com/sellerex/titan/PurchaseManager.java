package com.sellerex.titan;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's purchases through a store: the products the game sells, and the purchases the store
 * reports, which the game delivers and then confirms with consume. A store's build subclasses it.
 */
public abstract class PurchaseManager {

    /**
     * One product: its id and title. The game also gives its description, type ("inapp"), price as
     * shown, currency and the store's own data about it, which no purchase here uses.
     */
    public static class ProductInfo {
        public final String productId;
        public final String title;

        public ProductInfo(String productId, String title, String description, String type, String price, String currency, String storeData) {
            this.productId = productId;
            this.title = title;
        }
    }

    /**
     * One purchase the store reports: the store's id of it (transactionId), the game's order id,
     * and the token and receipt that prove it to the game server.
     */
    public static class PurchaseInfo {
        public String transactionId = "";
        public String orderId = "";
        public String token = "";
        public String receipt = "";
    }

    public final List<ProductInfo> products = new ArrayList<ProductInfo>();

    // every purchase the store reported, each once
    public final List<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();

    public void addProduct(ProductInfo product) {
        products.add(product);
    }

    public ProductInfo getProduct(String productId) {
        for (ProductInfo product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    // starts buying the product; false when it cannot start (an unknown product, no user)
    public abstract boolean purchase(String productId);

    // the game has delivered the purchase
    public abstract void consume(PurchaseInfo purchase);
}
