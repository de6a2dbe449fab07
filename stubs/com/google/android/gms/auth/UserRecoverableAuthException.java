// Stand-in for Google Play services' UserRecoverableAuthException (com.google.android.gms.auth): only the members this app calls.
package com.google.android.gms.auth;

import android.content.Intent;

/** An authentication failure the user can resolve by going through the activity of getIntent(). */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** A copy of the resolution intent, or null. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
