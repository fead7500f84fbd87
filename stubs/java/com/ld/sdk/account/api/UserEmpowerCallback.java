package com.ld.sdk.account.api;

/**
 * Stand-in for the leidian SDK's consent listener.
 */
public interface UserEmpowerCallback {
    void callback(boolean allow);
}
