/*
 * Exercises two secondary screens that MainActivity starts for a result. startMain builds the main
 * screen and waits for the Van's services title. open checks the started intent's target, pauses
 * and stops the main screen, and builds the new screen from that intent. returnFrom restarts the
 * main screen, delivers the screen's result, resumes the main screen and lets a second of looper
 * time pass. These helpers share controller and main, so startMain must run before open or
 * returnFrom.
 */
package com.mm.motomanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.likeit.LikeItActivity;
import com.mm.motomanager.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Like it? Share it!" screen and the settings screen, each opened from the main screen and left again. */
@Config(qualifiers = "w360dp-h800dp")
public class LikeItAndSettingsTest extends AppTestBase {

    /**
     * The store page the share buttons must carry; the Facebook check compares against its
     * URL-encoded form.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.mm.motomanager";

    /**
     * Captured at construction, before a test switches the locale through settings.
     */
    private final Locale startLocale = Locale.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void restoreProcessSettings() {
        // Settings change the process-wide locale and units. Restoring them keeps later tests on
        // km and the starting locale.
        Locale.setDefault(startLocale);
        MotoManagerApplication.appSettings.setOdometerUnits(Units.km);
    }

    private void startMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The title arrives asynchronously. String.valueOf turns a missing title into "null", so
        // the comparison can't throw while polling.
        waitUntil("the services page", () -> "Van: services".equals(
                String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle())));
        idle();
    }

    /** Runs the started screen while the main screen is stopped, as Android does. */
    private <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult started) {
        // Checks that the intent really targets the expected screen before a screen is built from
        // it.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The launching screen is paused and stopped before the new one is set up, matching
        // Android's lifecycle order.
        controller.pause().stop();
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        return screen;
    }

    private void returnFrom(Activity screen, ShadowActivity.IntentForResult started) {
        assertTrue(screen.isFinishing());
        // Restart, then the result, then resume: the order in which Android delivers
        // onActivityResult to a returning screen.
        controller.restart();
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        controller.resume();
        // One second of looper time lets any reload triggered by the result finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The details line of the first row of the services list. */
    private String firstServiceDetails() {
        // An exact 720 by 1600 pixel measure and layout makes the RecyclerView create its rows.
        // The method needs at least one service; with none, getChildAt(0) is null.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemList);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        return ((TextView) list.getChildAt(0).findViewById(R.id.details)).getText().toString();
    }

    /**
     * Clicks the view with this id and returns the next intent started through plain
     * startActivity, or null if none was started.
     */
    private static Intent click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Each share button must start an intent carrying the store link in its own form. Back must
     * then return to the services page.
     */
    @Test
    public void likeItButtonsShareTheStorePageAndBackReturnsToTheServices() throws Exception {
        introDone(addVehicle("Van", 2000));
        startMain();
        // Drawer items are found through a view id equal to the item's string resource id.
        main.findViewById(R.string.drawer_share).performClick();
        ShadowActivity.IntentForResult likeItStart = shadowOf(main).getNextStartedActivityForResult();
        // The like-it screen is expected under request code 700; returnFrom later matches its
        // result to this same intent.
        assertEquals(700, likeItStart.requestCode);
        LikeItActivity likeIt = open(LikeItActivity.class, likeItStart);

        assertEquals(Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(STORE_URL)),
                click(likeIt, R.id.likeIt).getData());
        Intent tweet = click(likeIt, R.id.tweetIt);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals(STORE_URL, tweet.getData().getQueryParameter("url"));
        Intent share = click(likeIt, R.id.share);
        // The share button starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_URL));
        assertEquals(Uri.parse("market://details?id=com.mm.motomanager"), click(likeIt, R.id.rate).getData());

        // Email is launched for a result with the screen's own request code, unlike the other
        // buttons.
        likeIt.findViewById(R.id.email).performClick();
        ShadowActivity.IntentForResult email = shadowOf(likeIt).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SENDTO, email.intent.getAction());
        assertEquals(Arrays.asList("developer@example.com"), Arrays.asList(email.intent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(LikeItActivity.REQ_EMAIL_DEVELOPER, email.requestCode);

        PlusOneButton plusOne = (PlusOneButton) likeIt.findViewById(R.id.plus_one_button);
        assertTrue(plusOne.isEnabled());
        assertEquals(Uri.parse(STORE_URL), click(likeIt, R.id.plus_one_button).getData());

        // Back must finish the screen; returnFrom asserts that before bringing the main screen
        // back.
        likeIt.onBackPressed();
        returnFrom(likeIt, likeItStart);
        assertEquals("Van: services", String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void withNoStoreAppRateIsSkippedAndTheScreenStays() throws Exception {
        introDone(addVehicle("Van", 2000));
        startMain();
        main.findViewById(R.string.drawer_share).performClick();
        LikeItActivity likeIt = open(LikeItActivity.class, shadowOf(main).getNextStartedActivityForResult());
        // With checkActivities(true), starting an intent that no app resolves throws, as on a
        // device with no app to handle it. The screen must catch this, log once under each
        // helper's tag and stay open.
        shadowOf(app()).checkActivities(true);

        likeIt.findViewById(R.id.rate).performClick();
        likeIt.findViewById(R.id.likeIt).performClick();

        assertFalse(likeIt.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("AppRatingHelper").size());
        assertEquals(1, ShadowLog.getLogsForTag("SocialMediaSharer").size());
    }

    @Test
    public void settingsKeepTheChosenLocaleAndUnitsAndTheListsUseThem() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        // One service at 1900 on the odometer costing 40. Its row's details read "1900 km" before
        // the change and "1900 mi" plus a German-formatted price after.
        addService(van, "Oil change", "5W30", new Date(), 1900, 40, 0);
        introDone(van);
        startMain();
        // The details line joins its parts with a separator; part 1 is the odometer reading.
        assertEquals("1900 km", firstServiceDetails().split(" \u30fb ")[1]);

        main.getPresenter().showSettings();
        ShadowActivity.IntentForResult settingsStart = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(500, settingsStart.requestCode);
        SettingsActivity settings = open(SettingsActivity.class, settingsStart);
        Spinner locales = (Spinner) settings.findViewById(R.id.locale);
        // Scans every entry, so the last match wins. With no match the selection stays as it was,
        // and the preference checks below fail.
        for (int i = 0; i < locales.getCount(); i++) {
            if (Locale.GERMANY.getDisplayName().equals(locales.getItemAtPosition(i))) {
                locales.setSelection(i);
            }
        }
        ((Spinner) settings.findViewById(R.id.odoUnits)).setSelection(1);
        // 100 ms lets the spinners' selection listeners run before the screen is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The Up button in the action bar finishes the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        returnFrom(settings, settingsStart);

        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(app()).getString(MainActivity.PREF_KEY_LOCALE_LANGUAGE, null));
        assertEquals("DE", PreferenceManager.getDefaultSharedPreferences(app()).getString(MainActivity.PREF_KEY_LOCALE_COUNTRY, null));
        assertEquals("mi", PreferenceManager.getDefaultSharedPreferences(app()).getString(MainActivity.PREF_KEY_UNITS, null));
        // The expected price comes from the platform's German currency format, so the check
        // doesn't hard-code its separator or sign.
        String euros = NumberFormat.getCurrencyInstance(Locale.GERMANY).format(40.0);
        // The lists reload asynchronously after the result, so the test polls.
        waitUntil("miles and euros", () -> firstServiceDetails().endsWith("1900 mi \u30fb " + euros));

        // Clears the in-memory locale and units, then starts a fresh main screen. The units must
        // come back from the stored preferences, not from process state.
        restoreProcessSettings();
        startMain();
        assertTrue(firstServiceDetails().endsWith("1900 mi \u30fb " + euros));
    }
}
