/*
 * Adds nothing to ChannelLoginCallback, which logs in once the adapter's init succeeds.
 */
package com.beldelin.platform.android;

import android.content.Context;

/**
 * Login through the dianhun adapter.
 */
final class DianhunLoginCallback extends ChannelLoginCallback {

    DianhunLoginCallback(BeldelinProxyStub stub, Context context, Beldelin.LoginListener listener) {
        super(stub, context, listener);
    }
}
