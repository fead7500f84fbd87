/*
 * Extends the base product info with a price point and a quantity, passing "inapp" as the fourth
 * base argument and an empty string as the last one.
 */
package app.beldelin;

import com.sellerex.titan.PurchaseManager;

public final class PurchaseProductInfo extends PurchaseManager.ProductInfo {
    public final int pricePoint;
    public final int quantity;

    public PurchaseProductInfo(int i, int i2, String str, String str2, String str3, String str4, String str5) {
        super(str, str2, str3, "inapp", str4, str5, "");
        this.pricePoint = i;
        this.quantity = i2;
    }
}
