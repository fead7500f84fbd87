/*
 * Sends one form-encoded POST off the UI thread and applies the JSON reply to a
 * PurchaseManagerBeldelin on the UI thread. With a purchaseInfo, the reply is a verification, and
 * retcode 0 removes the pending entry with the same transaction id. Without one, and with
 * fetchPending set, the reply's data array becomes PurchaseInfo records merged into the manager's
 * purchases, and retcode 503 schedules a shorter retry while an order is outstanding. A failed
 * request yields an empty string, which both branches ignore.
 */
package app.beldelin;

import android.os.AsyncTask;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.NativeHTTPConnection;
import com.sellerex.titan.PurchaseManager;
import com.sellerex.titan.beldelin.PurchaseManagerBeldelin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Posts up to two form parameters and handles the server's reply on the UI thread. */
public final class PurchaseVerifyTask extends AsyncTask {
    public final PurchaseManagerBeldelin manager;
    /**
     * When purchaseInfo is null, this flag decides whether the reply is read as a purchase list;
     * with both unset the reply is discarded.
     */
    public final boolean fetchPending;
    public final PurchaseManager.PurchaseInfo purchaseInfo;
    /**
     * Keys must be non-null, because isEmpty() is called on them.
     */
    public final String firstKey;
    public final String secondKey;
    public final String firstValue;
    public final String secondValue;

    public PurchaseVerifyTask(PurchaseManagerBeldelin purchaseManagerBeldelin, boolean fetchPending, PurchaseManager.PurchaseInfo purchaseInfo, String firstKey, String firstValue, String secondKey, String secondValue) {
        this.manager = purchaseManagerBeldelin;
        this.fetchPending = fetchPending;
        this.purchaseInfo = purchaseInfo;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The caller passes a String[] to execute(), and its first element is the endpoint URL.
        String url = ((String[]) objArr)[0];
        // This stays empty on any exception or non-200 status, which onPostExecute treats as no
        // reply.
        String response = "";
        String firstKey = this.firstKey;
        String firstValue = this.firstValue;
        String secondKey = this.secondKey;
        String secondValue = this.secondValue;
        this.manager.getClass();
        HttpURLConnection connection = null;
        try {
            connection = NativeHTTPConnection.createConnectionForPost(url);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            // Example: keys a and b with values 1 and "x y" give the body a=1&b=x+y. An empty
            // first key sends an empty body, and the second pair is sent only when the first is.
            if (!firstKey.isEmpty()) {
                stringBuilder.append(URLEncoder.encode(firstKey, "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(firstValue, "UTF-8"));
                if (!secondKey.isEmpty()) {
                    stringBuilder.append("&");
                    stringBuilder.append(URLEncoder.encode(secondKey, "UTF-8"));
                    stringBuilder.append("=");
                    stringBuilder.append(URLEncoder.encode(secondValue, "UTF-8"));
                }
            }
            bufferedWriter.write(stringBuilder.toString());
            bufferedWriter.flush();
            // The body is fully written and closed before getResponseCode() waits for the server's
            // reply.
            bufferedWriter.close();
            outputStream.close();
            if (connection.getResponseCode() == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines are joined without separators, so a multi-line reply arrives as one
                    // string; JSON parsing is unaffected.
                    response = response + readLine;
                }
            }
        } catch (Exception e) {
            // The exception is logged, and whatever was read so far, possibly nothing, is still
            // returned.
            GameApp.debuggerException(e);
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on both the success and the
                // error path.
                connection.disconnect();
            }
        }
        return response;
    }

    @Override
    public final void onPostExecute(Object obj) {
        String response = (String) obj;
        PurchaseManager.PurchaseInfo purchaseInfo = this.purchaseInfo;
        PurchaseManagerBeldelin purchaseManagerBeldelin = this.manager;
        if (purchaseInfo != null) {
            // Verification reply: drop the matching pending entry on success
            if (response != null && !response.isEmpty()) {
                try {
                    // A reply that is not JSON or lacks retcode throws and is logged by the catch
                    // below, and the pending entry then stays.
                    if (new JSONObject(response).getInt("retcode") == 0) {
                        int i = 0;
                        while (i < purchaseManagerBeldelin.pendingVerifications.size()) {
                            PurchaseManager.PurchaseInfo pending = (PurchaseManager.PurchaseInfo) purchaseManagerBeldelin.pendingVerifications.get(i);
                            // Only the first entry with a matching transaction id is removed
                            // before returning; with no match, nothing changes.
                            if (purchaseInfo.transactionId.equals(pending.transactionId)) {
                                purchaseManagerBeldelin.pendingVerifications.remove(i);
                                return;
                            }
                            i++;
                        }
                    } else {
                        // A nonzero retcode keeps the entry pending and logs the raw reply.
                        GameApp.debuggerWarning(response);
                    }
                } catch (Exception e) {
                    GameApp.debuggerException(e);
                }
            }
        } else if (this.fetchPending && response != null && !response.isEmpty()) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                int retcode = jSONObject.getInt("retcode");
                if (retcode == 0) {
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    for (int index = 0; index < jSONArray.length(); index++) {
                        // A malformed entry throws and stops the loop, but entries merged before
                        // it stay in purchases.
                        JSONObject entry = jSONArray.getJSONObject(index);
                        PurchaseManager.PurchaseInfo received = new PurchaseManager.PurchaseInfo();
                        String orderId = entry.getString("partnersorderid");
                        // Receiving the awaited order clears pendingOrderId, which also disables
                        // the 503 retry branch below.
                        if (orderId.equals(purchaseManagerBeldelin.pendingOrderId)) {
                            purchaseManagerBeldelin.pendingOrderId = "";
                        }
                        entry.toString();
                        String historyId = entry.getString("history_id");
                        String token = entry.getString("token");
                        // The token is stored as both token and receipt, so the duplicate check
                        // below compares the token and the history id.
                        received.transactionId = historyId;
                        received.orderId = orderId;
                        received.token = token;
                        received.receipt = token;
                        // Add only purchases that are not yet known
                        boolean known = false;
                        int i = 0;
                        while (i < purchaseManagerBeldelin.purchases.size()) {
                            PurchaseManager.PurchaseInfo existing = (PurchaseManager.PurchaseInfo) purchaseManagerBeldelin.purchases.get(i);
                            if (existing.receipt.equals(received.receipt) && existing.transactionId.equals(received.transactionId)) {
                                known = true;
                                break;
                            }
                            i++;
                        }
                        if (!known) {
                            purchaseManagerBeldelin.purchases.add(received);
                        }
                        // Each entry in the data array resets the poll delay and the retry count;
                        // an empty array leaves both unchanged.
                        purchaseManagerBeldelin.pollDelay = 0;
                        purchaseManagerBeldelin.retriesLeft = 0;
                    }
                } else if (retcode == 503) {
                    // Example: with an order outstanding and retriesLeft 3, a 503 sets pollDelay
                    // to 2000 and retriesLeft to 2. After three such replies retriesLeft is 0, and
                    // further 503s change nothing.
                    if (!purchaseManagerBeldelin.pendingOrderId.isEmpty()) {
                        int retries = purchaseManagerBeldelin.retriesLeft;
                        if (retries > 0) {
                            purchaseManagerBeldelin.pollDelay = 2000;
                            retries--;
                            purchaseManagerBeldelin.retriesLeft = retries;
                        }
                    }
                } else {
                    GameApp.debuggerWarning(response);
                }
            } catch (Exception e2) {
                GameApp.debuggerException(e2);
            }
        }
    }
}
