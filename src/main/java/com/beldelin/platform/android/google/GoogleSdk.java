package com.beldelin.platform.android.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.beldelin.platform.android.Beldelin$LoginListener;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

import java.lang.ref.WeakReference;

/**
 * State is static and shared by all entry points. Each action overwrites callback and apiClient,
 * so only the latest action's callback is kept.
 */
public class GoogleSdk extends BeldelinActivityControl {

	private static GoogleSdk$Callback callback;

	static GoogleApiClient apiClient;
	static WeakReference<Activity> activityRef;
	static String serverClientId;
	static String serverAuthCode;
	static String displayName;
	static boolean requestId;

	/**
	 * serverClientId must already be set by startGoogleAction, and requestId by login. Request
	 * code 9001 must match onActivityResult.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activityRef = new WeakReference<Activity>(activity);
		GoogleSignInOptions.Builder gsob = new GoogleSignInOptions.Builder()
				.requestScopes(Games.SCOPE_GAMES)
				.requestServerAuthCode(serverClientId);
		if ("true".equalsIgnoreCase(BeldelinUtil.getMetadata(activity, "GoogleSdk.requestProfile"))) {
			gsob.requestProfile();
		}
		if (requestId) {
			gsob.requestId();
		}
		GoogleApiClient gac = new GoogleApiClient.Builder(activity)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gsob.build())
				.build();
		Intent intent = Auth.GoogleSignInApi.getSignInIntent(gac);
	    activity.startActivityForResult(intent, 9001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("beldelin.GoogleSdk", "onActivityResult:" + requestCode + "|" + resultCode + "|" + data);
		// On failure, a cancel reports -101 and anything else reports -102, then the activity is
		// finished. On success, the auth code and name are stored before connecting the games
		// client.
		if (requestCode == 9001) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			do {
				if (result == null || !result.isSuccess() || result.getSignInAccount() == null) {
					if (callback != null) {
						if (resultCode == Activity.RESULT_CANCELED) {
							callback.onComplete(-101, "Login cancel.");
						} else {
							callback.onComplete(-102, "Login error.");
						}
					}
					break;
				}
				
				GoogleSdk.serverAuthCode = result.getSignInAccount().getServerAuthCode();
				GoogleSdk.displayName = result.getSignInAccount().getDisplayName();
				
				if (apiClient != null && !apiClient.isConnecting()) {
		        	apiClient.connect();
		        }
				
				// "show" actions keep the activity open
				if (activity.getIntent().getAction().startsWith("show")) {
					return;
				}
	            
	        } while (false);
		} else if (requestCode == 9002) {
			// Any other result for 9002 just finishes the activity.
			if (resultCode == 10001) {
				GoogleSdk.logout();
			}
		}
		
		if (activity != null) {
			activity.finish();
		}
	}
	
	/**
	 * When Play services are unavailable, a system notification is shown and code 1 is returned
	 * without storing the callback. callback must not be null. Actions starting with "connect",
	 * including "connect_true" and "connect_false", connect directly. All others open
	 * BeldelinActivity with the action. A new client is built on every call.
	 */
	private static void startGoogleAction(final Context context, final String action, 
			final GoogleSdk$Callback callback) {
		
		int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		if (availability != ConnectionResult.SUCCESS) {
			GoogleApiAvailability.getInstance().showErrorNotification(context, availability);
			callback.onComplete(1, BeldelinLang.getInstance().notSupport());
			return;
		}
		
		GoogleSdk.callback = callback;
		Intent intent = new Intent(context, BeldelinActivity.class)
			.setAction(action)
			.putExtra("callback", BeldelinActivityUtil.addCallback(new GoogleSdk()));
		// The popup is shown unless the metadata value is "true".
		boolean showConnectingPopup = !"true".equalsIgnoreCase(BeldelinUtil.getMetadata(context, "GooglePlay.notShowConnectingPopup"));
		Games.GamesOptions go = Games.GamesOptions.builder()
				.setShowConnectingPopup(showConnectingPopup)
				.build();
		serverClientId = BeldelinUtil.getMetadata(context, "com.google.android.gms.games.SERVER_CLIENTID");
		apiClient = new GoogleApiClient.Builder(context)
	        .addConnectionCallbacks(new GoogleConnectionCallbacks(callback))
	        .addOnConnectionFailedListener(new GoogleConnectionFailedListener(action, callback, context, intent))
	        .addApi(Games.API, go)
	        .addScope(Games.SCOPE_GAMES)
	        .build();
		if (action.startsWith("connect")) {
			apiClient.connect();
        } else {
			context.startActivity(intent);
        }
	}
	
