package com.mm.motomanager.main.likeit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mm.motomanager.R;

/**
 * Shares the app's Google Play page. Facebook and Twitter are reached through their web share
 * pages, which their apps also handle; a missing handler is logged and swallowed.
 */
public class SocialMediaSharer {
    private static final String TAG = "SocialMediaSharer";
    private static final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String FACEBOOK_SHARER_URL = "https://www.facebook.com/sharer/sharer.php?u=";
    private static final String TWITTER_TWEET_URL = "https://twitter.com/intent/tweet?text=";

    /**
     * Web address of this package's Google Play page (AppRatingHelper opens the same page through
     * a market: link).
     */
    public static String getAppPlaystoreUrl(Context context) {
        return PLAYSTORE_URL + context.getPackageName();
    }

    public static void shareOnFacebook(Activity activity) {
        String url = FACEBOOK_SHARER_URL + Uri.encode(getAppPlaystoreUrl(activity));
        startView(activity, url);
    }

    public static void shareOnTwitter(Activity activity) {
        String url = TWITTER_TWEET_URL + Uri.encode(activity.getString(R.string.social_share_text))
                + "&url=" + Uri.encode(getAppPlaystoreUrl(activity));
        startView(activity, url);
    }

    /**
     * Offers the store link to any app that accepts plain text.
     */
    public static void shareAppPlaystoreUrl(Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.social_share_text) + " " + getAppPlaystoreUrl(activity));
        try {
            activity.startActivity(Intent.createChooser(sendIntent,
                    activity.getString(R.string.social_share_chooser_title)));
        } catch (Exception e) {
            Log.e(TAG, "Could not share the app", e);
        }
    }

    private static void startView(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e(TAG, "Could not open " + url, e);
        }
    }
}
