// Stand-in for Google Play services' Scope (com.google.android.gms.common.api): only the members this app calls.
package com.google.android.gms.common.api;

/** An OAuth 2.0 scope, given by its URI. */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
