package com.yulong.account.api;

import android.app.Application;

/**
 * Stand-in for the coolpad account SDK's setup; it keeps the application.
 */
public final class CPAccountConfig {

    private static final CPAccountConfig instance = new CPAccountConfig();

    Application application;

    public static CPAccountConfig getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
