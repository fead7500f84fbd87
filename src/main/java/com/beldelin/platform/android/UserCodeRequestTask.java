/*
 * Fetches the image on the calling thread, then posts the result to BeldelinToastUtil.handler, so
 * the listener runs on that handler's thread. Beldelin.codeBitmap is set before the post, so it
 * already holds the result when the listener runs.
 */
package com.beldelin.platform.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the captcha image into Beldelin.codeBitmap and hands it to the listener on the main
 * thread: code 0, or -1 when the image cannot be had.
 */
final class UserCodeRequestTask implements Runnable {

    private final String url;
    private final Beldelin.GetUserCodeListener listener;

    UserCodeRequestTask(String url, Beldelin.GetUserCodeListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        String msg = "success";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, without throwing; the check
            // below turns that case into "no image".
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            msg = e.getMessage();
        }
        // Applies only when no exception replaced the message, so a failed request keeps its
        // exception's message.
        if (bitmap == null && "success".equals(msg)) {
            msg = "no image";
        }
        // Set even on failure, so a failed load clears any earlier image.
        Beldelin.codeBitmap = bitmap;
        final Bitmap code = bitmap;
        final String message = msg;
        BeldelinToastUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(code == null ? -1 : 0, message, code);
                }
            }
        });
    }
}
