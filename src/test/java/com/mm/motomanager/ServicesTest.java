/*
 * Tests the services screens under Robolectric: MainActivity's list, and ShowServiceActivity for
 * adding, viewing, editing and deleting. Services are stored through the test base before
 * MainActivity is built. A click on the fab or on a row makes MainActivity start
 * ShowServiceActivity for a result. openStarted builds that screen from the recorded intent, and
 * closeInto feeds the result back once the screen finishes. The checks read both the views and the
 * data layer, blocking on its observables. Work the app posts is run with idle, waitUntil or by
 * advancing the main looper. One test swaps the io scheduler, and the @After hook resets it.
 */
package com.mm.motomanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.generic.GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes;
import com.mm.motomanager.main.services.AddServiceFragment;
import com.mm.motomanager.main.services.ServiceListAdapter;
import com.mm.motomanager.main.services.ShowServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services on a phone: the list, adding, viewing and editing, deleting. */
public class ServicesTest extends AppTestBase {

    /**
     * The vehicle every test works on, created anew before each test.
     */
    private Vehicle bike;

    @Before
    public void bikeIsCurrent() {
        // Runs before each test, so the bike exists and has had introDone applied before any
        // screen is built.
        bike = addVehicle("Bike", 100);
        introDone(bike);
        // The label tutorial of the first add is not part of these tests.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(AddServiceFragment.KEY_SVC_INTRO_SHOWN, true).commit();
    }

    @After
    public void resetSchedulers() {
        // Undoes the io scheduler hook set in loadArrivingAfterRotationDoesNotCrash, so later
        // tests run on the normal io scheduler even when that test fails.
        RxJavaHooks.reset();
    }

    // ---- what the user does

