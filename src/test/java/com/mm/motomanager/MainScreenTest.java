package com.mm.motomanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mm.motomanager.addVehicle.AddVehicleActivity;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.googledocs.BackupActivity;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.likeit.AppRatingHelper;
import com.mm.motomanager.main.likeit.LikeItActivity;
import com.mm.motomanager.main.reminders.RemindersFragment;
import com.mm.motomanager.main.statistics.StatsFragment;
import com.mm.motomanager.main.todos.TodoListFragment;
import com.mm.motomanager.manageVehicles.VehicleListActivity;
import com.mm.motomanager.util.AdHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen from the launcher: drawer, vehicle switch, search, no vehicles, ads and analytics, rating. */
@Config(qualifiers = "w360dp-h800dp")
public class MainScreenTest extends AppTestBase {

    /**
     * Returns a screen whose title is set and whose drawer is at rest. Some tests call it only to
     * check the title at a new start and ignore the result.
     */
    private static MainActivity startMain(String title) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTitle(main, title);
        drawFrames(main);
        return main;
    }

    private static String title(MainActivity main) {
        // String.valueOf gives "null" instead of throwing while the title is not set yet.
        return String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }

    private static void waitForTitle(MainActivity main, String title) throws Exception {
        waitUntil("title " + title, () -> title.equals(title(main)));
        idle();
    }

    /** Taps a drawer item (its view carries the item's string id) and waits for the page's title. */
    private static void open(MainActivity main, int drawerItem, String title) throws Exception {
        // Drawer items are found through a view id equal to their string resource id.
        main.findViewById(drawerItem).performClick();
        waitForTitle(main, title);
        drawFrames(main);
    }

    /** Lets the drawer's slide finish: it moves on only while frames are drawn. */
    private static void drawFrames(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        // The bitmap matches the decor view's size. createBitmap rejects a zero width or height,
        // so the view must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Runs 40 steps of 25 ms, one second of looper time, drawing once after each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            screen.draw(canvas);
        }
    }

    private static Fragment page(MainActivity main) {
        // Every page is added under the same tag, so this returns whichever page is current.
        return main.getFragmentManager().findFragmentByTag("FRAGMENT_TAG");
    }

    /** The names the current page's list shows, top to bottom. */
    private static List<String> shownNames(MainActivity main) {
        // A 720 by 1600 pixel exact measure and layout makes the list create its rows. Only rows
        // that fit in that height are read.
        RecyclerView list = (RecyclerView) page(main).getView().findViewById(R.id.itemList);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Called with no names, this waits for an empty list.
     */
    private static void waitForNames(MainActivity main, String... names) throws Exception {
        waitUntil("list " + Arrays.toString(names), () -> Arrays.asList(names).equals(shownNames(main)));
    }

    private static boolean fabShown(MainActivity main) {
        return main.findViewById(R.id.fab).getVisibility() == View.VISIBLE;
    }

    private static void search(MainActivity main, String phrase) {
        // Opens the SearchView and then types into its text field; the page filters on that text
        // change.
        main.findViewById(R.id.search_button).performClick();
        ((TextView) main.findViewById(R.id.search_src_text)).setText(phrase);
    }

    private static void tapNavigationIcon(MainActivity main) {
        // The navigation icon is found as the toolbar's ImageButton child, and every such child is
        // clicked; the test expects this to open the drawer.
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        drawFrames(main);
    }

    private static Todo addReminder(Vehicle vehicle, String name, int position) {
        Todo todo = new Todo(vehicle, name, "", new Date(), new Date(), 0, 0, position,
                new Date(System.currentTimeMillis() + 86400000L), true, false, false, 0);
        // The blocking first() waits for the save to finish before the test goes on.
        data().saveTodo(todo).toBlocking().first();
        return todo;
    }

    private static Date daysAgo(int days) {
        // The long literal makes days * 86400000L a long product, so large day counts don't
        // overflow int.
        return new Date(System.currentTimeMillis() - days * 86400000L);
    }

    /** Deletes in the background as the data source does, and waits until the vehicle is gone. */
    private static void deleteVehicle(Vehicle vehicle) throws Exception {
        // deleteVehicle returns before the delete is done, so the method polls getVehicleById
        // until it yields null.
        data().deleteVehicle(vehicle);
        waitUntil("vehicle deleted", () -> data().getVehicleById(vehicle.id).toBlocking().first() == null);
    }

    private static int storedVehicleId() {
        // Falls back to NO_STORED_VEHICLE_ID when no current vehicle has been stored.
        return PreferenceManager.getDefaultSharedPreferences(app()).getInt("KEY_CURRENT_VEHICLE_ID", MainActivity.NO_STORED_VEHICLE_ID);
    }

    @Test
    public void drawerItemsOpenThePagesOfTheVehicleAndTheOtherScreens() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addService(van, "Oil change", "5W30", new Date(), 1900, 40, 0);
        addTodo(van, "Chain", "", 0);
        addReminder(van, "Inspection", 1);
        introDone(van);
        MainActivity main = startMain("Van: services");

        open(main, R.string.drawer_todo, "Van: todos");
        assertTrue(page(main) instanceof TodoListFragment);
        waitForNames(main, "Chain", "Inspection");
        assertTrue(fabShown(main));
        open(main, R.string.drawer_reminders, "Van: reminders");
        assertTrue(page(main) instanceof RemindersFragment);
        waitForNames(main, "Inspection");
        assertFalse(fabShown(main));
        open(main, R.string.drawer_statistics, "Van: statistics");
        assertTrue(page(main) instanceof StatsFragment);
        assertFalse(fabShown(main));

        // Backup is started for a result. RESULT_CANCELED must bring back the services page with
        // its list reloaded.
        main.findViewById(R.string.drawer_data_backup).performClick();
        ShadowActivity.IntentForResult backup = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BackupActivity.class.getName(), backup.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(backup.intent, Activity.RESULT_CANCELED, null);
        waitForTitle(main, "Van: services");
        waitForNames(main, "Oil change");
        assertTrue(fabShown(main));

        main.findViewById(R.string.drawer_manage_vehicles).performClick();
        assertEquals(VehicleListActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        main.findViewById(R.string.drawer_share).performClick();
        assertEquals(LikeItActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Switching vehicles in the header keeps the page type and reloads it for the chosen vehicle.
     * The choice must also be stored.
     */
    @Test
    public void aVehiclePickedInTheDrawerHeaderReloadsThePageAndIsKeptForTheNextStart() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        addTodo(bike, "Tyres", "", 0);
        addTodo(bike, "Brakes", "", 1);
        Vehicle van = addVehicle("Van", 2000);
        addTodo(van, "Chain", "", 0);
        introDone(van);
        MainActivity main = startMain("Van: services");
        open(main, R.string.drawer_todo, "Van: todos");
        // Kept so the test can prove that tapping the current vehicle leaves the same fragment in
        // place.
        Fragment vanTodos = page(main);

        // tapping the current vehicle changes nothing
        main.findViewById(R.id.material_drawer_account_header_current).performClick();
        drawFrames(main);
        assertSame(vanTodos, page(main));

        main.findViewById(R.id.material_drawer_account_header_small_first).performClick();
        waitForTitle(main, "Bike: todos");
        waitForNames(main, "Tyres", "Brakes");
        assertEquals(bike.id, storedVehicleId());

        // A fresh start must restore Bike, but on the services page rather than the last page
        // shown.
        startMain("Bike: services");
    }

    /**
     * Two vehicles share the name "Honda". Picking the one in the first small slot must load its
     * own service and store its id, so vehicles are told apart by id, not name.
     */
    @Test
    public void vehiclesWithTheSameNameArePickedApart() throws Exception {
        Vehicle first = addVehicle("Honda", 100);
        addService(first, "Valve clearance", "", new Date(), 90, 60, 0);
        addVehicle("Honda", 200);
        Vehicle van = addVehicle("Van", 2000);
        introDone(van);
        MainActivity main = startMain("Van: services");

        main.findViewById(R.id.material_drawer_account_header_small_first).performClick();
        waitForTitle(main, "Honda: services");
        waitForNames(main, "Valve clearance");
        assertEquals(first.id, storedVehicleId());
    }

    @Test
    public void searchFiltersThePageByNameOrNoteUntilItIsClosed() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addService(van, "Oil change", "5W30", daysAgo(3), 1900, 40, 0);
        addService(van, "Brake pads", "front OIL seal", daysAgo(2), 1800, 80, 0);
        addService(van, "Tyres", "", daysAgo(1), 1700, 300, 0);
        addReminder(van, "Chain", 0);
        addTodo(van, "Oil filter", "", 1);
        addReminder(van, "Oil check", 2);
        introDone(van);
        MainActivity main = startMain("Van: services");

        // Matching ignores case and includes notes: "Brake pads" matches through its note.
        // Services come newest first, so the two-day-old entry precedes the three-day-old one.
        search(main, "oIL");
        waitForNames(main, "Brake pads", "Oil change");
        ((TextView) main.findViewById(R.id.search_src_text)).setText("rust");
        // A phrase that matches nothing gives an empty list.
        waitForNames(main);
        // the first tap on X clears the text, the second closes the search
        main.findViewById(R.id.search_close_btn).performClick();
        main.findViewById(R.id.search_close_btn).performClick();
        // With the search closed, all three services return, newest first.
        waitForNames(main, "Tyres", "Brake pads", "Oil change");

        open(main, R.string.drawer_todo, "Van: todos");
        search(main, "OIL");
        waitForNames(main, "Oil filter", "Oil check");
        main.onBackPressed();
        waitForNames(main, "Chain", "Oil filter", "Oil check");

        open(main, R.string.drawer_reminders, "Van: reminders");
        search(main, "oil");
        waitForNames(main, "Oil check");
        // Opening the drawer also closes the search, so both reminders return.
        tapNavigationIcon(main);
        assertTrue(main.isDrawerOpen());
        waitForNames(main, "Chain", "Oil check");
    }

    @Test
    public void withNoVehicleTheDialogOffersToAddOneOrCloses() throws Exception {
        Vehicle sold = addVehicle("Van", 2000);
        introDone(sold);
        // Deleting the only vehicle leaves the stored id pointing at nothing, with no vehicle to
        // fall back to.
        deleteVehicle(sold);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The positive button starts AddVehicleActivity. The test stores a vehicle itself and
        // returns its id as the result extra, which becomes the current vehicle.
        answerNoVehiclesDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddVehicleActivity.class.getName(), add.intent.getComponent().getClassName());
        Vehicle car = addVehicle("Car", 10);
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra(MainActivity.ARG_VEHICLE_ID, car.id));
        waitForTitle(main, "Car: services");
        assertEquals(car.id, storedVehicleId());

        deleteVehicle(car);
        // Reset so the wait below sees the new screen's dialog, not the one already answered.
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerNoVehiclesDialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button closes the main screen.
        assertTrue(again.isFinishing());
    }

    /**
     * Polls until any dialog exists, then checks it is the no-vehicles message before pressing the
     * button.
     */
    private static void answerNoVehiclesDialog(int button) throws Exception {
        waitUntil("the no-vehicles dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.alert_no_vehicles_found_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void aStoredVehicleThatIsGoneGivesWayToTheFirstVehicle() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Vehicle sold = addVehicle("Van", 2000);
        introDone(sold);
        deleteVehicle(sold);

        // When the stored vehicle is gone, the remaining vehicle is shown and its id replaces the
        // stored one.
        startMain("Bike: services");
        assertEquals(bike.id, storedVehicleId());
    }

    @Test
    public void adsThatNeverFillChangeNothingAndScreensAreLogged() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addService(van, "Oil change", "5W30", new Date(), 1900, 40, 0);
        introDone(van);
        MainActivity main = startMain("Van: services");
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.adView);
        // No ad ever loads here, so the banner stays empty at zero height and the list keeps no
        // bottom padding for it.
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getHeight());
        assertEquals(0, page(main).getView().findViewById(R.id.itemList).getPaddingBottom());

        final List<AdHelper.ShowAdProbability> interstitials = new ArrayList<>();
        // Records the probability of each interstitial request, then hands it on to the real
        // helper.
        app().setAdHelper(new AdHelper(app()) {
            @Override
            public void showInterstitialAd(ShowAdProbability probability) {
                interstitials.add(probability);
                super.showInterstitialAd(probability);
            }
        });
        open(main, R.string.drawer_todo, "Van: todos");
        open(main, R.string.drawer_reminders, "Van: reminders");
        open(main, R.string.drawer_statistics, "Van: statistics");
        open(main, R.string.drawer_services, "Van: services");
        assertEquals(Arrays.asList(AdHelper.ShowAdProbability.Rare, AdHelper.ShowAdProbability.Rare,
                AdHelper.ShowAdProbability.Normal), interstitials);
        // An interstitial that never fills shows no dialog and starts no screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        waitForNames(main, "Oil change");
        assertEquals(0, app().getAdHelper().getSmartBannerMeasuredHeight());

        List<String> events = new ArrayList<>();
        // Analytics events are read from the log under this tag as "event name {params}" strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertTrue(events.contains("event app_open {}"));
        for (String list : new String[]{"all services screen", "all todos screen", "all reminders screen", "statistics screen"}) {
            assertTrue(list, events.contains("event view_item_list {item_category=" + list + "}"));
        }
    }

    private static SharedPreferences rating() {
        // The rating helper keeps its counters in this private preferences file.
        return app().getSharedPreferences("AppRatingHelper.PREFERENCES", Context.MODE_PRIVATE);
    }

    /** Stands for further starts of the app's process: each one counts as the application's does. */
    private static void launches(int count) {
        // Each call counts one app start, as the application's own startup call does.
        for (int i = 0; i < count; i++) {
            AppRatingHelper.onApplicationStarted(app());
        }
    }

    /** Starts the main screen and returns the rating dialog it shows, or null. */
    private static AlertDialog startAndFindRatingDialog() throws Exception {
        // Reset so a dialog from an earlier start isn't taken for this start's.
        ShadowDialog.reset();
        startMain("Van: services");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was made or the latest one isn't showing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        assertEquals(app().getString(R.string.rate_app_dialog_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    @Test
    public void theRatingDialogComesAtTheEighthLaunchWaitsAfterLaterAndOpensTheStore() throws Exception {
        introDone(addVehicle("Van", 2000));
        // One launch is already counted before this test starts the main screen.
        assertEquals(1, rating().getLong("AppRatingHelper.PREFS_LAUNCH_COUNT", 0));
        assertNull(startAndFindRatingDialog());

        // Six more launches (7 in all) bring no dialog; the eighth does. After "Later", three more
        // launches bring none, and the fourth brings it back.
        launches(6);
        assertNull(startAndFindRatingDialog());
        launches(1);
        startAndFindRatingDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        launches(3);
        assertNull(startAndFindRatingDialog());
        launches(1);
        AlertDialog dialog = startAndFindRatingDialog();
        // The positive button opens the store's market URI through the application. After that,
        // ten further launches bring no dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.mm.motomanager"), store.getData());

        launches(10);
        assertNull(startAndFindRatingDialog());
    }

    @Test
    public void noStopsTheRatingDialogForGood() throws Exception {
        introDone(addVehicle("Van", 2000));
        launches(7);
        // Seven launches reach the eighth, and the dialog comes. "No" stops it for the next ten
        // launches, and no store page is started.
        startAndFindRatingDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        launches(10);
        assertNull(startAndFindRatingDialog());
        assertEquals(Collections.emptyList(), nextStarted());
    }

    /**
     * Drains every intent started through the application, so an empty result means nothing was
     * started.
     */
    private static List<Intent> nextStarted() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        return started;
    }
}
