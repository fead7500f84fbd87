/*
 * Static helpers the SDK shares: HTTP requests with form-encoded parameters that return the
 * reply's body, device and app facts where a failure becomes "" or 0, string preferences, MD5 hex
 * digests, rot13 and rot47, RSA encryption, and readers of the login's mark2 rules. The only state
 * kept is in preferences and in debugMode, which decides whether logd prints. readData needs
 * BeldelinProxy to still hold a live activity.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP, device ids, preferences, digests and the RSA transport encryption the SDK uses.
 */
public class BeldelinUtil {

    // the platform's RSA public key (X.509, base64) for the values sent encrypted
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZYOG/2Kni+jYLWG3pIlaWOppiSlZfxeLIR6hnQKJh+K9ByaMFIclU7p+t7KN5oQHS4n+0jb7s8R18xU/O9HIBRBjgYagiw+x+z32A0ugUdYtIUGORCaGvaTzRI+GR3g/7XM5ulxDJCbTMy5051+bUOL0UYxH59oiaXCK6cA3p9QIDAQAB";

    // set from the meta-data Beldelin.debugMode; logd writes only in debug mode
    public static boolean debugMode = false;

    private static final String PREFS = "BeldelinUtil";

    public static void logd(String tag, String msg) {
        // Nothing is logged unless debugMode is set; String.valueOf turns a null msg into "null"
        // before it reaches Log.d.
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static String md5(String value) {
        try {
            // Hashes the UTF-8 bytes of the text; a null value hashes the text "null", and any
            // exception gives "" instead of a digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff reads the byte as unsigned, so each byte prints as two lowercase hex
                // digits (-1 becomes ff), and the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // params as key=value&..., values URL-encoded
    static String encodeParams(Bundle params) {
        StringBuilder sb = new StringBuilder();
        // Null params give an empty query, which openUrl treats as having no parameters.
        if (params == null) {
            return "";
        }
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // A key with a null value is left out, not sent empty.
            if (value == null) {
                continue;
            }
            // The & goes before every pair but the first, in keySet order: a=1 and b="x y" give
            // a=1&b=x+y.
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (Exception e) {
                // If encoding fails, the pair is written unencoded.
                sb.append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Sends params with GET (in the query) or POST (as a form) and returns the reply's body, also
     * for an error status. userAgent, when not empty, replaces the default agent.
     */
    public static String openUrl(String url, String method, Bundle params, String userAgent) throws IOException {
        String query = encodeParams(params);
        boolean post = "POST".equalsIgnoreCase(method);
        // GET appends the query with & when the url already has a ?, so p?x=1 plus a=1 becomes
        // p?x=1&a=1. POST leaves the url as it is and sends the query as the body.
        if (!post && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        logd("BeldelinUtil", method + " " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both values are in milliseconds: 15 s to connect and 30 s to read. A timeout reaches
            // the caller as an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.flush();
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            // For status 400 and above the error stream is read, so the caller gets the server's
            // error body rather than an exception; only a missing stream throws.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4096-byte chunks until the end of the stream, then decodes the whole body as
            // UTF-8 at once, so a multibyte character split across two chunks still decodes
            // correctly.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // The connection is released whether the request returns or throws.
            conn.disconnect();
        }
    }

    public static JSONObject parseJson(String json) throws JSONException {
        // Throws JSONException for text that is not a JSON object, so callers must handle it.
        return new JSONObject(json);
    }

    // items of the form key":"value become {"key":"value",...}
    public static String listToJson(List<?> list) {
        StringBuilder sb = new StringBuilder("{");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                // Each item's text is put between quotes unchanged, so the items a":"1 and b":"2
                // give {"a":"1","b":"2"}; an empty or null list gives {}.
                sb.append("\"").append(list.get(i)).append("\"");
            }
        }
        return sb.append("}").toString();
    }

    // a channel's login data (user.thirdpartylogin's checkSign) from key":"value items
    public static String getLoginData(ArrayList<String> list) {
        return listToJson(list);
    }

    // a whole number from a number or its text; 0 for anything else
    public static int parseInt(Object value) {
        // intValue truncates toward zero, so 3.9 gives 3. Text is trimmed first, so " 42 " gives
        // 42, while "4.2", null or text beyond the int range give 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the result on one line with no line breaks; null data gives "" instead of
        // throwing.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The logged-in user's rule of the given kind in mark2, the login's JSON object of rules by
     * number; "" without one. 1000 is the real-name rule: "1" a login needs the real name, "2",
     * "6" and "7" a login goes on without it.
     */
    public static String getTypeFromMark2(int kind) {
        try {
            // Any exception while reading or parsing mark2 gives ""; optString also gives "" when
            // the kind is missing.
            return new JSONObject(Beldelin.getUserEntity().getMark2()).optString(String.valueOf(kind));
        } catch (Exception e) {
            return "";
        }
    }

    // the platform checks the real name of the logged-in user (its anti-addiction state counts)
    public static boolean isCertification() {
        String type = getTypeFromMark2(1000);
        // An empty rule or "0" means no real-name check; any other value, such as "1" or "2",
        // counts as one.
        return !TextUtils.isEmpty(type) && !"0".equals(type);
    }

    // the platform checks the real name and the user has given none yet: the real-name page opens
    public static boolean isNeedRealName() {
        // isCertification is tested first, so when there is no rule the user's indulge value is
        // never read.
        return isCertification() && TextUtils.isEmpty(Beldelin.getUserEntity().getIndulge());
    }

    // the meta-data value as text, or null when the key is absent
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key gives null, unlike readPrefs, which gives "". A numeric value comes
            // back as its text, so 10 gives "10".
            if (appInfo.metaData == null || !appInfo.metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(appInfo.metaData.get(key));
        } catch (Exception e) {
            return null;
        }
    }

    // an intent for the named activity, or null when the class or its declaration is missing
    public static Intent getIntent(Context context, String className) {
        try {
            Intent intent = new Intent(context, Class.forName(className));
            // An existing class is not enough: the intent is returned only when the package
            // manager resolves it to an activity.
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                return intent;
            }
        } catch (Exception e) {
            logd("BeldelinUtil", "getIntent:" + e.getMessage());
        }
        return null;
    }

    public static String readPrefs(Context context, String file, String key) {
        // A missing key reads as ""; the files are private to the app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savePrefs(Context context, String file, String key, String value) {
        // commit writes synchronously, so the value is stored before this returns.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    // a value the SDK keeps for itself, read through the game's activity
    static String readData(String key) {
        // Gives "" when there is no live activity, such as before any call that sets activityRef
        // or after the activity has been collected.
        if (!BeldelinProxy.getInstance().hasActivity()) {
            return "";
        }
        return readPrefs(BeldelinProxy.getInstance().activityRef.get(), PREFS, key);
    }

    public static String getNetworkCountryIso(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This getter and the device getters after it turn a missing service, a null value or
            // any exception into "".
            return tm == null || tm.getNetworkCountryIso() == null ? "" : tm.getNetworkCountryIso();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalNetwordTypeName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Gives "" when no network is active; otherwise the type name, such as WIFI or MOBILE.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    // the IMEI; "" where the system withholds it
    public static String getLocalDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException without the phone-state permission; the catch
            // turns that into "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    // the device's first global IPv6 address; "" without one
    public static String getLocalIpV6() {
        try {
            // Goes through the interfaces and their addresses in the order the system lists them,
            // and returns the first IPv6 address that is neither loopback nor link-local. IPv4
            // addresses are skipped, and a null interface list ends in the catch.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            logd("BeldelinUtil", "getLocalIpV6:" + e.getMessage());
        }
        return "";
    }

    // a random id made once and kept in the preferences
    public static String getDeviceUuid(Context context) {
        // Created on first use and saved, so the same value comes back on each later call while
        // the app's data is kept.
        String uuid = readPrefs(context, PREFS, "uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            savePrefs(context, PREFS, "uuid", uuid);
        }
        return uuid;
    }

    // this device's id for automatic accounts: 32 hex digits
    public static String getAutoId(Context context) {
        // Uses the saved UUID when the Android id is empty. Either source is hashed by md5, so the
        // result has the same 32-digit form whichever source gave it.
        String id = getLocalAndroidId(context);
        if (TextUtils.isEmpty(id)) {
            id = getDeviceUuid(context);
        }
        return md5(id);
    }

    // the advertising id needs Google Play services, which this SDK does not carry
    public static String getGoogleAdvertisingId(Context context) {
        return "";
    }

    public static int getApplicationVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Gives 0 when the package info cannot be read.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getApplicationVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        try {
            // The label the launcher shows, or "" on failure.
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String rot13(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                // Moves a letter 13 places within its case and wraps around, so applying it twice
                // gives back the input: 'n' is 13, (13+13)%26 = 0, which gives 'a'. Other
                // characters pass through unchanged.
                c = (char) ('a' + (c - 'a' + 13) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 13) % 26);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String rot47(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            if (c >= '!' && c <= '~') {
                // Rotates the 94 printable ASCII characters from '!' to '~' by 47, so it is also
                // its own inverse: 'A' is 32 past '!', (32+47)%94 = 79, which gives 'p'. Spaces
                // and other characters pass through unchanged.
                c = (char) ('!' + (c - '!' + 47) % 94);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    // RSA (PKCS#1) with the given X.509 public key, base64 without line breaks; "" on failure
    public static String encryptByPublic(String data, String key) {
        try {
            // key is base64 X.509 public-key text, like publicKey. With PKCS#1 padding one call
            // takes at most the key's size in bytes minus 11; longer data makes doFinal throw, and
            // the method then gives "".
            PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            // The data is encoded as UTF-8 first. PKCS#1 encryption padding is random, so the same
            // data gives a different result on each call.
            return Base64.encodeToString(cipher.doFinal(String.valueOf(data).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            logd("BeldelinUtil", "encryptByPublic:" + e.getMessage());
            return "";
        }
    }
}
