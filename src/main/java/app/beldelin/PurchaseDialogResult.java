/*
 * Holds one purchase-dialog outcome; its strings default to empty rather than null.
 */
package app.beldelin;

public final class PurchaseDialogResult {
    public int code;
    public String productId = "";
    public String message = "";
}
