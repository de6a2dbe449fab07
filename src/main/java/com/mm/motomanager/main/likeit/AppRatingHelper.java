/*
 * Counts app launches in a private preferences file and, once the count is high enough, asks the
 * user to rate the app on the Play Store. onApplicationStarted increments the stored count.
 * showRateAppDialogIfNecessary reads that count together with a "don't show again" flag. The
 * dialog's buttons then either open the store and set the flag, set the flag alone, or lower the
 * count so the dialog comes back after a few more launches. startGooglePlayRatingActivity is also
 * called directly to open the store page.
 */
package com.mm.motomanager.main.likeit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.mm.motomanager.R;
import com.mm.motomanager.util.FirebaseHelper;

public class AppRatingHelper {
    private static final String PREFS_NAME = "AppRatingHelper.PREFERENCES";
    private static final String PREFS_LAUNCH_COUNT = "AppRatingHelper.PREFS_LAUNCH_COUNT";
    private static final String PREFS_DONT_SHOW_AGAIN = "AppRatingHelper.PREFS_DONT_SHOW_AGAIN";

    /**
     * Compared with >=, so the 8th recorded launch is the first one that can show the dialog.
     */
    private static final int MIN_LAUNCHES_TO_SHOW_DIALOG = 8;
    /**
     * Used by "later", which stores 8 - 4 = 4 as the launch count, so four more counted launches
     * bring it back to 8 and the dialog returns.
     */
    private static final int CONT_LAUNCHES_DO_NOT_DISTURB = 4;

    /**
     * Read, increment and write back: a missing key starts at 0, so the first call stores 1.
     * commit() writes to disk synchronously and its boolean result is ignored.
     */
    public static void onApplicationStarted(Context context) {
        SharedPreferences priv = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = priv.edit();
        long launchCount = priv.getLong(PREFS_LAUNCH_COUNT, 0);
        launchCount++;
        editor.putLong(PREFS_LAUNCH_COUNT, launchCount);
        editor.commit();
    }

    /**
     * Only reads preferences and never changes the count, so once the threshold is reached every
     * call shows the dialog again. That stops when a button sets the flag or resets the count.
     * Dismissing the dialog with back, which AlertDialog allows by default, changes nothing.
     */
    public static void showRateAppDialogIfNecessary(Context context) {
        SharedPreferences priv = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean dontShow = priv.getBoolean(PREFS_DONT_SHOW_AGAIN, false);
        if (!dontShow) {
            long launchCount = priv.getLong(PREFS_LAUNCH_COUNT, 0);
            if (launchCount >= MIN_LAUNCHES_TO_SHOW_DIALOG) {
                showRateDialog(context);
            }
        }
    }

    /**
     * Opens the store details page for this app's own package through a market: URI. Any
     * exception, such as no app handling that URI, is only logged, so callers get no sign of
     * failure.
     */
    public static void startGooglePlayRatingActivity(Context context) {
        try {
            String appPackageName = context.getPackageName();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT with
            // MULTIPLE_TASK starts it in a task of its own.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            Log.e("AppRatingHelper", "Could not start google play", e);
        }
    }

    private static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.rate_app_dialog_title)
                .setMessage(R.string.rate_app_dialog_text)
                .setPositiveButton(R.string.rate_app_button_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Rating sets the same flag as "no", so the dialog never appears again,
                        // even if the store could not be opened.
                        new FirebaseHelper(context).logUserSelectContent("rate app - from dialog");
                        AppRatingHelper.startGooglePlayRatingActivity(context);
                        SharedPreferences priv = context.getSharedPreferences(AppRatingHelper.PREFS_NAME, Context.MODE_PRIVATE);
                        priv.edit().putBoolean(AppRatingHelper.PREFS_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .setNeutralButton(R.string.rate_app_button_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new FirebaseHelper(context).logUserSelectContent("rate app later - from dialog");
                        SharedPreferences priv = context.getSharedPreferences(AppRatingHelper.PREFS_NAME, Context.MODE_PRIVATE);
                        // "Later" resets the count to 4 rather than to zero, leaving four launches
                        // of quiet.
                        priv.edit().putLong(AppRatingHelper.PREFS_LAUNCH_COUNT, AppRatingHelper.MIN_LAUNCHES_TO_SHOW_DIALOG -
                                AppRatingHelper.CONT_LAUNCHES_DO_NOT_DISTURB).apply();
                    }
                })
                .setNegativeButton(R.string.rate_app_button_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        new FirebaseHelper(context).logUserSelectContent("do not rate app - from dialog");
                        SharedPreferences priv = context.getSharedPreferences(AppRatingHelper.PREFS_NAME, Context.MODE_PRIVATE);
                        // Declining stops the dialog for good without opening the store.
                        priv.edit().putBoolean(AppRatingHelper.PREFS_DONT_SHOW_AGAIN, true).apply();
                    }
                }).show();
    }
}
