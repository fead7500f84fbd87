package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for (scopes, a server
 * auth code for a server client id, the profile, the account id).
 */
public class GoogleSignInOptions {
    private final List<Scope> scopes;
    private final String serverClientId;
    private final boolean profileRequested;
    private final boolean idRequested;

    private GoogleSignInOptions(Builder builder) {
        scopes = builder.scopes;
        serverClientId = builder.serverClientId;
        profileRequested = builder.profileRequested;
        idRequested = builder.idRequested;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public boolean isProfileRequested() {
        return profileRequested;
    }

    public boolean isIdRequested() {
        return idRequested;
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<Scope>();
        private String serverClientId;
        private boolean profileRequested;
        private boolean idRequested;

        public Builder() {
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            profileRequested = true;
            return this;
        }

        public Builder requestId() {
            idRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
