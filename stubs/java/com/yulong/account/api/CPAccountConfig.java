package com.yulong.account.api;

import android.app.Application;

/**
 * Stand-in for the coolpad account SDK's setup, which the player's screens (stubs.channel.Player)
 * don't need.
 */
public final class CPAccountConfig {

    private static final CPAccountConfig instance = new CPAccountConfig();

    public static CPAccountConfig getInstance() {
        return instance;
    }

    public void init(Application application) {
    }
}
