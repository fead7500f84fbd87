package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: names one API a GoogleApiClient connects to, with
 * options of type O.
 */
public final class Api<O> {
    public Api(String name) {
    }
}
