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
	 * Indexed by billing response code 0 to 8.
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
	 * Index 0 is success, and index n from 1 up holds code -(1000 + n). For example, index 5 is
	 * -1005, user cancelled.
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
	
	boolean bound = false;
	IInAppBillingService billingService = null;
	private ServiceConnection connection = null;
	GooglePlaySdk$FinishedListener<Purchase> purchaseListener = null;
	
	private GooglePlaySdk() {
		
	}
	
	/**
	 * When not bound, binding is attempted only if the Play Store billing service resolves. If it
	 * doesn't, the callback is notified on a separate thread. bound keeps bindService's result, so
	 * a failed bind is retried on the next call or on onResume. When bound but the service is not
	 * yet connected, the callback is not run here.
	 */
	private void bindBillingService(final Activity activity, final GooglePlaySdk$FinishedListener<List<Purchase>> callback) {
		BeldelinUtil.logd("beldelin.GooglePlaySdk", "bindService:" + bound);
		if (!bound) {
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			List<ResolveInfo> list = activity.getPackageManager().queryIntentServices(serviceIntent, 0);
			if (list == null || list.isEmpty()) {
				if (callback != null) {
					new NotifyUnavailableThread(this, callback).start();
				}
			} else {
				connection = new BillingServiceConnection(this, activity, callback);
				bound = activity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
			}
		} else {
			if (billingService != null) {
				queryPurchasesInBackground(activity, callback);
			} 
		}
	}
	
	final void queryPurchasesInBackground(Activity activity, GooglePlaySdk$FinishedListener<List<Purchase>> callback) {
		new QueryPurchasesThread(this, activity, callback).start();
	}
	
	/**
	 * Pages through owned in-app items until the continuation token is empty. A non-zero page
	 * response adds nothing but still follows the token. Any exception stops paging and returns
	 * what was collected so far. Data and signature lists are paired by index.
	 */
	final List<Purchase> getPurchases(final Activity activity) {
		List<Purchase> purchases = new ArrayList<Purchase>();
		String continueToken = null;
		do {
			try {
				BeldelinUtil.logd("beldelin.GooglePlaySdk", "Calling getPurchases with continuation token: " + continueToken);
				Bundle ownedItems = billingService.getPurchases(3, activity.getPackageName(), "inapp", continueToken);
				
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		
					for (int i = 0; i < purchaseDataList.size(); ++i) {
						Purchase data = new Purchase("inapp", purchaseDataList.get(i), signatureList.get(i));
						purchases.add(data);
					}
				}
	
				continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				
			} catch (Exception e) {
				String value = e.getMessage();
				break;
			}
		} while (!TextUtils.isEmpty(continueToken));
		
		return purchases;
	}

	public void getPromotions(Activity activity, GooglePlaySdk$FinishedListener<List<Purchase>> callback) {
		bindBillingService(activity, new PromotionsListener(this, callback));
	}
	
	/**
	 * With needNotify, the purchase is reported to the platform order list before it is consumed.
	 * goods_id is sku + "___" + payload, for example "gem100___ord1". Returns the billing response
	 * code, or 3 when not connected and 6 when the call throws.
	 */
	final int consumeInternal(final Activity activity, final Purchase purchase, boolean needNotify) {
		final String name = "beldelin.GooglePlaySdk";
		BeldelinUtil.logd(name, "consume:" + purchase); 
		if (needNotify) {
			final Bundle custom_info = new Bundle();
			custom_info.putString("channel", "googleplay");
			custom_info.putString("signture_data", purchase.getOriginalJson());
			custom_info.putString("signture", purchase.getSignature());
			custom_info.putString("goods_id", purchase.getSku() + "___" + purchase.getDeveloperPayload());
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

	public void consumePurchase(final Activity activity, final Purchase itemInfo, final GooglePlaySdk$FinishedListener<Purchase> callback) {
		new ConsumePurchaseThread(this, activity, itemInfo, callback).start();
	}
	
	protected void purchase(final Activity activity, final String productId, final int request) {
		BeldelinToastUtil.showProgressDialog(activity, "", BeldelinLang.getInstance().loading());
		// Cleared so that no earlier purchase's listener receives this purchase's result.
		purchaseListener = null;
		
		// connect to Google Play Store Service
		bindBillingService(activity, new PurchaseStarter(this, productId, request, activity));
	}
	
	public void getSkuDetails(final Activity activity, ArrayList<String> skuList,  GooglePlaySdk$FinishedListener<ArrayList<String>> callback) {
		bindBillingService(activity, new SkuDetailsStarter(this, skuList, activity, callback));
	}

	/**
	 * Passes a null callback, so a missing billing service is not reported here.
	 */
	public void onResume(Activity activity) {
		if (!bound) {
			// reconnect to Google Play Store Service if not bound
			bindBillingService(activity, null);
		}
	}

	public void onDestroy(Activity activity) {
		// unbind billing service
		if (bound && connection != null) {
			try {
				// The fields are reset even if unbinding fails, so the next call binds again.
				activity.unbindService(connection);
			} catch (Exception ex) {
				// Not bound, Ok
			}
			bound = false;
			billingService = null;
			connection = null;
		}
	}
	
	/**
	 * Only request code 9003 is handled. An empty developer payload delivers the purchase without
	 * consuming it. Otherwise it is consumed, which reports it to the order list first.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != 9003) {
			return;
		}
		try {
			if (resultCode == Activity.RESULT_OK) {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				if (purchaseData != null && dataSignature != null) {
					Purchase purchase = new Purchase("inapp", purchaseData, dataSignature);
					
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
	private void postResult(GooglePlaySdk$FinishedListener listener, int code, Object result) {
		if (listener != null) {
			BeldelinToastUtil.handler.post(new FinishedNotifier(this, code, listener, result));
		}
	}
	
	// uses getBuyIntentExtraParams when billing API 6 is supported, else getBuyIntent
	private Bundle getBuyIntentBundle(String packageName, String sku, String developerPayload, Bundle extraParams) throws RemoteException {
		// Any non-zero result falls back to the version 3 call, which ignores extraParams.
		if (billingService.isBillingSupported(6, packageName, "inapp") == 0) {
			BeldelinUtil.logd("beldelin.GooglePlaySdk", "use getBuyIntentExtraParams:" + extraParams);
			return billingService.getBuyIntentExtraParams(6, packageName, sku, "inapp", developerPayload, extraParams);
		}
		BeldelinUtil.logd("beldelin.GooglePlaySdk", "use getBuyIntent");
		return billingService.getBuyIntent(3, packageName, sku, "inapp", developerPayload);
	}
	
} //GooglePlaySdk
