// Stand-in for Google Play services' GooglePlayServicesAvailabilityException (com.google.android.gms.auth): only the members this app calls.
package com.google.android.gms.auth;

import android.content.Intent;

/** Authentication failed because Google Play services is missing or unusable. */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    /** One of the ConnectionResult error codes. */
    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
