/*
 * Stores both lists as JSON array text in one private SharedPreferences file, under the keys
 * "orders" and "unfinished". addOrder, platFormPurchase and remove each read the whole array,
 * change it and write it back with commit while holding the singleton's lock. doUnFinishedPurchase
 * never starts a worker while one is running. The worker snapshots "unfinished", posts each
 * receipt through deliver and calls remove for every accepted one; it does not hold the lock
 * during the network calls.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The orders kept on the device: the ids of the orders made per user and server (for the order
 * history page), and the store receipts not yet delivered, which are sent again to the platform's
 * pay interface (<channel>/payinterface.php) until it takes them (retcode 0).
 */
public class BeldelinOrderListUtil {

    private static final String PREFS = "BeldelinOrderList";

    /**
     * This is a process-wide singleton, so the context from the first call is the one kept.
     */
    private static BeldelinOrderListUtil instance;

    private final Context context;
    /**
     * True while a delivery thread runs; it is read and written only under the instance lock.
     */
    private boolean sending = false;

    private BeldelinOrderListUtil(Context context) {
        // The application context is kept so the singleton does not hold the caller's activity.
        // The given context is the fallback when it has none.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized BeldelinOrderListUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BeldelinOrderListUtil(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private JSONArray read(String key) {
        try {
            // A missing key reads as "[]". Unparsable text gives an empty array, so the next write
            // replaces the bad value instead of failing.
            return new JSONArray(prefs().getString(key, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    // an order made for a user on a server
    public synchronized void addOrder(String uid, String rid, String orderId) {
        try {
            JSONArray orders = read("orders");
            orders.put(new JSONObject().put("uid", uid).put("rid", rid).put("order_id", orderId));
            // commit writes synchronously, so the record is stored before addOrder returns.
            prefs().edit().putString("orders", orders.toString()).commit();
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinOrderListUtil", "addOrder:" + e.getMessage());
        }
    }

    // the ids of the user's orders on the server, comma separated
    public synchronized String getOrderIds(String uid, String rid) {
        JSONArray orders = read("orders");
        StringBuilder ids = new StringBuilder();
        // For example, orders (u1,r1,A), (u2,r1,B) and (u1,r1,C) give "A,C" for u1 on r1. No match
        // gives "", and a null uid or rid matches nothing.
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            if (order != null && order.optString("uid").equals(uid) && order.optString("rid").equals(rid)) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(order.optString("order_id"));
            }
        }
        return ids.toString();
    }

    /**
     * A store's receipt to deliver (channel, signture_data, signture, goods_id, order_id,
     * pay_partners_order_id): kept until doUnFinishedPurchase has it delivered.
     */
    public synchronized void platFormPurchase(Bundle info) {
        try {
            JSONObject receipt = new JSONObject();
            for (String key : info.keySet()) {
                // Each value is stored as its String.valueOf text, so a number or null is kept as
                // a string, such as "5" or "null".
                receipt.put(key, String.valueOf(info.get(key)));
            }
            JSONArray unfinished = read("unfinished");
            unfinished.put(receipt);
            prefs().edit().putString("unfinished", unfinished.toString()).commit();
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinOrderListUtil", "platFormPurchase:" + e.getMessage());
        }
    }

    // sends the kept receipts on a worker thread; one already running takes new ones on its next call
    public void doUnFinishedPurchase() {
        synchronized (this) {
            // The check and the flag are set under one lock, so two callers cannot both start a
            // thread. An empty list starts none.
            if (sending || read("unfinished").length() == 0) {
                return;
            }
            sending = true;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONArray unfinished;
                    synchronized (BeldelinOrderListUtil.this) {
                        // Only a snapshot is read under the lock. Receipts added after this point
                        // wait for a later call.
                        unfinished = read("unfinished");
                    }
                    for (int i = 0; i < unfinished.length(); i++) {
                        JSONObject receipt = unfinished.optJSONObject(i);
                        if (receipt != null && deliver(receipt)) {
                            // Only accepted receipts are removed, matched by order_id; a refused
                            // or failed one stays for a later call. If two receipts share an
                            // order_id, both are dropped when one is accepted.
                            remove(receipt.optString("order_id"));
                        }
                    }
                } finally {
                    synchronized (BeldelinOrderListUtil.this) {
                        // The flag is cleared in finally, so an exception in the loop cannot stop
                        // all later calls.
                        sending = false;
                    }
                }
            }
        }.start();
    }

    private boolean deliver(JSONObject receipt) {
        // The channel picks the path; for example, channel "gp" asks for "gp/payinterface.php". An
        // empty result means the receipt is kept.
        String url = Beldelin.getPayInterfaceUrl(receipt.optString("channel") + "/payinterface.php");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Bundle params = BeldelinConf.getParams("uid,klsso,pid,rid");
        for (java.util.Iterator<String> keys = receipt.keys(); keys.hasNext();) {
            String key = keys.next();
            // Receipt fields are added after the session params, so a receipt key named uid,
            // klsso, pid or rid replaces the current value.
            params.putString(key, receipt.optString(key));
        }
        try {
            String response = BeldelinUtil.openUrl(url, "POST", params, "");
            BeldelinDataEntity reply = new BeldelinDataEntity(response);
            BeldelinUtil.logd("BeldelinOrderListUtil", "deliver:" + reply.getRetcode() + ":" + reply.getRetmsg());
            // Any non-zero retcode keeps the receipt, including -1 from a reply that is not JSON.
            return reply.getRetcode() == 0;
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinOrderListUtil", "deliver:" + e.getMessage());
            return false;
        }
    }

    /**
     * Rewrites the array without the entries for that order_id. Entries that are not JSON objects
     * are dropped as well.
     */
    private synchronized void remove(String orderId) {
        JSONArray unfinished = read("unfinished");
        JSONArray left = new JSONArray();
        for (int i = 0; i < unfinished.length(); i++) {
            JSONObject receipt = unfinished.optJSONObject(i);
            if (receipt != null && !receipt.optString("order_id").equals(orderId)) {
                left.put(receipt);
            }
        }
        prefs().edit().putString("unfinished", left.toString()).commit();
    }
}
