// Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth): only the members this app calls.
package com.google.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

/**
 * OAuth 2.0 access tokens for a Google account. No Google sign-in service runs here: the stand-in
 * grants every scope and the token is derived from the account name ("token-" + accountName), so the
 * same account always gets the same token.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("BadUsername");
        }
        if (TextUtils.isEmpty(scope)) {
            throw new GoogleAuthException("Scope cannot be empty");
        }
        return "token-" + accountName;
    }

    /**
     * Drops a token that a server rejected. Tokens here are not cached but derived from the account
     * name, so there is nothing to remove.
     */
    public static void invalidateToken(Context context, String token) {
    }
}
