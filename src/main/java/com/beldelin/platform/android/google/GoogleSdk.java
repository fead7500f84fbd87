/*
 * Connects the app to Google Play Games for sign-in, achievements and leaderboards. Each public
 * call goes through startGoogleAction. It checks Play services, stores the callback, builds a new
 * shared GoogleApiClient, and either connects at once for "connect" actions or starts
 * BeldelinActivity with the action and a GoogleSdk instance registered through
 * BeldelinActivityUtil.addCallback. That instance's onCreate opens Google's sign-in with request
 * 9001. A successful sign-in stores the auth code and name and connects the client, and
 * onConnected then runs the task behind the callback, such as LoginTask or SubmitScoreTask. Every
 * field is static, so each call replaces the state of the one before it.
 */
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
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

import java.lang.ref.WeakReference;

public class GoogleSdk extends BeldelinActivityControl {

	/**
	 * Set only when Play services are available. onActivityResult reports sign-in failures to it.
	 */
	private static Callback callback;

	/**
	 * Rebuilt by each action and set to null by logout.
	 */
	static GoogleApiClient apiClient;
	/**
	 * Set in onCreate. The show tasks open Google's pages over this activity or finish it.
	 */
	static WeakReference<Activity> activityRef;
	/**
	 * Read from metadata in startGoogleAction before the activity starts, so it is set by the time
	 * onCreate asks for a server auth code.
	 */
	static String serverClientId;
	/**
	 * Filled by a successful sign-in and sent by LoginThread.
	 */
	static String serverAuthCode;
	static String displayName;
	/**
	 * Set by login before startGoogleAction, so onCreate sees it.
	 */
	static boolean requestId;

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
		// This client only builds the sign-in intent and is never connected. The Games client is
		// apiClient.
		GoogleApiClient gac = new GoogleApiClient.Builder(activity)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gsob.build())
				.build();
		Intent intent = Auth.GoogleSignInApi.getSignInIntent(gac);
	    activity.startActivityForResult(intent, 9001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("beldelin.GoogleSdk", "onActivityResult:" + requestCode + "|" + resultCode + "|" + data);
		if (requestCode == 9001) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			do {
				// A failed sign-in reports -101 if it was cancelled and -102 otherwise, then
				// finishes the activity.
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
				
				// Connecting runs the stored task through onConnected. The isConnecting check
				// avoids a second connect while one is under way.
				if (apiClient != null && !apiClient.isConnecting()) {
		        	apiClient.connect();
		        }
				
				// "show" actions keep the activity open
				if (activity.getIntent().getAction().startsWith("show")) {
					return;
				}
	            
	        } while (false);
		} else if (requestCode == 9002) {
			// When a Games page returns 10001, the user is signed out.
			if (resultCode == 10001) {
				GoogleSdk.logout();
			}
		}
		
		// Every path that does not return early finishes the activity, including a closed
		// achievements or leaderboards page.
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
			final Callback callback) {
		
		// Nothing is stored or built when Play services are unavailable.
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
		// connectGoogle's flag ("connect_true", "connect_false") decides the popup; for the other
		// actions it is shown unless the metadata value is "true".
		boolean showConnectingPopup = action.startsWith("connect_") ? "connect_true".equals(action)
				: !"true".equalsIgnoreCase(BeldelinUtil.getMetadata(context, "GooglePlay.notShowConnectingPopup"));
		Games.GamesOptions go = Games.GamesOptions.builder()
				.setShowConnectingPopup(showConnectingPopup)
				.build();
		serverClientId = BeldelinUtil.getMetadata(context, "com.google.android.gms.games.SERVER_CLIENTID");
		// A "connect" failure that needs sign-in starts this intent through the failure listener.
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
	
	protected static void login(Context context, Beldelin.LoginListener listener, boolean requestId) {
		GoogleSdk.requestId = requestId;
		startGoogleAction(context, "login", new LoginTask(context, listener));
	}

	public static void logout() {
		BeldelinUtil.logd("beldelin.GoogleSdk", "logout");
		if (apiClient != null) {
			// signOut is only tried while the Games API is connected, and its errors are only
			// logged.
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
        	// Set to null so the next action builds a new client.
        	apiClient = null;
	    }
	}
	
	public static void unlockAchievements(Context context, String achievementId, 
			final Callback callback) {
		startGoogleAction(context, "connect", new UnlockAchievementTask(achievementId, callback));
	}
	
	public static void incrementAchievements(Context context, String achievementId, int incrementalStep, 
			final Callback callback) {
		startGoogleAction(context, "connect", new IncrementAchievementTask(achievementId, incrementalStep, callback));
	}

	public static void showAchievements(Context context) {
		startGoogleAction(context, "showAchievements", new ShowAchievementsTask());
	}
	
	public static void submitScore(final Context context, final String leaderboardId, final int score,
			final Callback callback) {
		startGoogleAction(context, "connect", new SubmitScoreTask(leaderboardId, score, callback));
	}

	public static void showLeaderboards(final Context context, final String leaderboardId) {
		startGoogleAction(context, "showLeaderboards", new ShowLeaderboardsTask(leaderboardId));
	}

	public static void connectGoogle(final Context context, final boolean showConnectingPopup, final Callback callback) {
		startGoogleAction(context, "connect_" + showConnectingPopup, callback);
	}
	
	private static void doLogin(Context context, Beldelin.LoginListener listener) {
		// LoginThread's listener hides the dialog.
		BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
		new LoginThread(context, listener).start();
	}
	
	private static void doUnlockAchievements(String achievementId, Callback callback) {
		try {
			// These run from onConnected. Code 0 means the call returned without throwing; no
			// server result is awaited. Any error signs out and reports 2.
			Games.Achievements.unlock(apiClient, achievementId);
			callback.onComplete(0, "Achievements.unlock success:" + achievementId);
		} catch (Exception ex) {
			logout();
			callback.onComplete(2, "Achievements.unlock error:" + ex.getMessage());
		}
	}
	
	private static void doIncrementAchievements(String achievementId, int incrementalStep, Callback callback) {
		try {
			Games.Achievements.increment(apiClient, achievementId, incrementalStep);
			callback.onComplete(0, "Achievements.increment success:" + achievementId);
		} catch (Exception ex) {
			logout();
			callback.onComplete(2, "Achievements.increment error:" + ex.getMessage());
		}
	}
	
	private static void doSubmitScore(String leaderboardId, int score, Callback callback) {
		try {
			Games.Leaderboards.submitScore(apiClient, leaderboardId, score);
			callback.onComplete(0, "Leaderboards.submitScore success:" + leaderboardId);
		} catch (Exception ex) {
			logout();
			callback.onComplete(2, "Leaderboards.submitScore error:" + ex.getMessage());
		}
	}
	

	public interface Callback {
		void onComplete(int code, String msg);
	}

	// login: once signed in and connected, the platform's login with the sign-in's auth code
	static final class LoginTask implements Callback {
		final Context context;
		final Beldelin.LoginListener listener;

		LoginTask(Context context, Beldelin.LoginListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public void onComplete(int code, String msg) {
			if (code == 0) {
				doLogin(context, listener);
			} else {
				listener.onComplete(code, msg, null);
			}
		}
	}

	// the platform's login (user.thirdpartylogin) with the Google account's auth code and name
	static final class LoginThread extends Thread {
		final Context context;
		final Beldelin.LoginListener listener;

		LoginThread(Context context, Beldelin.LoginListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public void run() {
			java.util.List<String> checkSign = new java.util.ArrayList<String>();
			checkSign.add("code\":\"" + serverAuthCode);
			checkSign.add("name\":\"" + displayName);
			// Sends the auth code and display name stored by the last successful sign-in in
			// onActivityResult.
			Beldelin.thirdPartyLogin(context, BeldelinUtil.listToJson(checkSign), "google", Beldelin.isDebug(), new Beldelin.RegistListener() {
				@Override
				public void onComplete(int code, String msg, com.beldelin.platform.android.BeldelinEntity entity) {
					// The dialog is hidden before the caller's listener runs.
					BeldelinToastUtil.hideProgressDialog();
					listener.onComplete(code, msg, entity);
				}
			});
		}
	}

	static final class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
		final Callback callback;

		GoogleConnectionCallbacks(Callback callback) {
			this.callback = callback;
		}

		@Override
		public void onConnected(Bundle connectionHint) {
			BeldelinUtil.logd("beldelin.GoogleSdk", "onConnected");
			// Code 0 makes the stored task do its work.
			callback.onComplete(0, "connected");
		}
	}

	/**
	 * A "connect" action that needs the user to sign in opens BeldelinActivity for it (the intent
	 * of startGoogleAction), which connects again after the sign-in. Any other failure reports
	 * the connection's error code.
	 */
	static final class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
		final String action;
		final Callback callback;
		final Context context;
		final Intent intent;

		GoogleConnectionFailedListener(String action, Callback callback, Context context, Intent intent) {
			this.action = action;
			this.callback = callback;
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void onConnectionFailed(ConnectionResult result) {
			BeldelinUtil.logd("beldelin.GoogleSdk", "onConnectionFailed:" + action + ":" + result.getErrorCode());
			if (action.startsWith("connect") && result.hasResolution()) {
				context.startActivity(intent);
				return;
			}
			callback.onComplete(result.getErrorCode(), "connect error:" + result.getErrorCode());
			Activity activity = activityRef == null ? null : activityRef.get();
			// A connect action opened no activity of its own, so none is finished.
			if (activity != null && !action.startsWith("connect")) {
				activity.finish();
			}
		}
	}

	static final class UnlockAchievementTask implements Callback {
		final String achievementId;
		final Callback callback;

		UnlockAchievementTask(String achievementId, Callback callback) {
			this.achievementId = achievementId;
			this.callback = callback;
		}

		@Override
		public void onComplete(int code, String msg) {
			if (code == 0) {
				doUnlockAchievements(achievementId, callback);
			} else {
				// Failure codes pass to the caller unchanged, and the same holds in the increment
				// and score tasks.
				callback.onComplete(code, msg);
			}
		}
	}

	static final class IncrementAchievementTask implements Callback {
		final String achievementId;
		final int incrementalStep;
		final Callback callback;

		IncrementAchievementTask(String achievementId, int incrementalStep, Callback callback) {
			this.achievementId = achievementId;
			this.incrementalStep = incrementalStep;
			this.callback = callback;
		}

		@Override
		public void onComplete(int code, String msg) {
			if (code == 0) {
				doIncrementAchievements(achievementId, incrementalStep, callback);
			} else {
				callback.onComplete(code, msg);
			}
		}
	}

	static final class SubmitScoreTask implements Callback {
		final String leaderboardId;
		final int score;
		final Callback callback;

		SubmitScoreTask(String leaderboardId, int score, Callback callback) {
			this.leaderboardId = leaderboardId;
			this.score = score;
			this.callback = callback;
		}

		@Override
		public void onComplete(int code, String msg) {
			if (code == 0) {
				doSubmitScore(leaderboardId, score, callback);
			} else {
				callback.onComplete(code, msg);
			}
		}
	}

	// shows Google's achievements page over BeldelinActivity (request code 9002)
	static final class ShowAchievementsTask implements Callback {
		@Override
		public void onComplete(int code, String msg) {
			Activity activity = activityRef == null ? null : activityRef.get();
			if (activity == null) {
				// Without a held activity, nothing is shown and the callback is not told.
				return;
			}
			if (code == 0) {
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 9002);
			} else {
				activity.finish();
			}
		}
	}

	// shows one leaderboard, or all of them for an empty id, over BeldelinActivity (request code 9002)
	static final class ShowLeaderboardsTask implements Callback {
		final String leaderboardId;

		ShowLeaderboardsTask(String leaderboardId) {
			this.leaderboardId = leaderboardId;
		}

		@Override
		public void onComplete(int code, String msg) {
			Activity activity = activityRef == null ? null : activityRef.get();
			if (activity == null) {
				return;
			}
			if (code != 0) {
				activity.finish();
			} else if (leaderboardId == null || leaderboardId.isEmpty()) {
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 9002);
			} else {
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardId), 9002);
			}
		}
	}

}