	protected static void login(Context context, Beldelin$LoginListener listener, boolean requestId) {
		GoogleSdk.requestId = requestId;
		startGoogleAction(context, "login", new LoginTask(context, listener));
	}

	/**
	 * Sign-out errors are only logged. The client is discarded either way, so the next action
	 * builds a new one.
	 */
	public static void logout() {
		BeldelinUtil.logd("beldelin.GoogleSdk", "logout");
		if (apiClient != null) {
			if (apiClient.hasConnectedApi(Games.API)) {
				try {
					Games.signOut(apiClient);
				} catch (Exception ex) {
					BeldelinUtil.logd("beldelin.GoogleSdk", "logout:" + ex.getMessage());
				}
        	}
			if (apiClient.isConnected()) {
				apiClient.clearDefaultAccountAndReconnect();
	        	apiClient.disconnect();
			}
        	apiClient = null;
	    }
	}
	
	public static void unlockAchievements(Context context, String achievementId, 
			final GoogleSdk$Callback callback) {
		startGoogleAction(context, "connect", new UnlockAchievementTask(achievementId, callback));
	}
	
	public static void incrementAchievements(Context context, String achievementId, int incrementalStep, 
			final GoogleSdk$Callback callback) {
		startGoogleAction(context, "connect", new IncrementAchievementTask(achievementId, incrementalStep, callback));
	}

	public static void showAchievements(Context context) {
		startGoogleAction(context, "showAchievements", new ShowAchievementsTask());
	}
	
	public static void submitScore(final Context context, final String leaderboardId, final int score,
			final GoogleSdk$Callback callback) {
		startGoogleAction(context, "connect", new SubmitScoreTask(leaderboardId, score, callback));
	}

	public static void showLeaderboards(final Context context, final String leaderboardId) {
		startGoogleAction(context, "showLeaderboards", new ShowLeaderboardsTask(leaderboardId));
	}

	public static void connectGoogle(final Context context, final boolean showConnectingPopup, final GoogleSdk$Callback callback) {
		startGoogleAction(context, "connect_" + showConnectingPopup, callback);
	}
	
	private static void doLogin(Context context, Beldelin$LoginListener listener) {
		BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
		new LoginThread(context, listener).start();
	}
	
	/**
	 * In these helpers, any failure logs out, which discards the client, and reports code 2.
	 * Success reports code 0.
	 */
	private static void doUnlockAchievements(String achievementId, GoogleSdk$Callback callback) {
		try {
			Games.Achievements.unlock(apiClient, achievementId);
			callback.onComplete(0, "Achievements.unlock success:" + achievementId);
		} catch (Exception ex) {
			String reason = "doUnlockAchievements:" + achievementId;
			logout();
			callback.onComplete(2, "Achievements.unlock error:" + ex.getMessage());
		}
	}
	
	private static void doIncrementAchievements(String achievementId, int incrementalStep, GoogleSdk$Callback callback) {
		try {
			Games.Achievements.increment(apiClient, achievementId, incrementalStep);
			callback.onComplete(0, "Achievements.increment success:" + achievementId);
		} catch (Exception ex) {
			String reason = "doIncrementAchievements:" + achievementId;
			logout();
			callback.onComplete(2, "Achievements.increment error:" + ex.getMessage());
		}
	}
	
	private static void doSubmitScore(String leaderboardId, int score, GoogleSdk$Callback callback) {
		try {
			Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
			callback.onComplete(0, "Leaderboards.submitScore success:" + leaderboardId);
		} catch (Exception ex) {
			String reason = "doSubmitScore:" + leaderboardId;
			logout();
			callback.onComplete(2, "Leaderboards.submitScore error:" + ex.getMessage());
		}
	}
	
}
