/*
 * Wraps Google Play's in-app billing service (IInAppBillingService, API version 3, and version 6
 * for extra buy parameters) to buy, consume and list in-app products. Every public request first
 * goes through bindBillingService. The first call binds the service, and once
 * BillingServiceConnection finds in-app billing supported it queries the owned purchases; later
 * calls with the service connected query them straight away. That owned list reaches a
 * FinishedListener that does the real work: PurchaseStarter, SkuDetailsStarter or
 * PromotionsListener. Blocking service calls run on new threads, and results return to the main
 * thread through postResult. A purchase ends in onActivityResult with request code 9003, which
 * reports through purchaseListener, set by PurchaseStarter. bound, billingService and connection
 * are shared state set by binding and connecting, and cleared by onDestroy.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaySdk {
	
	/**
	 * Indexed by billing response code 0 to 8, through message().
	 */
	static final String[] responseMessages = {
		 "0:OK",
         "1:User Canceled",
         "2:Unknown",
         "3:Billing Unavailable",
         "4:Item unavailable",
         "5:Developer Error",
         "6:Error",
         "7:Item Already Owned",
         "8:Item not owned"
	};
	/**
	 * Index i holds code -1000 - i, for example index 5 for -1005. Index 0 stands for OK.
	 */
	static final String[] billingErrorMessages = {
	     "0:OK/",
	     "-1001:Remote exception during initialization",
	     "-1002:Bad response received",
	     "-1003:Purchase signature verification failed",
	     "-1004:Send intent failed",
	     "-1005:User cancelled",
	     "-1006:Unknown purchase response",
	     "-1007:Missing token",
	     "-1008:Unknown error",
	     "-1009:Subscriptions not available",
	     "-1010:Invalid consumption attempt"
	};

	private static final GooglePlaySdk INSTANCE = new GooglePlaySdk();

    public static GooglePlaySdk getInstance() {
        return INSTANCE;
    }
	
	/**
	 * True once bindService has accepted the request. The service may not be connected yet, so
	 * billingService can still be null.
	 */
	boolean bound = false;
	/**
	 * Set in onServiceConnected and cleared on disconnect or onDestroy. Every service call needs
	 * it set.
	 */
	IInAppBillingService billingService = null;
	private ServiceConnection connection = null;
	/**
	 * Set by PurchaseStarter just before the buy page opens, and read by onActivityResult.
	 */
	FinishedListener<Purchase> purchaseListener = null;
	
	private GooglePlaySdk() {
		
	}
	
	private void bindBillingService(final Activity activity, final FinishedListener<List<Purchase>> callback) {
		BeldelinUtil.logd("beldelin.GooglePlaySdk", "bindService:" + bound);
		if (!bound) {
			// The package must be set, because Android 5 and later refuses to bind implicit
			// service intents.
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			// If the Play Store offers no such service, the callback gets 3 (billing unavailable)
			// from another thread, posted to the main thread.
			List<ResolveInfo> list = activity.getPackageManager().queryIntentServices(serviceIntent, 0);
			if (list == null || list.isEmpty()) {
				if (callback != null) {
					new NotifyUnavailableThread(this, callback).start();
				}
			} else {
				connection = new BillingServiceConnection(this, activity, callback);
				// The connection is kept so onDestroy can unbind it.
				bound = activity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
			}
		} else {
			if (billingService != null) {
				queryPurchasesInBackground(activity, callback);
			} 
		}
	}
	
	final void queryPurchasesInBackground(Activity activity, FinishedListener<List<Purchase>> callback) {
		new QueryPurchasesThread(this, activity, callback).start();
	}
	
	/**
	 * A blocking call: it must run off the main thread with billingService connected. Results come
	 * in pages, and the loop follows INAPP_CONTINUATION_TOKEN until it is empty.
	 */
	final List<Purchase> getPurchases(final Activity activity) {
		List<Purchase> purchases = new ArrayList<Purchase>();
		String continueToken = null;
		do {
			try {
				BeldelinUtil.logd("beldelin.GooglePlaySdk", "Calling getPurchases with continuation token: " + continueToken);
				Bundle ownedItems = billingService.getPurchases(3, activity.getPackageName(), "inapp", continueToken);
				
				int response = ownedItems.getInt("RESPONSE_CODE");
				// A nonzero response skips that page's items, but its continuation token is still
				// read.
				if (response == 0) {
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		
					// The data and signature lists run in parallel: entry i of each belongs to the
					// same purchase.
					for (int i = 0; i < purchaseDataList.size(); ++i) {
						Purchase data = new Purchase("inapp", purchaseDataList.get(i), signatureList.get(i));
						purchases.add(data);
					}
				}
	
				continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				
			} catch (Exception e) {
				// Any exception, including bad purchase JSON, stops paging and returns the
				// purchases gathered so far.
				String value = e.getMessage();
				break;
			}
		} while (!TextUtils.isEmpty(continueToken));
		
		return purchases;
	}

	public void getPromotions(Activity activity, FinishedListener<List<Purchase>> callback) {
		bindBillingService(activity, new PromotionsListener(this, callback));
	}
	
	/**
	 * A blocking call. It returns the service's response code: 0 on success, 3 when the service is
	 * not bound and connected, and 6 when the call throws.
	 */
	final int consumeInternal(final Activity activity, final Purchase purchase, boolean needNotify) {
		final String name = "beldelin.GooglePlaySdk";
		BeldelinUtil.logd(name, "consume:" + purchase); 
		// The purchase is reported to the order list before it is consumed, so the report happens
		// even if consuming fails.
		if (needNotify) {
			final Bundle custom_info = new Bundle();
			custom_info.putString("channel", "googleplay");
			custom_info.putString("signture_data", purchase.getOriginalJson());
			custom_info.putString("signture", purchase.getSignature());
			// For example, sku "gem_100" with payload "A1" gives "gem_100___A1".
			custom_info.putString("goods_id", purchase.getSku() + "___" + purchase.getDeveloperPayload());
			// The payload is the platform order id that PurchaseStarter passed to the buy page.
			custom_info.putString("order_id", purchase.getDeveloperPayload());
			custom_info.putString("pay_partners_order_id", Beldelin.getPartenersOrderId());
			
			BeldelinOrderListUtil.getInstance(activity).platFormPurchase(custom_info);
			BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
		}
		if (bound && connection != null && billingService != null) {

			try {
				int response = billingService.consumePurchase(3, activity.getPackageName(), purchase.getToken());
				return response;
			} catch (Exception e) {
				String value = e.getMessage();
				return 6;
			}
		} else {
			return 3;
		}
	}

	public void consumePurchase(final Activity activity, final Purchase itemInfo, final FinishedListener<Purchase> callback) {
		new ConsumePurchaseThread(this, activity, itemInfo, callback).start();
	}
	
	protected void purchase(final Activity activity, final String productId, final int request) {
		// Hidden by PurchaseStarter.close once the purchase ends.
		BeldelinToastUtil.showProgressDialog(activity, "", BeldelinLang.getInstance().loading());
		// Cleared so onActivityResult cannot report to an earlier purchase's listener before this
		// one sets its own.
		purchaseListener = null;
		
		// connect to Google Play Store Service
		bindBillingService(activity, new PurchaseStarter(this, productId, request, activity));
	}
	
	public void getSkuDetails(final Activity activity, ArrayList<String> skuList,  FinishedListener<ArrayList<String>> callback) {
		bindBillingService(activity, new SkuDetailsStarter(this, skuList, activity, callback));
	}

	public void onResume(Activity activity) {
		// Rebinds without a callback, so connecting reports nothing.
		if (!bound) {
			// reconnect to Google Play Store Service if not bound
			bindBillingService(activity, null);
		}
	}

	public void onDestroy(Activity activity) {
		// unbind billing service
		if (bound && connection != null) {
			// unbindService throws if the connection was never registered, which is ignored here.
			try {
				activity.unbindService(connection);
			} catch (Exception ex) {
				// Not bound, Ok
			}
			// Clearing the state makes the next request bind again.
			bound = false;
			billingService = null;
			connection = null;
		}
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Only 9003 is handled, so purchase must be called with 9003 as its request.
		if (requestCode != 9003) {
			return;
		}
		try {
			if (resultCode == Activity.RESULT_OK) {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				if (purchaseData != null && dataSignature != null) {
					Purchase purchase = new Purchase("inapp", purchaseData, dataSignature);
					
					// A purchase without a developer payload is reported at once with code 0 and
					// is not consumed. One with a payload is consumed on a thread, and the
					// listener gets the consume result.
					if (TextUtils.isEmpty(purchase.getDeveloperPayload())) {
						purchaseListener.onFinished(0, billingErrorMessages[0], purchase);
					} else {
						consumePurchase(activity, purchase, purchaseListener);
					}
				} else {
					if (purchaseListener != null) {
						purchaseListener.onFinished(6, billingErrorMessages[6], null);
					}
				}
				
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled buy page reports -1005.
				if (purchaseListener != null) {
					purchaseListener.onFinished(-1005, billingErrorMessages[5], null);
				}
			} else {
				if (purchaseListener != null) {
					purchaseListener.onFinished(6, billingErrorMessages[6], null);
				}
			}
		} catch (Exception ex) {
			String reason = "onActivityResult:" + ex.getMessage();
			if (purchaseListener != null) {
				purchaseListener.onFinished(6, billingErrorMessages[6], null);
			}
		}
	}
	
	// delivers the result to the listener on the main thread
	private void postResult(FinishedListener listener, int code, Object result) {
		if (listener != null) {
			// The listener gets message(code) as its text, not a caller's text.
			BeldelinToastUtil.handler.post(new FinishedNotifier(this, code, listener, result));
		}
	}
	
	// uses getBuyIntentExtraParams when billing API 6 is supported, else getBuyIntent
	private Bundle getBuyIntentBundle(String packageName, String sku, String developerPayload, Bundle extraParams) throws RemoteException {
		if (billingService.isBillingSupported(6, packageName, "inapp") == 0) {
			BeldelinUtil.logd("beldelin.GooglePlaySdk", "use getBuyIntentExtraParams:" + extraParams);
			return billingService.getBuyIntentExtraParams(6, packageName, sku, "inapp", developerPayload, extraParams);
		}
		BeldelinUtil.logd("beldelin.GooglePlaySdk", "use getBuyIntent");
		return billingService.getBuyIntent(3, packageName, sku, "inapp", developerPayload);
	}
	

	public interface FinishedListener<T> {
		void onFinished(int code, String msg, T result);
	}

	// the text of a billing response code (0 to 8) or of an SDK error code (-1001 to -1010)
	static String message(int code) {
		if (code >= 0 && code < responseMessages.length) {
			return responseMessages[code];
		}
		// Covers -1001 through -1010. For example, -1004 gives index 4, "-1004:Send intent
		// failed". Other codes, such as 9 or -1, come back as their number.
		if (code <= -1001 && code > -1001 - (billingErrorMessages.length - 1)) {
			return billingErrorMessages[-code - 1000];
		}
		return String.valueOf(code);
	}

	/**
	 * An in-app purchase as the store reports it: its JSON (productId, orderId, purchaseToken,
	 * developerPayload, ...) and its signature.
	 */
	public static final class Purchase {
		final String itemType;
		final String originalJson;
		final String signature;
		final String sku;
		final String developerPayload;
		final String token;

		Purchase(String itemType, String json, String signature) throws org.json.JSONException {
			this.itemType = itemType;
			this.originalJson = json;
			this.signature = signature;
			org.json.JSONObject o = new org.json.JSONObject(json);
			// optString gives "" for a missing key, so a purchase without a payload counts as
			// empty in TextUtils.isEmpty.
			this.sku = o.optString("productId");
			this.developerPayload = o.optString("developerPayload");
			// Uses "token" if present, else "purchaseToken", else "".
			this.token = o.optString("token", o.optString("purchaseToken"));
		}

		public String getOriginalJson() {
			return originalJson;
		}

		public String getSignature() {
			return signature;
		}

		public String getSku() {
			return sku;
		}

		public String getDeveloperPayload() {
			return developerPayload;
		}

		public String getToken() {
			return token;
		}

		@Override
		public String toString() {
			return "Purchase(type:" + itemType + "):" + originalJson;
		}
	}

	// delivers a result on the main thread
	static final class FinishedNotifier implements Runnable {
		final int code;
		final FinishedListener listener;
		final Object result;

		FinishedNotifier(GooglePlaySdk sdk, int code, FinishedListener listener, Object result) {
			this.code = code;
			this.listener = listener;
			this.result = result;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void run() {
			listener.onFinished(code, message(code), result);
		}
	}

	/**
	 * Takes the billing service once bound: with in-app billing supported, the owned purchases go
	 * to the callback; else the callback gets 3 (billing unavailable).
	 */
	static final class BillingServiceConnection implements ServiceConnection {
		final GooglePlaySdk sdk;
		final Activity activity;
		final FinishedListener<List<Purchase>> callback;

		BillingServiceConnection(GooglePlaySdk sdk, Activity activity, FinishedListener<List<Purchase>> callback) {
			this.sdk = sdk;
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
			BeldelinUtil.logd("beldelin.GooglePlaySdk", "onServiceConnected:" + name);
			sdk.billingService = IInAppBillingService.Stub.asInterface(service);
			// Stays 3 if asInterface returns null. A RemoteException becomes -1001.
			int supported = 3;
			try {
				if (sdk.billingService != null) {
					supported = sdk.billingService.isBillingSupported(3, activity.getPackageName(), "inapp");
				}
			} catch (RemoteException e) {
				supported = -1001;
			}
			// onServiceConnected runs on the main thread, so the query moves to a thread. An
			// unsupported code goes to the callback, and a null callback just gets nothing.
			if (supported != 0) {
				sdk.postResult(callback, supported, null);
			} else if (callback != null) {
				sdk.queryPurchasesInBackground(activity, callback);
			}
		}

		@Override
		public void onServiceDisconnected(android.content.ComponentName name) {
			BeldelinUtil.logd("beldelin.GooglePlaySdk", "onServiceDisconnected:" + name);
			// bound and connection are kept. The system calls onServiceConnected again when the
			// service comes back.
			sdk.billingService = null;
		}
	}

	// the billing service does not resolve on this device
	static final class NotifyUnavailableThread extends Thread {
		final GooglePlaySdk sdk;
		final FinishedListener callback;

		NotifyUnavailableThread(GooglePlaySdk sdk, FinishedListener callback) {
			this.sdk = sdk;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Posting means the callback runs on the main thread after the request returns, not
			// inside it.
			sdk.postResult(callback, 3, null);
		}
	}

	static final class QueryPurchasesThread extends Thread {
		final GooglePlaySdk sdk;
		final Activity activity;
		final FinishedListener<List<Purchase>> callback;

		QueryPurchasesThread(GooglePlaySdk sdk, Activity activity, FinishedListener<List<Purchase>> callback) {
			this.sdk = sdk;
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void run() {
			// Always reports 0, even when paging stopped early with only part of the list.
			sdk.postResult(callback, 0, sdk.getPurchases(activity));
		}
	}

	// promotions: owned purchases made outside the game (without a developer payload)
	static final class PromotionsListener implements FinishedListener<List<Purchase>> {
		final GooglePlaySdk sdk;
		final FinishedListener<List<Purchase>> callback;

		PromotionsListener(GooglePlaySdk sdk, FinishedListener<List<Purchase>> callback) {
			this.sdk = sdk;
			this.callback = callback;
		}

		@Override
		public void onFinished(int code, String msg, List<Purchase> owned) {
			List<Purchase> promotions = new ArrayList<Purchase>();
			if (owned != null) {
				for (Purchase purchase : owned) {
					if (TextUtils.isEmpty(purchase.getDeveloperPayload())) {
						promotions.add(purchase);
					}
				}
			}
			if (callback != null) {
				// On a failure code the callback gets null rather than an empty list.
				callback.onFinished(code, msg, code == 0 ? promotions : null);
			}
		}
	}

	// reports the purchase to the platform's order list, consumes it, and gives the result
	static final class ConsumePurchaseThread extends Thread {
		final GooglePlaySdk sdk;
		final Activity activity;
		final Purchase purchase;
		final FinishedListener<Purchase> callback;

		ConsumePurchaseThread(GooglePlaySdk sdk, Activity activity, Purchase purchase, FinishedListener<Purchase> callback) {
			this.sdk = sdk;
			this.activity = activity;
			this.purchase = purchase;
			this.callback = callback;
		}

		@Override
		public void run() {
			// The result code is consumeInternal's response code.
			sdk.postResult(callback, sdk.consumeInternal(activity, purchase, true), purchase);
		}
	}

	/**
	 * A purchase once the billing service is bound: owned purchases of earlier orders are
	 * delivered and consumed first, then the platform's order is made (its order_id is the
	 * developer payload; the order list keeps it for the history page) and the store's buy page
	 * opens with the request code. The purchase's end comes back as purchaseClose: 0 once the
	 * bought item is delivered and consumed.
	 */
	static final class PurchaseStarter implements FinishedListener<List<Purchase>>, Runnable {
		final GooglePlaySdk sdk;
		final String productId;
		final int request;
		final Activity activity;
		List<Purchase> owned;

		PurchaseStarter(GooglePlaySdk sdk, String productId, int request, Activity activity) {
			this.sdk = sdk;
			this.productId = productId;
			this.request = request;
			this.activity = activity;
		}

		@Override
		public void onFinished(int code, String msg, List<Purchase> owned) {
			// A bind or query failure, such as 3, ends the purchase at once.
			if (code != 0) {
				close(code, msg);
				return;
			}
			this.owned = owned;
			// Getting the order and calling the service both block, and onFinished runs on the
			// main thread, so the work moves to a new thread.
			new Thread(this).start();
		}

		@Override
		public void run() {
			// Purchases with a payload come from earlier orders not yet consumed. Those without a
			// payload (promotions) are left alone.
			for (Purchase purchase : owned) {
				if (!TextUtils.isEmpty(purchase.getDeveloperPayload())) {
					sdk.consumeInternal(activity, purchase, true);
				}
			}
			com.beldelin.platform.android.BeldelinDataEntity order = Beldelin.getOrder("googleplay");
			String orderId = "";
			try {
				orderId = new org.json.JSONObject(order.getData()).getString("order_id");
			} catch (Exception e) {
				BeldelinUtil.logd("beldelin.GooglePlaySdk", "getOrder:" + order.getRetcode() + ":" + order.getRetmsg());
			}
			// A retcode of 0 without an order id ends with 6. Otherwise the platform's retcode and
			// message are passed on.
			if (order.getRetcode() != 0 || TextUtils.isEmpty(orderId)) {
				close(order.getRetcode() == 0 ? 6 : order.getRetcode(), order.getRetmsg());
				return;
			}
			BeldelinOrderListUtil.getInstance(activity).addOrder(Beldelin.getUserId(), Beldelin.getServerId(), orderId);
			try {
				Bundle buy = sdk.getBuyIntentBundle(activity.getPackageName(), productId, orderId, new Bundle());
				int response = buy.getInt("RESPONSE_CODE");
				final android.app.PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
				if (response != 0 || pendingIntent == null) {
					// For example, response 7 closes with 7 and "7:Item Already Owned". A missing
					// intent closes with -1002.
					close(response != 0 ? response : -1002, message(response != 0 ? response : -1002));
					return;
				}
				sdk.purchaseListener = new FinishedListener<Purchase>() {
					@Override
					public void onFinished(int code, String msg, Purchase purchase) {
						// onActivityResult ends the purchase with its own code.
						close(code, msg);
					}
				};
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The request code passes through to onActivityResult.
							activity.startIntentSenderForResult(pendingIntent.getIntentSender(), request, new Intent(), 0, 0, 0);
						} catch (Exception e) {
							close(-1004, message(-1004));
						}
					}
				});
			} catch (Exception e) {
				// A RemoteException from the buy request closes with -1001.
				close(-1001, message(-1001));
			}
		}

		void close(int code, String msg) {
			BeldelinToastUtil.hideProgressDialog();
			Beldelin.purchaseClose(code, msg);
		}
	}

	// the store's details (JSON texts) of the given products
	static final class SkuDetailsStarter implements FinishedListener<List<Purchase>>, Runnable {
		final GooglePlaySdk sdk;
		final ArrayList<String> skuList;
		final Activity activity;
		final FinishedListener<ArrayList<String>> callback;

		SkuDetailsStarter(GooglePlaySdk sdk, ArrayList<String> skuList, Activity activity, FinishedListener<ArrayList<String>> callback) {
			this.sdk = sdk;
			this.skuList = skuList;
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void onFinished(int code, String msg, List<Purchase> owned) {
			if (code != 0) {
				sdk.postResult(callback, code, null);
				return;
			}
			// getSkuDetails blocks, so it runs on a new thread.
			new Thread(this).start();
		}

		@Override
		public void run() {
			try {
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", skuList);
				Bundle details = sdk.billingService.getSkuDetails(3, activity.getPackageName(), "inapp", query);
				int response = details.getInt("RESPONSE_CODE");
				// On success the list holds the DETAILS_LIST JSON strings. A nonzero response
				// gives null, and an exception gives 6.
				sdk.postResult(callback, response, response == 0 ? details.getStringArrayList("DETAILS_LIST") : null);
			} catch (Exception e) {
				sdk.postResult(callback, 6, null);
			}
		}
	}

} //GooglePlaySdk
