/*
 * Runs one BeldelinUtil.openUrl call on its own thread. The listener gets either the response text
 * through onComplete or the caught exception through the handler for its type.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Sends one request off the main thread and hands the reply, or the kind of failure, to the
 * listener on this thread.
 */
final class AsyncRequestThread extends Thread {

    private final Bundle params;
    private final String url;
    private final String method;
    private final Beldelin.RequestListener listener;

    AsyncRequestThread(Bundle params, String url, String method, Beldelin.RequestListener listener) {
        this.params = params;
        this.url = url;
        this.method = method;
        this.listener = listener;
    }

    @Override
    public void run() {
        // FileNotFoundException and MalformedURLException are subclasses of IOException, so they
        // are caught first. A runtime exception from openUrl is not caught; it ends the thread
        // without any listener call.
        try {
            String response = BeldelinUtil.openUrl(url, method, params, "");
            BeldelinUtil.logd("Beldelin", ":RESPONSE:" + response);
            listener.onComplete(response);
        } catch (FileNotFoundException e) {
            listener.onFileNotFoundException(e);
        } catch (MalformedURLException e) {
            listener.onMalformedURLException(e);
        } catch (IOException e) {
            listener.onIOException(e);
        }
    }
}
