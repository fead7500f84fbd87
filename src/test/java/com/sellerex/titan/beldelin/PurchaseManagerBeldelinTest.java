/*
 * Drives PurchaseManagerBeldelin the way the engine does. setUp resets the platform SDK's
 * process-wide order list, starts the stub platform server, builds GameAppBeldelin, logs in as
 * buyer and registers one product, gem100. A purchase opens the platform's pay page. The page
 * either completes the order on submit or, through its googleplay link, hands over to a fake Play
 * billing service; the test then answers that service's buy screen with onActivityResult. The
 * manager polls on the main looper's clock, so its state is only read after until has advanced
 * that clock.
 */
package com.sellerex.titan.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.sellerex.titan.Platform;
import com.sellerex.titan.PurchaseManager.PurchaseInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

import app.beldelin.PurchaseProductInfo;
import stubs.server.PlatformServer;

/**
 * The game's purchases as the engine makes them (PurchaseManagerBeldelin.purchase, then consume
 * once delivered): the platform's pay page or Google Play, then the game server's verification.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerBeldelinTest {
    private PlatformServer server;
    private ActivityController<GameAppBeldelin> controller;
    private GameAppBeldelin game;
    private PurchaseManagerBeldelin shop;

    /** The Play Store's billing service as the test plays it: the user pays on its buy screen. */
    static final class PlayStore extends IInAppBillingService.Stub {
        /**
         * Maps purchase token to purchase JSON in insertion order, so the data and signature lists
         * from getPurchases line up index by index.
         */
        final Map<String, String> owned = new LinkedHashMap<String, String>();
        /**
         * Holds the sku and payload from the latest getBuyIntent, so the test can check the sku
         * and pay with the manager's own payload.
         */
        String sku;
        String payload;

        public int isBillingSupported(int api, String pkg, String type) {
            // Reports billing as supported for every API level and purchase type.
            return 0;
        }

        public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) {
            return null;
        }

        public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
            this.sku = sku;
            this.payload = payload;
            Bundle buy = new Bundle();
            // The purchase flow is expected to launch this PendingIntent from the activity, which
            // the shadow records as the last IntentSenderRequest that buyOnGooglePlay waits for.
            buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return buy;
        }

        public Bundle getBuyIntentExtraParams(int api, String pkg, String sku, String type, String payload, Bundle extra) {
            return getBuyIntent(api, pkg, sku, type, payload);
        }

        public Bundle getPurchases(int api, String pkg, String type, String token) {
            Bundle purchases = new Bundle();
            purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
            purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(owned.keySet()));
            return purchases;
        }

        public int consumePurchase(int api, String pkg, String token) {
            // Removes the token and returns 0 if the store owned it, and returns 8 otherwise, so
            // consuming the same token twice fails the second time.
            return owned.remove(token) != null ? 0 : 8;
        }

        // the user pays: the buy screen's result, a purchase with the developer payload
        Intent pay(String payload) throws Exception {
            // Tokens are numbered by how many purchases are still owned: the first is token0, and
            // with one unconsumed purchase the next is token1.
            String token = "token" + owned.size();
            String purchase = new JSONObject().put("productId", sku).put("developerPayload", payload).put("purchaseToken", token).toString();
            owned.put(token, purchase);
            // The signature is just "signed " plus the token.
            return new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "signed " + token);
        }
    }

    @Before
    public void setUp() throws Exception {
        // the order list is the process's: each test's app starts with an empty one
        Field orderList = BeldelinOrderListUtil.class.getDeclaredField("instance");
        orderList.setAccessible(true);
        // Setting the SDK's static instance to null drops the order list an earlier test left in
        // this process.
        orderList.set(null, null);
        server = Platform.start();
        controller = Robolectric.buildActivity(GameAppBeldelin.class).setup();
        game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Logs in through the platform page, because purchases need a logged-in user.
        Platform.submit(Platform.webView(), "username=buyer&password=pw&mode=regist");
        shadowOf(Looper.getMainLooper()).idle();
        shop = game.purchaseManager;
        // Registers the one product every test buys, gem100, priced 6.00 CNY.
        shop.addProduct(new PurchaseProductInfo(600, 10, "gem100", "Gems", "100 gems", "6.00", "CNY"));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    // runs the app (its clock too: the game polls on it) until the condition holds
    private void until(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds, each advancing the main looper clock by 50 ms and sleeping 10 ms
        // for background threads. That caps the wait at about 25 s of looper time; on timeout it
        // returns quietly and the caller's asserts report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    // the game buys; the user pays on the platform's page
    private String buyOnThePage() throws Exception {
        assertTrue(shop.purchase("gem100"));
        // The order id is read right after purchase, because pendingOrderId goes back to "" once
        // the order completes.
        String order = shop.pendingOrderId;
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting the pay page with no fields is the user paying.
        Platform.submit(Platform.webView(), "");
        return order;
    }

    private PlayStore installPlayStore() {
        PlayStore store = new PlayStore();
        // This is the bind intent the manager is expected to use. Resolving it and binding to it
        // both lead to the store object below, so the manager talks to this fake.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    // the game buys; the user picks Google Play on the page, whose buy screen then opens
    private IntentSenderRequest buyOnGooglePlay() throws Exception {
        assertTrue(shop.purchase("gem100"));
        shadowOf(Looper.getMainLooper()).idle();
        Platform.tapSdkLink(Platform.webView(), "googleplay");
        // Waits until the manager has launched the store's buy screen.
        until(() -> shadowOf(game).getLastIntentSenderRequest() != null);
        return shadowOf(game).getLastIntentSenderRequest();
    }

    @Test
    public void aPaidOrderReachesTheGameWhichConfirmsItsDelivery() throws Exception {
        String order = buyOnThePage();
        until(() -> !shop.purchases.isEmpty());
        PurchaseInfo bought = shop.purchases.get(0);
        assertEquals(order, bought.orderId);
        // A completed order clears the pending order id.
        assertEquals("", shop.pendingOrderId);

        // consume queues one verification with the game server, and the queue empties once that
        // verification is done.
        shop.consume(bought);
        assertEquals(1, shop.pendingVerifications.size());
        until(() -> shop.pendingVerifications.isEmpty());
        assertTrue(shop.pendingVerifications.isEmpty());
    }

    @Test
    public void googlePlayPaysAndConsumesAndTheGameGetsThePurchase() throws Exception {
        PlayStore store = installPlayStore();
        IntentSenderRequest buy = buyOnGooglePlay();
        assertEquals("gem100", store.sku);
        // Paying with the payload the manager passed to getBuyIntent makes the purchase match the
        // pending order.
        shadowOf(game).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, store.pay(store.payload));
        until(() -> !shop.purchases.isEmpty());

        // The store purchase was consumed, and the game lists it exactly once.
        assertTrue(store.owned.isEmpty());
        assertEquals(1, shop.purchases.size());
    }

    @Test
    public void aPurchaseReportedAgainIsListedOnce() throws Exception {
        String first = buyOnThePage();
        until(() -> !shop.purchases.isEmpty());
        String second = buyOnThePage();
        until(() -> shop.pendingOrderId.isEmpty());

        // Two orders give exactly two entries, in the order they were bought.
        assertEquals(2, shop.purchases.size());
        assertEquals(first, shop.purchases.get(0).orderId);
        assertEquals(second, shop.purchases.get(1).orderId);
    }

    @Test
    public void aCancelledOrUnpaidPaymentGrantsNothing() throws Exception {
        assertTrue(shop.purchase("gem100"));
        shadowOf(Looper.getMainLooper()).idle();
        Platform.tapSdkLink(Platform.webView(), "close");
        // Closing the pay page clears the pending order at once.
        assertEquals("", shop.pendingOrderId);

        assertTrue(shop.purchase("gem100"));
        shadowOf(Looper.getMainLooper()).idle();
        // Picking Google Play with no billing service installed clears the pending order only
        // after the manager's polling.
        Platform.tapSdkLink(Platform.webView(), "googleplay");
        until(() -> shop.pendingOrderId.isEmpty());
        assertEquals("", shop.pendingOrderId);

        installPlayStore();
        // With the store installed, a cancelled buy screen also ends the order without a purchase.
        shadowOf(game).callOnActivityResult(buyOnGooglePlay().requestCode, Activity.RESULT_CANCELED, null);
        until(() -> shop.pendingOrderId.isEmpty());
        assertEquals("", shop.pendingOrderId);
        assertTrue(shop.purchases.isEmpty());
    }

    @Test
    public void aStorePurchaseWithoutPayloadStaysUnconsumedAndThePollsStopAfterTheRetries() throws Exception {
        PlayStore store = installPlayStore();
        IntentSenderRequest buy = buyOnGooglePlay();
        // An empty payload does not match the pending order, so the purchase is not consumed, and
        // the manager keeps polling until retriesLeft reaches 0.
        shadowOf(game).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, store.pay(""));
        until(() -> shop.retriesLeft == 0);
        // Ten more seconds of looper time show that no further poll is scheduled: the next
        // scheduled task time is zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, store.owned.size());
        assertEquals(2000, shop.pollDelay);
        // The order stays pending, and nothing is granted.
        assertNotEquals("", shop.pendingOrderId);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertTrue(shop.purchases.isEmpty());
    }

    @Test
    public void historyPageListsTheOrdersMadeOnThisDevice() throws Exception {
        PlayStore store = installPlayStore();
        // The cancelled Google Play order still leaves its payload recorded on this device.
        shadowOf(game).callOnActivityResult(buyOnGooglePlay().requestCode, Activity.RESULT_CANCELED, null);
        Beldelin.showPurchaseHistory(game);
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(Platform.webView()).getLastLoadedUrl();

        assertTrue(url.startsWith("http://sdk.api.sdkhub.example/?act=mobilenew.payhistory"));
        // The history URL carries the user's token and, as ids, the payload the manager gave the
        // store.
        assertTrue(url.endsWith("&token=" + game.ssoToken + "&ids=" + store.payload));
    }
}
