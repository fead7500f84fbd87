package com.kwai.opensdk.allin.client.listener;

import com.kwai.opensdk.allin.client.model.AccountModel;

/**
 * Stand-in for the kwai SDK's account listener.
 */
public interface AllInUserListener {
    void onSuccess(AccountModel account);

    void onError(int code, String message);

    void onQueryResult(String extension);

    void onSwitchAccount(AccountModel account);

    void onLogout();
}
