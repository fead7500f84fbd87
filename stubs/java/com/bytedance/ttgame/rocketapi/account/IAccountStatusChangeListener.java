package com.bytedance.ttgame.rocketapi.account;

/**
 * Stand-in for the nvsgames SDK's listener of account changes made in the SDK's own screens.
 */
public interface IAccountStatusChangeListener {
    void onLogout();

    void onSwitchAccount(UserInfoResult result);

    void onExitGame(boolean exit);
}
