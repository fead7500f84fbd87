/*
 * Adds nothing to ChannelLoginCallback, which logs in once the adapter's init succeeds.
 */
package com.beldelin.platform.android;

import android.content.Context;

/**
 * Login through the dianhun2 adapter.
 */
final class Dianhun2LoginCallback extends ChannelLoginCallback {

    Dianhun2LoginCallback(BeldelinProxyStub stub, Context context, Beldelin.LoginListener listener) {
        super(stub, context, listener);
    }
}
