/*
 * Launches MainActivity through Robolectric with the intent a home launcher sends. It covers two
 * cases: a fresh install, and a start after the intro state and two vehicles have been stored. The
 * first case expects the intro activity to be started. The second expects no other activity, a
 * services list under its fragment tag and a toolbar title that names the stored current vehicle.
 */
package com.mm.motomanager;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.intro.IntroActivity;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.services.ServicesListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started the way Android starts it: the launcher intent, the real application. */
public class AppStartTest extends AppTestBase {

    /**
     * Carries the action, category and component a launcher uses, so MainActivity sees an ordinary
     * cold start rather than an internal navigation.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), MainActivity.class.getName());
    }

    @Test
    public void firstStartOpensTheIntro() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheStoredVehiclesServices() {
        // Two vehicles are stored so that the title check proves the current-vehicle id from the
        // preferences is used, not simply the first or only vehicle.
        addVehicle("Bike", 100);
        Vehicle stored = addVehicle("Van", 2000);
        introDone(stored);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // Runs the tasks still posted to the main looper, so work queued during setup has finished
        // before the checks.
        idle();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getFragmentManager().findFragmentByTag("FRAGMENT_TAG") instanceof ServicesListFragment);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.activity_header_services, "Van"), toolbar.getTitle().toString());
    }
}