    @Test
    public void listShowsTheVehiclesServicesNewestFirst() {
        // Rows are expected newest first: Chain at two days back, Oil at twenty, Tyres at a
        // thousand. The van's Wipers must not appear, which leaves three rows.
        addService(bike, "Oil", "", daysAgo(20), 1200, 45.5, ModelBase.ModelBaseContract.COLOR_RED);
        addService(bike, "Chain", "", daysAgo(2), 0, 0, 0);
        addService(bike, "Tyres", "", daysAgo(1000), 900, 0, 0);
        addService(addVehicle("Van", 5000), "Wipers", "", daysAgo(1), 5000, 20, 0);
        MainActivity main = startMain();

        RecyclerView list = list(main);
        assertEquals(3, list.getChildCount());
        // A zero odometer and a zero price leave only the date in Chain's details.
        assertRow(list, 0, "Chain", date(daysAgo(2)));
        // Details join the date, the distance in km and the price with two decimals, so 45.5 shows
        // as $45.50. Tyres keeps its 900 km but drops its zero price.
        assertRow(list, 1, "Oil", date(daysAgo(20)) + " ・ 1200 km ・ $45.50");
        assertRow(list, 2, "Tyres", date(daysAgo(1000)) + " ・ 900 km");
        assertEquals(new PorterDuffColorFilter(ModelBase.ModelBaseContract.COLOR_RED, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) list.getChildAt(1).findViewById(R.id.label)).getColorFilter());
        // A row with label color 0 gets the list background color as its filter instead of a label
        // color.
        assertEquals(new PorterDuffColorFilter(main.getResources().getColor(R.color.listItemBackground), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) list.getChildAt(0).findViewById(R.id.label)).getColorFilter());
        // With one row per header group, the three ages fall into last week, last month and older.
        assertEquals(main.getString(R.string.list_header_last_week), header(list, 0));
        assertEquals(main.getString(R.string.list_header_last_month), header(list, 1));
        assertEquals(main.getString(R.string.list_header_older), header(list, 2));
    }

    @Test
    public void addServiceFromTheFab() throws Exception {
        addService(bike, "Oil", "", daysAgo(20), 1200, 45.5, 0);
        MainActivity main = startMain();

        main.findViewById(R.id.fab).performClick();
        // The fab makes MainActivity start the add screen for a result, and openStarted builds the
        // screen from that intent.
        ShowServiceActivity screen = openStarted(main);
        assertEquals(screen.getString(R.string.add_service_title, "Bike"), collapsingTitle(screen));
        type(screen, R.id.name, "Brakes");
        pickDate(screen, 2);
        type(screen, R.id.odometer, "1500");
        type(screen, R.id.cost, "80.5");
        type(screen, R.id.details, "front pads");
        // Item 1 of the label dialog is the red label, as the stored labelColor checked below
        // shows.
        pickLabel(screen, 1);
        toolbarMenu(screen).performIdentifierAction(R.id.action_save, 0);
        closeInto(screen, main);

        List<Service> stored = data().getAllServices(bike).toBlocking().first();
        assertEquals(2, stored.size());
        // Index 0 is the newest service: Brakes at two days ago comes before Oil at twenty.
        Service added = stored.get(0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the new row's id, which MainActivity receives through
        // closeInto.
        assertEquals(added.id, shadowOf(screen).getResultIntent().getIntExtra(ShowServiceActivity.EXTRA_ADDED_ITEM_ID, 0));
        assertEquals("Brakes", added.displayName);
        assertEquals(date(daysAgo(2)), date(added.displayDate));
        assertEquals(1500, added.odometer);
        assertEquals(80.5, added.price, 0);
        assertEquals("front pads", added.userNote);
        assertEquals(ModelBase.ModelBaseContract.COLOR_RED, added.labelColor);
        assertRow(list(main), 0, "Brakes", date(daysAgo(2)) + " ・ 1500 km ・ $80.50");
    }

    @Test
    public void saveWithoutNameOrPickedDateShowsErrorsAndStoresNothing() throws Exception {
        ShowServiceActivity screen = openAdd();
        // Saving an empty form must flag both the name and the date fields.
        toolbarMenu(screen).performIdentifierAction(R.id.action_save, 0);
        idle();
        assertEquals(screen.getString(R.string.add_service_empty_name_error), field(screen, R.id.name).getError().toString());
        assertEquals(screen.getString(R.string.add_service_empty_date_error), field(screen, R.id.date).getError().toString());

        type(screen, R.id.name, "Brakes");
        toolbarMenu(screen).performIdentifierAction(R.id.action_save, 0);
        idle();
        assertNull(field(screen, R.id.name).getError());
        // A typed name clears its own error, but the date error stays and nothing is stored while
        // the date is missing.
        assertNotNull(field(screen, R.id.date).getError());
        assertTrue(data().getAllServices(bike).toBlocking().first().isEmpty());
        assertFalse(screen.isFinishing());

        pickDate(screen, 0);
        // Picking a date clears its error right away, before any further save.
        assertNull(field(screen, R.id.date).getError());
        toolbarMenu(screen).performIdentifierAction(R.id.action_save, 0);
        waitUntil("the save", () -> data().getAllServices(bike).toBlocking().first().size() == 1);
    }

    @Test
    public void datePickerRefusesAFutureDate() throws Exception {
        ShowServiceActivity screen = openAdd();
        screen.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Minus one day ago is tomorrow, a date in the future.
        setDate(picker, -1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_add_service_wrong_date),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // The refused date is not written into the field.
        assertEquals("", field(screen, R.id.date).getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepting the refusal opens a fresh picker rather than showing the old one again.
        assertTrue(again != picker && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new picker is confirmed without a date being set, and the field gets today's date.
        assertEquals(date(new Date()), field(screen, R.id.date).getText().toString());
    }

    @Test
    public void tapOpensTheServiceReadOnlyAndEditSavesTheRow() throws Exception {
        Service oil = addService(bike, "Oil", "synthetic", daysAgo(20), 1200, 45.5, 0);
        addService(bike, "Chain", "", daysAgo(3), 1300, 10, 0);
        MainActivity main = startMain();

        // Row 1 is Oil, because Chain at three days ago is newer and takes row 0.
        ShowServiceActivity screen = openRow(main, 1);
        assertEquals(screen.getString(R.string.show_existing_service_title, "Bike"), collapsingTitle(screen));
        assertEquals("Oil", field(screen, R.id.name).getText().toString());
        assertEquals("1200", odometerField(screen).getText().toString());
        assertEquals("synthetic", field(screen, R.id.details).getText().toString());
        assertFalse(field(screen, R.id.name).isEnabled());
        // In read-only mode the fields are disabled and a visible overlay covers them.
        assertEquals(View.VISIBLE, overlay(screen).getVisibility());
        View editButton = toolbarMenu(screen).findItem(R.id.action_edit).getActionView();
        // A tap on the overlay starts an animation on the edit button, which must have turned
        // after 100 ms of looper time.
        overlay(screen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(editButton.getRotation() > 0);

        // The edit button switches to edit mode: the fields are enabled, the overlay is gone, and
        // save moves to the action mode menu.
        editButton.performClick();
        idle();
        assertTrue(field(screen, R.id.name).isEnabled());
        assertEquals(View.GONE, overlay(screen).getVisibility());
        type(screen, R.id.name, "");
        actionModeMenu(screen).performIdentifierAction(R.id.action_save, 0);
        idle();
        assertEquals(screen.getString(R.string.add_service_empty_name_error), field(screen, R.id.name).getError().toString());
        // The failed save with an empty name leaves the stored name unchanged.
        assertEquals("Oil", data().getServiceById(oil.id).toBlocking().first().displayName);
        type(screen, R.id.name, "Oil and filter");
        odometerField(screen).setText("1250");
        actionModeMenu(screen).performIdentifierAction(R.id.action_save, 0);
        // A successful save ends the action mode, which is how the test knows the save is done.
        waitUntil("the save and the read-only mode", () -> actionModeMenu(screen) == null);
        assertEquals("Oil and filter", data().getServiceById(oil.id).toBlocking().first().displayName);
        assertEquals(1250, data().getServiceById(oil.id).toBlocking().first().odometer);
        assertFalse(field(screen, R.id.name).isEnabled());

        screen.onBackPressed();
        closeInto(screen, main);
        // Back after an edit reports RESULT_CANCELED, yet the list row shows the edited name and
        // odometer once the result is handled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(2, data().getAllServices(bike).toBlocking().first().size());
        assertRow(list(main), 1, "Oil and filter", date(daysAgo(20)) + " ・ 1250 km ・ $45.50");
    }

    @Test
    public void leavingEditWithoutSavingRestoresTheStoredValues() throws Exception {
        Service oil = addService(bike, "Oil", "", daysAgo(20), 1200, 45.5, 0);
        ShowServiceActivity screen = openRow(startMain(), 0);

        toolbarMenu(screen).findItem(R.id.action_edit).getActionView().performClick();
        idle();
        type(screen, R.id.name, "Oil and filter");
        pickLabel(screen, 2);
        // The close button of the action mode leaves edit mode without saving.
        screen.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_mode_close_button).performClick();
        // The wait ends when the field shows the stored name again, that is, once the form is
        // reloaded.
        waitUntil("the reload", () -> "Oil".equals(field(screen, R.id.name).getText().toString()));

        assertFalse(field(screen, R.id.name).isEnabled());
        // The label picked during the edit is dropped too, and a snackbar says the changes were
        // discarded.
        assertEquals(screen.getString(R.string.no_label), ((TextView) screen.findViewById(R.id.labelText)).getText().toString());
        assertEquals(screen.getString(R.string.snackbar_changes_discarded),
                ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        Service stored = data().getServiceById(oil.id).toBlocking().first();
        assertEquals("Oil", stored.displayName);
        assertEquals(0, stored.labelColor);
    }

    @Test
    public void deleteFromTheToolbarAfterConfirming() throws Exception {
        addService(bike, "Oil", "", daysAgo(20), 1200, 45.5, 0);
        addService(bike, "Chain", "", daysAgo(3), 1300, 10, 0);
        MainActivity main = startMain();
        // Row 0 is Chain at three days ago, so the delete removes it and leaves Oil as the only
        // row.
        ShowServiceActivity screen = openRow(main, 0);

        toolbarMenu(screen).performIdentifierAction(R.id.action_delete, 0);
        // The negative button cancels: both services remain and the screen stays open.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, data().getAllServices(bike).toBlocking().first().size());
        assertFalse(screen.isFinishing());

        toolbarMenu(screen).performIdentifierAction(R.id.action_delete, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the delete", () -> data().getAllServices(bike).toBlocking().first().size() == 1);
        closeInto(screen, main);
        RecyclerView list = list(main);
        assertEquals(1, list.getChildCount());
        assertRow(list, 0, "Oil", date(daysAgo(20)) + " ・ 1200 km ・ $45.50");
    }

    @Test
    public void deleteFromTheActionMode() throws Exception {
        addService(bike, "Oil", "", daysAgo(20), 1200, 45.5, 0);
        MainActivity main = startMain();
        ShowServiceActivity screen = openRow(main, 0);
        toolbarMenu(screen).findItem(R.id.action_edit).getActionView().performClick();
        idle();

        // Delete is also reachable from the action mode menu while editing.
        actionModeMenu(screen).performIdentifierAction(R.id.action_delete, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the delete", () -> data().getAllServices(bike).toBlocking().first().isEmpty());
        closeInto(screen, main);
        assertEquals(0, list(main).getChildCount());
    }

    // ---- rules underneath

    @Test
    public void headersGroupServicesByAge() {
        // Each age is in days. Rows come newest first, so row i holds the service that is ages[i]
        // days old.
        int[] ages = {1, 3, 10, 20, 45, 100, 200, 500, 1000};
        for (int age : ages) {
            addService(bike, "s" + age, "", daysAgo(age), 0, 0, 0);
        }
        RecyclerView list = list(startMain());

        // The expected headers line up with the ages: 1 and 3 share last week, then 10, 20, 45,
        // 100, 200, 500 and 1000 days each fall into the next wider group.
        int[] headers = {R.string.list_header_last_week, R.string.list_header_last_week, R.string.list_header_last_2_weeks,
                R.string.list_header_last_month, R.string.list_header_last_2_months, R.string.list_header_last_6_months,
                R.string.list_header_last_year, R.string.list_header_last_2_years, R.string.list_header_older};
        for (int i = 0; i < headers.length; i++) {
            assertEquals("row " + i, app().getString(headers[i]), header(list, i));
        }
        ServiceListAdapter adapter = (ServiceListAdapter) list.getAdapter();
        // Rows in the same group share a header id, and rows in different groups do not.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertTrue(adapter.getHeaderId(1) != adapter.getHeaderId(2));
    }

    /** A load delivered after the screen was rebuilt (rotation) finds its fragment detached. */
    @Test
    public void loadArrivingAfterRotationDoesNotCrash() throws Exception {
        Service oil = addService(bike, "Oil", "", daysAgo(20), 1200, 45.5, 0);
        // Work the app puts on the io scheduler waits on this TestScheduler until triggerActions,
        // so the load queued by the first activity arrives only after recreate.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions left uncaught on this thread are collected instead of ending the test, so a
        // crash shows up in the assert below. The previous handler is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            ActivityController<ShowServiceActivity> controller = Robolectric.buildActivity(ShowServiceActivity.class,
                    ShowServiceActivity.getLaunchIntent(app(), ShowGenericItemModes.ReadOnly, bike.id, oil, 10, 10)).setup();
            controller.recreate();
            io.triggerActions();
            idle();

            assertEquals(new ArrayList<Throwable>(), crashes);
            // The rebuilt activity still shows the service once the held work has run.
            assertEquals("Oil", field(controller.get(), R.id.name).getText().toString());
            assertFalse(controller.get().isFinishing());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    /** The click on a service converted from a todo comes after a delay; the user has left the page by then. */
    @Test
    public void convertedServiceClickAfterThePageWasLeftDoesNotCrash() throws Exception {
        Service tyres = addService(bike, "Tyres", "", daysAgo(1), 1200, 0, 0);
        addTodo(bike, "Tyres", "", 0);
        MainActivity main = startMain();
        // The drawer entry is found by the id R.string.drawer_todo.
        main.findViewById(R.string.drawer_todo).performClick();
        waitUntil("the todos page", () -> title(main).equals("Bike: todos") && list(main).getChildCount() == 1);
        list(main).getChildAt(0).performClick();
        Intent showTodo = shadowOf(main).getNextStartedActivityForResult().intent;

        // The result names the service and vehicle of the conversion, which makes MainActivity
        // switch to the services page.
        shadowOf(main).receiveResult(showTodo, Activity.RESULT_OK, new Intent()
                .putExtra(MainActivity.ARG_TODO_CONVERTED_TO_SERVICE_ID, tyres.id)
                .putExtra(MainActivity.ARG_TODO_CONVERTED_TO_SERVICE_VEHICLE_ID, bike.id));
        waitUntil("the services page", () -> title(main).equals("Bike: services"));
        main.findViewById(R.string.drawer_todo).performClick();
        waitUntil("the todos page", () -> title(main).equals("Bike: todos"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Bike: todos", title(main));
    }

    // ---- helpers

    private static Date daysAgo(int days) {
        // A negative value gives a date in the future, and setDate uses the same arithmetic.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c.getTime();
    }

    private static String date(Date date) {
        // Uses the app's locale date format, so expected strings match what the screens display.
        return DateFormat.getDateFormat(app()).format(date);
    }

    private static MainActivity startMain() {
        // setup drives the activity to resumed, and idle runs its posted work so the list is
        // filled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle();
        return main;
    }

    private static String title(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static RecyclerView list(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemList);
        // The list is measured and laid out at 480 by 4000 pixels so it creates row views that
        // getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static void assertRow(RecyclerView list, int index, String name, String details) {
        View row = list.getChildAt(index);
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(details, ((TextView) row.findViewById(R.id.details)).getText().toString());
    }

    /** The text of the sticky header the list's adapter gives the row at this position. */
    private static String header(RecyclerView list, int position) {
        ServiceListAdapter adapter = (ServiceListAdapter) list.getAdapter();
        // The header holder is created and bound directly, outside the list's drawing, so its text
        // can be read for any position.
        ServiceListAdapter.ServiceHeaderHolder holder = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.text)).getText().toString();
    }

    /** Builds the activity MainActivity started for a result, once its form is filled. */
    private static ShowServiceActivity openStarted(MainActivity main) throws Exception {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ShowServiceActivity screen = Robolectric.buildActivity(ShowServiceActivity.class, intent).setup().get();
        // The wait ends once the collapsing title is non-empty, which the tests take as the form
        // being filled.
        waitUntil("the form", () -> collapsingTitle(screen) != null && collapsingTitle(screen).length() > 0);
        return screen;
    }

    private static ShowServiceActivity openAdd() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.fab).performClick();
        return openStarted(main);
    }

    private static ShowServiceActivity openRow(MainActivity main, int index) throws Exception {
        list(main).getChildAt(index).performClick();
        return openStarted(main);
    }

    /** Waits for the close, which the app may post from an io thread, and its animation, then hands the result back to MainActivity. */
    private static void closeInto(ShowServiceActivity screen, MainActivity main) throws Exception {
        waitUntil("the screen to close", () -> {
            // Each poll advances the main looper by 600 ms, so a posted finish and the close
            // animation can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return screen.isFinishing();
        });
        // The result is delivered with the screen's own start intent, so MainActivity can match it
        // to its request.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private static CharSequence collapsingTitle(Activity screen) {
        return ((android.support.design.widget.CollapsingToolbarLayout) screen.findViewById(R.id.collapsing)).getTitle();
    }

    private static Menu toolbarMenu(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /** The menu of the contextual action bar, or null while no action mode is shown. */
    private static Menu actionModeMenu(Activity screen) {
        ActionMenuView menu = findActionModeMenu(screen.getWindow().getDecorView());
        return menu == null ? null : menu.getMenu();
    }

    private static ActionMenuView findActionModeMenu(View view) {
        if (view instanceof ActionMenuView && view.getParent() instanceof ActionBarContextView
                && ((View) view.getParent()).getVisibility() == View.VISIBLE) {
            return (ActionMenuView) view;
        }
        // Depth-first search over the view tree, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = findActionModeMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /** The odometer field of the existing-service form, which has no id: the one beside the units. */
    private static EditText odometerField(Activity screen) {
        // Depends on the layout: the odometer field is the first child of the row that holds the
        // units view.
        return (EditText) ((ViewGroup) screen.findViewById(R.id.odoUnits).getParent()).getChildAt(0);
    }

    /** The overlay over the read-only form: the last child of the fragment's root. */
    private static View overlay(Activity screen) {
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.name).getParent().getParent();
        // Going up two levels from the name field reaches the fragment's root.
        return root.getChildAt(root.getChildCount() - 1);
    }

    private static void type(Activity screen, int id, String text) {
        field(screen, id).setText(text);
    }

    private static void setDate(DatePickerDialog picker, int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Calendar.MONTH is zero-based, as updateDate expects.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static void pickDate(Activity screen, int daysAgo) {
        screen.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        setDate(picker, daysAgo);
        // Confirming runs the screen's date handling, which may show a refusal dialog instead, as
        // datePickerRefusesAFutureDate checks.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the label dialog from the label row and picks the item at this index (0 is no label). */
    private static void pickLabel(Activity screen, int item) {
        ((View) screen.findViewById(R.id.labelText).getParent()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click is sent with no view, using the index as both position and id.
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    private static void confirm(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Whatever dialog is latest gets pressed, so callers must open the confirmation first.
        dialog.getButton(button).performClick();
        idle();
    }
}
