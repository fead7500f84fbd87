package com.bytedance.ugame.rocketapi.report;

import android.util.Log;

import com.bytedance.ugame.rocketapi.report.model.BaseGameData;

/**
 * Stand-in for the qianmian SDK's role reports: each report is logged (tag ChannelSdk) with the
 * role data last given.
 */
public final class DataReporter {

    private static final DataReporter instance = new DataReporter();

    private BaseGameData data;

    public static DataReporter getInstance() {
        return instance;
    }

    public void refreshBaseGameData(BaseGameData data) {
        this.data = data;
        Log.i("ChannelSdk", "DataReporter.refreshBaseGameData " + data);
    }

    public void reportCreateGameRoleSuccess() {
        Log.i("ChannelSdk", "DataReporter.reportCreateGameRoleSuccess " + data);
    }

    public void reportRoleLoginSuccess() {
        Log.i("ChannelSdk", "DataReporter.reportRoleLoginSuccess " + data);
    }

    public void reportRoleLogoutSuccess(String reason) {
        Log.i("ChannelSdk", "DataReporter.reportRoleLogoutSuccess " + data);
    }
}
