/*
 * Declares every call a channel's adapter must take, so that BeldelinProxy can hand it the game's
 * init, login, re-login, purchases, exit and activity lifecycle. Logout, role info and the server
 * id are not part of this interface: BeldelinProxy reaches them only by reflection, and only when
 * the adapter has such a method.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * A channel's adapter (gamecenter.<c>.BeldelinProxyStubImpl4<c>): BeldelinProxy hands it the
 * game's calls when the manifest names the channel.
 */
public interface BeldelinProxyStub {

    /**
     * Once a channel is loaded, BeldelinProxy sends no init result of its own, so the adapter must
     * report through initCallback.
     */
    void init(Activity activity, Beldelin.initCallback initCallback);

    void onCreate(Application application);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void doLogin(Activity activity, Beldelin.LoginListener loginListener);

    /**
     * BeldelinProxy passes in a listener already wrapped by Beldelin.wrapLoginListener.
     */
    void reLogin(Activity activity, Beldelin.LoginListener loginListener);

    void exit(Activity activity, Beldelin.ExitCallback exitCallback);

    void purchase(Activity activity, String itemName, int amount, int cpPrice, String partnersOrderId,
            Beldelin.PurchaseDialogListener purchaseDialogListener);

    void purchase(Activity activity, String itemId, String itemName, int amount, int cpPrice, String partnersOrderId,
            Beldelin.PurchaseDialogListener purchaseDialogListener);
}
