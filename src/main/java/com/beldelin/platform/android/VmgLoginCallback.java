/*
 * Adds no behaviour of its own: a ChannelLoginCallback built from the same stub, context and
 * listener.
 */
package com.beldelin.platform.android;

import android.content.Context;

/**
 * Login through the vmg adapter.
 */
final class VmgLoginCallback extends ChannelLoginCallback {

    VmgLoginCallback(BeldelinProxyStub stub, Context context, Beldelin.LoginListener listener) {
        super(stub, context, listener);
    }
}
