package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account.
 */
public class GoogleSignInAccount {
    private final String displayName;
    private final String serverAuthCode;

    public GoogleSignInAccount(String displayName, String serverAuthCode) {
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    // null unless the sign-in asked for one
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
