package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: one OAuth scope the game asks for.
 */
public final class Scope {
    public Scope(String uri) {
    }
}
