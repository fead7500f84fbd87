package com.beldelin.platform.android;

import android.content.Context;

/**
 * Wraps the game's listener of a registration as LoginListenerWrapper does a login's.
 */
final class RegistListenerWrapper extends LoginListenerWrapper implements Beldelin.RegistListener {

    RegistListenerWrapper(Beldelin.RegistListener listener, Context context) {
        super(listener == null ? null : listener::onComplete, context, true);
    }
}
