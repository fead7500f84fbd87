package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: one OAuth scope the game asks for.
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
