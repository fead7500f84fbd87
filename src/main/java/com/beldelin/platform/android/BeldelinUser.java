package com.beldelin.platform.android;

import android.content.Context;

/**
 * Keeps the last logged-in user (uid, uname, pid) in the preferences file "BeldelinUser".
 */
public class BeldelinUser {

    private static final BeldelinUser instance = new BeldelinUser();

    private BeldelinUser() {
    }

    public static BeldelinUser getInstance() {
        return instance;
    }

    public void onLogin(Context context) {
        context.getSharedPreferences("BeldelinUser", Context.MODE_PRIVATE).edit()
                .putString("uid", Beldelin.getUserId())
                .putString("uname", Beldelin.getUname())
                .putString("pid", Beldelin.getProductId())
                .commit();
    }
}
