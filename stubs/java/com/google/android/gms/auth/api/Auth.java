package com.google.android.gms.auth.api;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Sign-In's Auth entry. The sign-in intent opens Google's sign-in page
 * (action com.google.android.gms.auth.GOOGLE_SIGN_IN); the page's result holds the chosen account
 * as the extras "email" and "displayName". From it comes the signed-in account, with a server auth
 * code made from the asked server client id and the e-mail when the options asked for one; a
 * result without an e-mail (cancelled) is a failed sign-in.
 */
public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private static final class SignInApi implements GoogleSignInApi {
        // the options of the last sign-in asked for
        private GoogleSignInOptions options;

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            options = client.getApiOptions(GOOGLE_SIGN_IN_API);
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra("email");
            if (TextUtils.isEmpty(email)) {
                return new GoogleSignInResult(null);
            }
            String displayName = data.getStringExtra("displayName");
            String serverClientId = options == null ? null : options.getServerClientId();
            String authCode = serverClientId == null ? null : "authcode:" + serverClientId + ":" + email;
            GoogleApiClient.setSignedInAccount(email);
            return new GoogleSignInResult(new GoogleSignInAccount(displayName == null ? email : displayName, authCode));
        }
    }
}
