/*
 * Shows the SDK splash layout and closes itself when the SDK reports that the splash ended,
 * finishing the whole task on quit instead. Its HubAction is registered on create and unregistered
 * on destroy.
 */
package com.beldelin.platform.android.gamecenter.mumu;

import android.app.Activity;
import android.os.Bundle;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;

public class SplashActivity extends Activity {

	/**
	 * Stops onQuit and onSplash from both finishing the activity.
	 */
	private boolean isFinished = false;
	private HubAction mAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(
			getResources().getIdentifier(
				"netease_yofun_splash_activity_layout", "layout",
				getPackageName()));

		mAction = new HubActionAdapter() {

			@Override
			public void onQuit(boolean succeed) {
				if (!isFinished) {
					isFinished = true;
					finishAffinity();
				}
			}

			@Override
			public void onSplash() {
				if (!isFinished) {
					isFinished = true;
					finish();
				}
			}

			public void onIsShowingSdkUi(boolean isShowing) {
			}

		};
		Api.getInstance().register(mAction);
		Api.getInstance().splashCreate(this);

	}

	@Override
	public void onDestroy() {
		if (mAction != null) {
			Api.getInstance().unregister(mAction);
		}
		super.onDestroy();
	}

}
