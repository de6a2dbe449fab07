/*
 * Drives a first run end to end under Robolectric. MainActivity starts the intro for a result, and
 * the test builds the intro from that same intent, walks its slides, fills the vehicle form and
 * saves. It then hands the intro's result back to MainActivity and checks the stored preferences,
 * the units, the title, and the three-step tutorial that follows. A second test checks that the
 * form refuses a name that is already stored. resetProcessSettings puts back the default locale
 * and km units, which the intro changes process-wide, so the tests don't depend on their run
 * order.
 */
package com.mm.motomanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.intro.IntroActivity;
import com.mm.motomanager.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run: the intro's slides, the first vehicle, and MainActivity taking it over. */
public class IntroTest extends AppTestBase {

    private final Locale initialLocale = Locale.getDefault();

    /**
     * The intro's choices change JVM-wide state (the default Locale and the static appSettings).
     * Without this reset they would leak into later tests.
     */
    @After
    public void resetProcessSettings() {
        Locale.setDefault(initialLocale);
        MotoManagerApplication.appSettings.setOdometerUnits(Units.km);
    }

    @Test
    public void introSavesTheFirstVehicleAndTheMainScreenTakesItOver() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reusing the exact intent MainActivity started for a result lets receiveResult below
        // match it to that request.
        Intent introIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        idle();

        // The first click leaves slide 0 for the locale and units slide, which is slide 1.
        intro.findViewById(R.id.next).performClick();
        idle();
        View localeSlide = intro.getSlides().get(1).getView();
        AppCompatSpinner locales = (AppCompatSpinner) localeSlide.findViewById(R.id.locale);
        // The German locale is found by its display name, not a fixed index. position() throws if
        // that entry is missing, so the test fails with its name. Index 1 of the units spinner is
        // miles, as the "mi" label asserted on the form shows.
        locales.setSelection(position(locales, Locale.GERMANY.getDisplayName()));
        ((AppCompatSpinner) localeSlide.findViewById(R.id.odoUnits)).setSelection(1);
        idle();
        intro.findViewById(R.id.next).performClick();
        idle();

        // On the form slide the intro's own progress button is off, so only the form's save button
        // can finish the intro.
        assertFalse(intro.isProgressButtonEnabled());
        View form = intro.getSlides().get(2).getView();
        assertEquals("mi", ((TextView) form.findViewById(R.id.odoUnits)).getText().toString());
        // Fields and buttons are picked by their order in views()' depth-first walk. Field 0 is
        // the name and field 1 the odometer. Button 0 opens the image dialog and button 1 saves.
        List<EditText> fields = views(form, EditText.class);
        fields.get(0).setText("Enduro");
        fields.get(1).setText("1500");
        // Position 1 is a bundled image, so the saved vehicle carries a resource name and no image
        // bytes, as asserted below.
        chooseImage(form, 1);
        views(form, Button.class).get(1).performClick();

        // A blocking read of the first emission; the first vehicle is the one just saved, since no
        // other vehicle exists in this test.
        Vehicle saved = data().getAllVehicles().toBlocking().first().get(0);
        assertEquals("Enduro", saved.displayName);
        assertEquals(1500, saved.odometer);
        assertEquals("ic_motorcycle_black_24dp", saved.imageResourceIdName);
        assertNull(saved.imageBytes);
        assertTrue(intro.isFinishing());

        // Delivers the intro's result intent to MainActivity as Android would on return; the
        // preferences checked next are written in response to it.
        shadowOf(main).receiveResult(introIntent, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(saved.id, prefs.getInt("KEY_CURRENT_VEHICLE_ID", 0));
        assertTrue(prefs.getBoolean(MainActivity.PREF_KEY_INTRO_SHOWN, false));
        assertEquals("de", prefs.getString(MainActivity.PREF_KEY_LOCALE_LANGUAGE, null));
        assertEquals("DE", prefs.getString(MainActivity.PREF_KEY_LOCALE_COUNTRY, null));
        assertEquals("mi", prefs.getString(MainActivity.PREF_KEY_UNITS, null));
        assertEquals(Units.mi, MotoManagerApplication.appSettings.getOdometerUnits());
        final Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        final String title = main.getString(R.string.activity_header_services, "Enduro");
        // The toolbar title is set after the vehicle loads, so the test polls for the services
        // header formatted with "Enduro".
        waitUntil("the services title", () -> toolbar.getTitle() != null && title.equals(toolbar.getTitle().toString()));

        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The drawer is found by its type under the decor view rather than by an id.
        DrawerLayout drawer = views(decor, DrawerLayout.class).get(0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        String[] tutorial = {main.getString(R.string.tutorial_menu_title), main.getString(R.string.tutorial_search_title),
                main.getString(R.string.tutorial_fab_title)};
        // Each tutorial step must show exactly one TapTargetView whose first TextView is that
        // step's title. Clicking the overlay dismisses it, and the idle at the top of the loop
        // lets the next one appear.
        for (String step : tutorial) {
            idle();
            List<TapTargetView> overlays = views(decor, TapTargetView.class);
            assertEquals(1, overlays.size());
            assertEquals(step, views(overlays.get(0), TextView.class).get(0).getText().toString());
            overlays.get(0).performClick();
        }
        // After the last step the drawer opens; settle runs its animation so isDrawerOpen reports
        // the final state.
        settle(drawer);
        assertTrue(views(decor, TapTargetView.class).isEmpty());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /**
     * A stored "Enduro" makes the form's duplicate check fire. This test builds the intro
     * directly, without MainActivity, and two clicks reach the form slide.
     */
    @Test
    public void anExistingNameShowsTheErrorAndKeepsSaveDisabled() {
        addVehicle("Enduro", 100);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idle();
        intro.findViewById(R.id.next).performClick();
        intro.findViewById(R.id.next).performClick();
        idle();

        View form = intro.getSlides().get(2).getView();
        EditText name = views(form, EditText.class).get(0);
        Button save = views(form, Button.class).get(1);
        name.setText("Enduro");
        idle();
        assertEquals(intro.getString(R.string.add_vehicle_name_already_exists), name.getError().toString());
        assertFalse(save.isEnabled());

        // "Enduro 2" begins with the stored name yet clears the error, so the check compares the
        // whole name.
        name.setText("Enduro 2");
        idle();
        assertNull(name.getError());
        assertTrue(save.isEnabled());
    }

    /** Opens the form's image dialog and taps the entry at this position: 0 to 10 bundled images, 11 "add photo". */
    static void chooseImage(View form, int position) {
        // Button 0 of the form opens the image dialog.
        views(form, Button.class).get(0).performClick();
        idle();
        RecyclerView images = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.imagesList);
        // The dialog's RecyclerView gets no layout pass here, so it is measured and laid out by
        // hand at 900 by 1600 pixels. Without this no view holders exist, and
        // findViewHolderForAdapterPosition returns null.
        images.measure(0, 0);
        images.layout(0, 0, 900, 1600);
        images.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Runs the drawer's slide to its end, as the frames drawn on a device would. */
    private static void settle(DrawerLayout drawer) {
        // Runs 60 steps of 16 ms, 960 ms in all. computeScroll advances the drawer's scroller
        // after each step of looper time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * A linear scan that compares each spinner item to the string with equals. It throws
     * AssertionError when nothing matches.
     */
    private static int position(AppCompatSpinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /**
     * Collects views in depth-first pre-order: the root first if it matches, then each child's
     * subtree in child order. Index picks such as get(1) therefore follow the layout's order. A
     * leaf ends the recursion, and a tree with no match gives an empty list.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
