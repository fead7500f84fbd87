package com.sellerex.titan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request of the engine: a GET, or with postData a POST of that form body. It runs on a
 * thread of its own (NativeHTTPClientManager); the status and body, or the failure, go back to
 * the engine on its thread with the engine's pointer for the request.
 */
public class NativeHTTPConnection implements Runnable {
    private static final int TIMEOUT_MILLIS = 15000;

    public final long objPtr;
    public final String url;
    public final String postData;

    public NativeHTTPConnection(long objPtr, String url, String postData) {
        this.objPtr = objPtr;
        this.url = url;
        this.postData = postData;
    }

    /**
     * A connection set up to POST a form body, which the caller writes.
     */
    public static HttpURLConnection createConnectionForPost(String url) throws IOException {
        HttpURLConnection connection = createConnection(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return connection;
    }

    private static HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            if (postData != null) {
                connection = createConnectionForPost(url);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(postData.getBytes("UTF-8"));
                outputStream.close();
            } else {
                connection = createConnection(url);
            }
            final int status = connection.getResponseCode();
            // An error status has its body in the error stream, which may be absent.
            InputStream inputStream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            final String body = inputStream != null ? read(inputStream) : "";
            runOnEngine(() -> nOnResponse(objPtr, status, body));
        } catch (Exception e) {
            GameApp.debuggerException(e);
            final String error = e.toString();
            runOnEngine(() -> nOnError(objPtr, error));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            NativeHTTPClientManager.finished(this);
        }
    }

    private static String read(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }

    private static void runOnEngine(Runnable task) {
        GameApp app = GameApp.getInstance();
        if (app != null) {
            app.runOnView(task);
        }
    }

    private static native void nOnResponse(long objPtr, int status, String body);
    private static native void nOnError(long objPtr, String error);
}
