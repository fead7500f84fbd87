package com.sellerex.titan;

import android.os.Looper;

import java.util.ArrayList;

import app.bridge.HttpConnectionHandler;

/**
 * Starts the engine's HTTP requests (NativeHTTPConnection), each on a thread of its own.
 * connections holds the requests in flight; only the main thread changes it, through the
 * handler.
 */
public final class NativeHTTPClientManager {
    public static final ArrayList<NativeHTTPConnection> connections = new ArrayList<>();
    private static final HttpConnectionHandler handler = new HttpConnectionHandler(Looper.getMainLooper());

    private NativeHTTPClientManager() {
    }

    public static void start(NativeHTTPConnection connection) {
        handler.sendMessage(handler.obtainMessage(0, connection));
        new Thread(connection, "NativeHTTPConnection").start();
    }

    /**
     * Called by the connection when it is done; queued after its add, so it always comes later.
     */
    static void finished(final NativeHTTPConnection connection) {
        handler.post(() -> connections.remove(connection));
    }
}
