package com.beldelin.platform.android;

import android.content.Context;

/**
 * autoPlay's login with the account made from this device and the game's name: as
 * AutoRegistCallback, the account is registered when the login fails.
 */
final class AutoPlayLoginCallback extends AutoRegistCallback {

    AutoPlayLoginCallback(Context context, String userName, String password, Beldelin.LoginListener listener) {
        super(context, userName, password, listener::onComplete);
    }
}
