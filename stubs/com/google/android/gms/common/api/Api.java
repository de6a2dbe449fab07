// Stand-in for Google Play services' Api (com.google.android.gms.common.api): only the members this app calls.
package com.google.android.gms.common.api;

/** Names one Play services API that a GoogleApiClient is built with (e.g. Drive.API). */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
