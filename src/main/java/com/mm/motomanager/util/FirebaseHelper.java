/*
 * Sends the app's analytics through one FirebaseAnalytics instance obtained in the constructor and
 * shared by every method. Each public method logs one fixed event name. Three of them send an
 * empty Bundle, and the rest pass through the private logEvent helper, which attaches exactly one
 * string parameter. Only logCustomEvent takes its event name from the caller.
 */
package com.mm.motomanager.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics events to Firebase Analytics.
 */
public class FirebaseHelper {

    /**
     * These event and parameter values are the strings Firebase receives, so changing a value
     * sends events under a new name; the constant names themselves can change freely.
     */
    private static final String EVENT_APP_OPEN = "app_open";
    private static final String EVENT_VIEW_ITEM_LIST = "view_item_list";
    private static final String EVENT_SELECT_CONTENT = "select_content";
    private static final String EVENT_LIKE_IT = "like_it";
    private static final String EVENT_TUTORIAL_BEGIN = "tutorial_begin";
    private static final String EVENT_TUTORIAL_COMPLETE = "tutorial_complete";

    private static final String PARAM_ITEM_CATEGORY = "item_category";
    private static final String PARAM_CONTENT_TYPE = "content_type";
    private static final String PARAM_CHANNEL = "channel";
    private static final String PARAM_MESSAGE = "message";

    /**
     * Set once in the constructor and used by every log call, so the helper can be called as soon
     * as it is built.
     */
    private final FirebaseAnalytics firebaseAnalytics;

    /**
     * Activities create this before super.onCreate, so only the application context is taken
     * from context (or context itself when it has none).
     */
    public FirebaseHelper(Context context) {
        Context appContext = context.getApplicationContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext != null ? appContext : context);
    }

    public void logAppStart() {
        firebaseAnalytics.logEvent(EVENT_APP_OPEN, new Bundle());
    }

    public void logUserViewsItemList(String listName) {
        logEvent(EVENT_VIEW_ITEM_LIST, PARAM_ITEM_CATEGORY, listName);
    }

    public void logUserSelectContent(String content) {
        logEvent(EVENT_SELECT_CONTENT, PARAM_CONTENT_TYPE, content);
    }

    /**
     * eventName is the event itself (e.g. "DATA_BACKUP"), message its detail.
     */
    public void logCustomEvent(String eventName, String message) {
        // The caller's string is logged as the event name unchanged, with the detail always under
        // the message parameter.
        logEvent(eventName, PARAM_MESSAGE, message);
    }

    public void logLikeIt(String channel) {
        logEvent(EVENT_LIKE_IT, PARAM_CHANNEL, channel);
    }

    public void logIntroShown() {
        firebaseAnalytics.logEvent(EVENT_TUTORIAL_BEGIN, new Bundle());
    }

    public void logIntroFinished() {
        firebaseAnalytics.logEvent(EVENT_TUTORIAL_COMPLETE, new Bundle());
    }

    /**
     * Shared by the four one-parameter methods; every call builds a new Bundle, so no parameter
     * carries over from one event to the next.
     */
    private void logEvent(String event, String param, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(param, value);
        firebaseAnalytics.logEvent(event, bundle);
    }
}
