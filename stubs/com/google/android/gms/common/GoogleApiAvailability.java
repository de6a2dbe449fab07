// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common): only the members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The stand-in Google Play services is always present here, so isGooglePlayServicesAvailable reports
 * SUCCESS. getErrorDialog still explains any error code it is given.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Missing, outdated, disabled or invalid Play services can be fixed by the user. */
    public boolean isUserResolvableError(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                return true;
            default:
                return false;
        }
    }

    /**
     * A dialog that explains the error. The request code is where a fix would report back; no
     * fix can be started here, so the dialog only has an OK button.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(getErrorMessage(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    private static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SUCCESS:
                return "Google Play services is available.";
            case ConnectionResult.SERVICE_MISSING:
                return "This app needs Google Play services, which is missing from your device.";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return "This app needs a newer version of Google Play services.";
            case ConnectionResult.SERVICE_DISABLED:
                return "This app needs Google Play services, which is disabled on your device.";
            case ConnectionResult.SIGN_IN_REQUIRED:
                return "Please sign in to your Google account.";
            case ConnectionResult.NETWORK_ERROR:
                return "Google Play services could not be reached. Please check your network connection.";
            case ConnectionResult.SERVICE_INVALID:
                return "The installed Google Play services is not valid.";
            default:
                return "Google Play services reported an error (" + errorCode + ").";
        }
    }
}
