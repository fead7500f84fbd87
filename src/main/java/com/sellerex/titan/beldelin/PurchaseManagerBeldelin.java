package com.sellerex.titan.beldelin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.sellerex.titan.GameApp;
import com.sellerex.titan.PurchaseManager;

import java.util.ArrayList;
import java.util.List;

import app.beldelin.PurchaseDialogCallback;
import app.beldelin.PurchaseDialogResult;
import app.beldelin.PurchaseProductInfo;
import app.beldelin.PurchaseVerifyTask;

/**
 * Purchases through the platform SDK. BeldelinProxy.purchase runs the payment (the channel's, or
 * the platform's web page) for an order of the game (pendingOrderId); the payment's end comes back
 * as a PurchaseDialogResult. A paid order reaches the game server from the platform, so the game
 * then polls the game server (PurchaseVerifyTask) for the user's purchases until the order is
 * there, and confirms each purchase it has delivered. The payment's result alone grants nothing.
 * The game server's address is the manifest meta-data Titan.purchaseServer: purchases are asked
 * at <address>purchases (uid, token), a delivery is confirmed at <address>verify (history_id,
 * token).
 */
public class PurchaseManagerBeldelin extends PurchaseManager {

    static final String SERVER_KEY = "Titan.purchaseServer";

    private final GameAppBeldelin game;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean polling = false;

    // the payments' results, taken by processDialogResults
    public final List<PurchaseDialogResult> dialogResults = new ArrayList<PurchaseDialogResult>();
    // the delivered purchases the game server has not yet confirmed
    public final List<PurchaseInfo> pendingVerifications = new ArrayList<PurchaseInfo>();
    // the order paid for and not yet arrived; "" when none is
    public String pendingOrderId = "";
    // ms between two polls of the game server
    public int pollDelay = 0;
    // polls left after the game server's "not yet" (503)
    public int retriesLeft = 0;

    public PurchaseManagerBeldelin(GameAppBeldelin game) {
        this.game = game;
    }

    @Override
    public boolean purchase(String productId) {
        ProductInfo product = getProduct(productId);
        if (product == null || !game.loggedIn) {
            return false;
        }
        int price = 0;
        int quantity = 1;
        if (product instanceof PurchaseProductInfo) {
            price = ((PurchaseProductInfo) product).pricePoint;
            quantity = ((PurchaseProductInfo) product).quantity;
        }
        pendingOrderId = game.userId + "_" + System.currentTimeMillis();
        retriesLeft = 3;
        BeldelinProxy.getInstance().purchase(game, product.productId, product.title, price, quantity, pendingOrderId,
                new PurchaseDialogCallback(this, productId));
        return true;
    }

    /**
     * A paid order starts the polling (after the current pollDelay, unless it runs already); a
     * cancelled or failed payment drops its order.
     */
    public void processDialogResults() {
        for (PurchaseDialogResult result : dialogResults) {
            if (result.code == 0) {
                if (!polling) {
                    polling = true;
                    handler.postDelayed(pollTask, pollDelay);
                }
            } else {
                GameApp.debuggerWarning("purchase " + result.productId + ": " + result.code + " " + result.message);
                pendingOrderId = "";
            }
        }
        dialogResults.clear();
    }

    @Override
    public void consume(PurchaseInfo purchase) {
        if (!pendingVerifications.contains(purchase)) {
            pendingVerifications.add(purchase);
        }
        verify(purchase);
    }

    /**
     * Polls until the pending order has arrived, or the game server's "not yet" (503) has used up
     * the retries; confirmations still pending are sent again.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            for (PurchaseInfo purchase : new ArrayList<PurchaseInfo>(pendingVerifications)) {
                verify(purchase);
            }
            if (pendingOrderId.isEmpty() || retriesLeft <= 0) {
                polling = false;
                return;
            }
            String url = serverUrl("purchases");
            if (url != null) {
                new PurchaseVerifyTask(PurchaseManagerBeldelin.this, true, null, "uid", game.userId, "token", game.ssoToken)
                        .execute(new String[] { url });
            }
            handler.postDelayed(this, Math.max(pollDelay, 1000));
        }
    };

    private void verify(PurchaseInfo purchase) {
        String url = serverUrl("verify");
        if (url != null) {
            new PurchaseVerifyTask(this, false, purchase, "history_id", purchase.transactionId, "token", purchase.token)
                    .execute(new String[] { url });
        }
    }

    private String serverUrl(String path) {
        String server = BeldelinUtil.getMetadata(game, SERVER_KEY);
        if (TextUtils.isEmpty(server)) {
            GameApp.debuggerWarning("no " + SERVER_KEY + " in the manifest");
            return null;
        }
        return server + path;
    }
}
