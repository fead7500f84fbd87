/*
 * Handler on a given Looper that takes a NativeHTTPConnection from each message's obj and appends
 * it to NativeHTTPClientManager.connections. An obj of another type fails the cast; the failure
 * goes to GameApp.debuggerException and nothing is added.
 */
package app.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.NativeHTTPClientManager;
import com.sellerex.titan.NativeHTTPConnection;

public final class HttpConnectionHandler extends Handler {
    public HttpConnectionHandler(final Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(final Message message) {
        NativeHTTPConnection connection;
        try {
            connection = (NativeHTTPConnection) message.obj;
        } catch (final Exception exception) {
            GameApp.debuggerException(exception);
            return;
        }

        NativeHTTPClientManager.connections.add(connection);
    }
}
