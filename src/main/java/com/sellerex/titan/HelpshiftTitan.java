package com.sellerex.titan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.bridge.HelpshiftMapTask;
import app.bridge.HelpshiftStringMapTask;
import app.bridge.HelpshiftTextTask;
import app.bridge.MiscActionTask;
import app.bridge.PushNotificationTask;

/**
 * The support SDK's side for the engine. Each static call posts its bridge task to the UI thread;
 * the SDK's events come back through onSupportEvent and go on to the engine. isShowing is set
 * when a support screen is asked for and cleared when the screen closes.
 */
public class HelpshiftTitan {
    public static volatile boolean isShowing;

    /**
     * Installs the SDK; orientation 1 keeps its screens portrait, 2 landscape.
     */
    public static void install(String platformId, String domain, int orientation) {
        post(new PushNotificationTask(orientation, platformId, 1, domain));
    }

    public static void showConversation(HashMap<String, Object> config) {
        post(new HelpshiftMapTask(config(config), 0));
    }

    public static void showFAQs(HashMap<String, Object> config) {
        post(new HelpshiftMapTask(config(config), 1));
    }

    public static void showFAQSection(String sectionId, HashMap<String, Object> config) {
        post(new HelpshiftStringMapTask(config(config), sectionId, 1));
    }

    public static void showSingleFAQ(String publishId, HashMap<String, Object> config) {
        post(new HelpshiftStringMapTask(config(config), publishId, 0));
    }

    public static void registerPushToken(String token) {
        post(new HelpshiftTextTask(token, 0));
    }

    public static void leaveBreadCrumb(String text) {
        post(new HelpshiftTextTask(text, 1));
    }

    public static void setLanguage(String language) {
        post(new HelpshiftTextTask(language, 2));
    }

    /**
     * The count comes back as the event "receivedUnreadMessageCount".
     */
    public static void requestUnreadMessageCount() {
        post(new MiscActionTask(0));
    }

    /**
     * An event of the SDK, heard by the listener that install set up: the engine gets its name
     * and data as JSON on the render thread.
     */
    public static void onSupportEvent(final String name, Map data) {
        if ("supportClosed".equals(name)) {
            isShowing = false;
        }
        final String json = new JSONObject(data == null ? new HashMap() : data).toString();
        GameApp app = GameApp.getInstance();
        if (app != null && GameApp.isNativeLibraryLoaded()) {
            app.runOnView(new Runnable() {
                @Override
                public void run() {
                    nOnSupportEvent(name, json);
                }
            });
        }
    }

    private static HashMap<String, Object> config(HashMap<String, Object> config) {
        return config == null ? new HashMap<String, Object>() : config;
    }

    private static void post(Runnable task) {
        GameApp app = GameApp.getInstance();
        if (app != null) {
            app.runOnUiThread(task);
        }
    }

    private static native void nOnSupportEvent(String name, String data);
}
