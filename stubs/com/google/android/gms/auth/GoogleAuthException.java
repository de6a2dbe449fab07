// Stand-in for Google Play services' GoogleAuthException (com.google.android.gms.auth): only the members this app calls.
package com.google.android.gms.auth;

/** An authentication failure reported by GoogleAuthUtil. */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
