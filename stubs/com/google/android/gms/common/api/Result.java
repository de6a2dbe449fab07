// Stand-in for Google Play services' Result (com.google.android.gms.common.api): only the members this app calls.
package com.google.android.gms.common.api;

/** The result of an API call; its Status tells whether it succeeded. */
public interface Result {

    Status getStatus();
}
