/*
 * Checks a configured version address for a newer build of the app and, when one is found, shows a
 * prompt whose button opens the update's address. autoUpdate picks the package from the
 * "autoUpdate" setting, resets the retry count and prompt flag, and sends a request; checkUpdate
 * reuses that package with a caller's callback and a progress dialog. requestVersion runs
 * RequestTask on a thread pool, and its reply goes to handleResponse, which caches a good reply in
 * shared preferences and then posts either ShowUpdatePromptTask or a NotifyCallbackTask to the UI
 * thread. Once three requests have been sent since the last autoUpdate, requestVersion replays the
 * cached reply instead of fetching. All state lives on the single instance, so checkUpdate only
 * has a package to check after autoUpdate has accepted one.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinUpdater {
	
	/**
	 * Also names the shared preferences file that holds the last good reply under the key "resp".
	 */
	static String TAG = "BeldelinUpdater";
    private static final BeldelinUpdater INSTANCE = new BeldelinUpdater();
    
    /**
     * Created on the first request and reused by every later one.
     */
    private ExecutorService executor;
    /**
     * Set once a prompt is posted. After that, requestVersion returns at once, handleResponse
     * shows no second prompt and checkUpdate shows no progress dialog. Only autoUpdate clears it.
     */
    private boolean updateShown = false;
	BeldelinLang lang;
	/**
	 * The installed version taken in autoUpdate. It is sent as "version" and compared part by part
	 * in isNewerVersion.
	 */
	String currentVersion = "";
	/**
	 * autoUpdate sets this to null, so its results only hide the progress dialog. checkUpdate
	 * replaces it with the caller's callback.
	 */
	Callback callback;
    /**
     * Stays empty until autoUpdate accepts a setting, and checkUpdate reports code 0 while it is
     * empty.
     */
    String targetPackage;
    /**
     * Counts the requests sent. It is checked before the increment, so after autoUpdate (1) two
     * checkUpdate calls fetch (2, 3) and the next one reads the cache.
     */
    int retryCount = 0;
	/**
	 * Held weakly so the updater does not keep the activity alive. Each step returns early once it
	 * is cleared.
	 */
	WeakReference<Activity> activityRef;
	
    static BeldelinUpdater getInstance() {
        return INSTANCE;
    }

    private BeldelinUpdater() {

    }
    
    final void autoUpdate(Activity _activity) {
    	// The setting names a package, or is "true" for this app's own package. "null", "false" or
    	// empty turn the check off and leave earlier state as it was.
    	String targetPackage = BeldelinConf.getParam("autoUpdate");
    	if ("null".equals(targetPackage)
    			|| "false".equals(targetPackage)) {
    		return;
    	}
    	if (TextUtils.isEmpty(targetPackage)) {
    		return;
    	}
    	if ("true".equals(targetPackage)) {
    		targetPackage = _activity.getPackageName();
    	}
    	BeldelinUtil.logd(TAG, "autoUpdate:" + targetPackage);
    	// These fields reset a fresh check: the retry count, the prompt flag and the callback
    	// start over, and the version is reread from the activity.
    	this.targetPackage = targetPackage;
    	this.retryCount = 0;
    	this.updateShown = false;
    	this.lang = BeldelinLang.getInstance();
    	this.activityRef = new WeakReference<Activity>(_activity);
    	this.currentVersion = BeldelinUtil.getApplicationVersion(_activity);
    	this.callback = null;
    	requestVersion();
    }
    
    /**
     * Unlike autoUpdate, this resets neither the retry count nor the prompt flag, so repeated
     * calls move toward the cached-reply path.
     */
    final void checkUpdate(Activity _activity, Callback _callback) {
    	this.callback = _callback;
    	this.lang = BeldelinLang.getInstance();
    	this.activityRef = new WeakReference<Activity>(_activity);
    	
    	if (TextUtils.isEmpty(targetPackage)) {
        	notifyCallback(0, "Don't need update.");
        	return;
    	} 
    	
    	// The dialog is hidden in handleResponse when a newer version is found, else with the callback.
    	if (!updateShown) {
	    	// Show while loading
	    	BeldelinToastUtil.showProgressDialog(_activity, "", lang.loading());
	    }
    	
    	requestVersion();
    	
    }
    
    final void requestVersion() {
    	// The guards run in order. With a cleared activity or a prompt already shown, the method
    	// returns without reporting anything.
    	if (activityRef.get() == null) {
    		return;
    	}
    	if (updateShown) {
    		return;
    	}

    	// An empty version address reports code 1 before any attempt is counted.
    	if (TextUtils.isEmpty(BeldelinConf.getConf().getVersionUrl().getUrl())) {
    		notifyCallback(1, "request url is empty.");
    		return;
    	}
    	
    	// after three attempts fall back to the last cached response
    	if (retryCount >= 3) {
    		try {
    			// If nothing was cached, the default is an empty string. The cached reply goes
    			// through handleResponse like a fresh one.
    			String resp = activityRef.get().getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("resp", "");
    			handleResponse(resp);
    		} catch (JSONException e) {
    			BeldelinUtil.logd(TAG, ":JSONException:" + e.getMessage());
    			notifyCallback(2, ":JSONException:" + e.getMessage());
    		}
    		return;
    	}
    	
		// The attempt is counted before the task is queued, so a request that later fails still
		// counts toward the limit of three.
		retryCount ++;
    	
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		executor.execute(new RequestTask(this));
	}
    
    /**
     * Runs on a pool thread for fresh replies, or on the caller's thread for a cached one.
     * org.json's getX calls throw JSONException when a key is missing, so retmsg and all five data
     * fields must be present.
     */
    private void handleResponse(String retString) throws JSONException {
		if (activityRef.get() == null) {
			return;
		}
        JSONObject reply = BeldelinUtil.parseJson(retString);
        
        int retCode = reply.getInt("retcode");
        String retmsg = reply.getString("retmsg");
        
        do {
        	if (retCode == 0) {
        		JSONObject jsonObject = reply.getJSONObject("data");
                String newVersion = jsonObject.getString("last_version");
                boolean forceUpdate = jsonObject.getBoolean("force_update"); 
                int updateType = jsonObject.getInt("update_type");
                String url = jsonObject.getString("update_url");
                String description = jsonObject.getString("update_notice");
                
                // Only a retcode 0 reply with all data fields is cached, and it is cached before
                // the version check, so a reply that needs no update is cached too. commit writes
                // at once.
                activityRef.get().getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
                	.putString("resp", retString)
                	.commit();
                
                // For example, "1.2.10" against "1.2.9" is newer because parts compare as numbers.
                if (isNewerVersion(newVersion, currentVersion)) {
                	BeldelinToastUtil.hideProgressDialog();
                	
                	if (activityRef.get() == null) {
                		return;
                	}
            		if (updateShown) {
            			return;
            		}
            		// The flag is set before posting, so later replies and requests stop even
            		// before the dialog appears.
            		updateShown = true;
            		
            		activityRef.get().runOnUiThread(new ShowUpdatePromptTask(this, description, forceUpdate, updateType, newVersion, url));
                	
                } else {
                	
                	notifyCallback(0, "Don't need update");
                	
                }
            } else {
            	
            	// A nonzero retcode reports code 2 with the server's retmsg.
            	notifyCallback(2, retmsg);
            }
        } while (false);
	}
    
    /**
     * 
     * @param newVersion
     * @param currentVersion
     * @return true newVersion > currentVersion
     */
    private static boolean isNewerVersion(String newVersion, String currentVersion) {
    	// An empty or null new version never prompts. currentVersion must not be null because it
    	// is split below.
    	if (newVersion == null || "".equals(newVersion)) {
    		return false;
    	}
    	
    	String[] current = currentVersion.split("\\.");
    	String[] last = newVersion.split("\\.");
    	
    	// The shorter version is padded with zeros. "1.2" against "1.2.0" gives equal, so false;
    	// "1.2" against "1.2.1" gives true.
    	int maxLength = current.length > last.length ? current.length : last.length;
    	for (int i = 0; i < maxLength; i++) {
    		try {
	    		int c = i >= current.length ? 0 : Integer.parseInt(current[i]);
	    		int l = i >= last.length ? 0 : Integer.parseInt(last[i]);
	    		if (l > c) {
	    			return true;
	    		} else if (l < c) {
	    			return false;
	    		}
    		} catch (Exception e) {
    			return false;
    		}
    	}
    	// Equal versions are not newer.
    	return false;
    }
    
    private void notifyCallback(int code, String retMsg) {
    	// The call is always logged. It is delivered only while the activity is held, and then on
    	// the UI thread.
    	BeldelinUtil.logd(TAG, "callback:" + code + ":retMsg:" + retMsg + ":" + callback);
    	if (activityRef.get() == null) {
    		return;
    	}
    	activityRef.get().runOnUiThread(new NotifyCallbackTask(this, code, retMsg));
    }
    
    private void openUrl(String url) {
    	if (activityRef.get() != null) {
    		Uri uri = Uri.parse(url);
    		// The system chooses which app handles the address.
    		Intent intent = new Intent("android.intent.action.VIEW", uri);
    		activityRef.get().startActivity(intent);
    	}
    }

    public interface Callback {
        // 0: no update needed, 1: no version address, 2: a failed or bad reply
        void onComplete(int code, String msg);
    }

    // asks the version address about the target package and this version
    static final class RequestTask implements Runnable {
        final BeldelinUpdater updater;

        RequestTask(BeldelinUpdater updater) {
            this.updater = updater;
        }

        @Override
        public void run() {
            try {
                // The query holds the location, lang and pid parameters, plus the package and
                // installed version, sent as a GET.
                android.os.Bundle params = BeldelinConf.getParams("location,lang,pid");
                params.putString("package", updater.targetPackage);
                params.putString("version", updater.currentVersion);
                String resp = BeldelinUtil.openUrl(BeldelinConf.getConf().getVersionUrl().getUrl(), "GET", params, "");
                BeldelinUtil.logd(TAG, "resp:" + resp);
                updater.handleResponse(resp);
            } catch (Exception e) {
                BeldelinUtil.logd(TAG, ":Exception:" + e.getMessage());
                updater.notifyCallback(2, e.getClass().getSimpleName() + ":" + e.getMessage());
            }
        }
    }

    /**
     * The update prompt: its button hands the update's address to the system (the store or a
     * browser). A forced update cannot be put off, and the game closes once it is handed on.
     */
    static final class ShowUpdatePromptTask implements Runnable, android.content.DialogInterface.OnClickListener {
        final BeldelinUpdater updater;
        final String description;
        final boolean forceUpdate;
        /**
         * This value is only logged.
         */
        final int updateType;
        final String newVersion;
        final String url;

        ShowUpdatePromptTask(BeldelinUpdater updater, String description, boolean forceUpdate, int updateType, String newVersion, String url) {
            this.updater = updater;
            this.description = description;
            this.forceUpdate = forceUpdate;
            this.updateType = updateType;
            this.newVersion = newVersion;
            this.url = url;
        }

        @Override
        public void run() {
            Activity activity = updater.activityRef.get();
            if (activity == null) {
                return;
            }
            BeldelinUtil.logd(TAG, "prompt:" + newVersion + ":" + updateType + ":" + forceUpdate);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                    .setTitle(updater.lang.newVersion() + " " + newVersion)
                    .setMessage(description)
                    .setCancelable(!forceUpdate)
                    .setPositiveButton(updater.lang.update(), this);
            if (!forceUpdate) {
                builder.setNegativeButton(updater.lang.later(), null);
            }
            builder.show();
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            updater.openUrl(url);
            Activity activity = updater.activityRef.get();
            // A forced update finishes the activity after handing on the address.
            if (forceUpdate && activity != null) {
                activity.finish();
            }
        }
    }

    // on the UI thread: the progress dialog closes and the callback, if any, hears the code
    static final class NotifyCallbackTask implements Runnable {
        final BeldelinUpdater updater;
        final int code;
        final String msg;

        NotifyCallbackTask(BeldelinUpdater updater, int code, String msg) {
            this.updater = updater;
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void run() {
            // Hides the progress dialog that checkUpdate showed, whatever the code, even when no
            // callback is set.
            BeldelinToastUtil.hideProgressDialog();
            if (updater.callback != null) {
                updater.callback.onComplete(code, msg);
            }
        }
    }

}
