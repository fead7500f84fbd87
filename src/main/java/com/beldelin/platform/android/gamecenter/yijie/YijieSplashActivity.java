package com.beldelin.platform.android.gamecenter.yijie;

import android.content.Intent;

import com.beldelin.platform.android.BeldelinUtil;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

/**
 * Splash screen shown before the game's own activity.
 */
public class YijieSplashActivity extends SFOnlineSplashActivity {

	public int getBackgroundColor() {
		return android.graphics.Color.WHITE;
	}

	public void onSplashStop() {
		// Starts the activity named in the "Beldelin.cp.activity" metadata and then closes the
		// splash. If that class is missing, it only logs and the splash stays open.
		try {
			Class<?> cls = Class.forName(BeldelinUtil.getMetadata(this,
					"Beldelin.cp.activity"));

			Intent i = new Intent(this, cls);
			this.startActivity(i);
			this.finish();
		} catch (ClassNotFoundException e) {
			BeldelinUtil.logd("Kunlun4yijie", e.getMessage());
		}
	}

}
