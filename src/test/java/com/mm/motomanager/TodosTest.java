package com.mm.motomanager;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.generic.GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes;
import com.mm.motomanager.main.reminders.RemindersFragment;
import com.mm.motomanager.main.services.ServicesListFragment;
import com.mm.motomanager.main.services.ShowServiceActivity;
import com.mm.motomanager.main.todos.ShowExistingTodoFragment;
import com.mm.motomanager.main.todos.ShowTodoActivity;
import com.mm.motomanager.main.todos.TodoListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Todos: the list and its drag reorder, add, view/edit/complete/delete, convert into a service, reminders page. */
public class TodosTest extends AppTestBase {

    @Test
    public void listShowsStoredOrderAndDraggingARowStoresTheNewOrder() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addTodo(van, "Oil", "", 0);
        addTodo(van, "Tyres", "", 1);
        addTodo(van, "Wipers", "", 2);
        MainActivity main = startMain(van);
        RecyclerView list = openPage(main, R.string.drawer_todo, TodoListFragment.class);
        assertEquals(Arrays.asList("Oil", "Tyres", "Wipers"), rowNames(list));

        drag(list, 0, 2);

        assertEquals(Arrays.asList("Tyres", "Wipers", "Oil"), rowNames(list));
        assertEquals(Arrays.asList("Tyres", "Wipers", "Oil"), storedNames(van));
    }

    @Test
    public void addTodoFromTheFabStoresItFirstAndSchedulesItsReminder() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addTodo(van, "Oil", "", 0);
        MainActivity main = startMain(van);
        RecyclerView list = openPage(main, R.string.drawer_todo, TodoListFragment.class);
        // The FAB starts the add screen for result; the test builds it from the recorded intent.
        main.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ShowTodoActivity add = buildShowTodo(started.intent);

        // A reminder tomorrow at 10:30, so it is always in the future when the test runs.
        Calendar reminder = Calendar.getInstance();
        reminder.add(Calendar.DAY_OF_MONTH, 1);
        reminder.set(Calendar.HOUR_OF_DAY, 10);
        reminder.set(Calendar.MINUTE, 30);
        fillForm(add, "Brakes", "front pads", reminder);
        ((EditText) add.findViewById(R.id.odometer)).setText("2500");
        ((EditText) add.findViewById(R.id.cost)).setText("120.5");
        ((View) add.findViewById(R.id.labelText).getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(add).clickMenuItem(R.id.action_save);
        waitUntil("the add screen closes", add::isFinishing);

        List<Todo> stored = data().getAllTodos(van).toBlocking().first();
        assertEquals(Arrays.asList("Brakes", "Oil"), storedNames(van));
        Todo brakes = stored.get(0);
        assertEquals("front pads", brakes.userNote);
        assertEquals(2500, brakes.odometer);
        assertEquals(120.5, brakes.price, 0.001);
        assertEquals(ModelBase.ModelBaseContract.COLOR_RED, brakes.labelColor);
        assertTrue(brakes.reminderEnabled && brakes.needsToScheduleReminder);
        // Compared to the minute, because the date and time pickers carry no seconds.
        assertSameMinute(reminder.getTime(), brakes.reminderDate);
        // Saving schedules exactly one alarm, set for the reminder date.
        assertEquals(brakes.reminderDate.getTime(), onlyAlarm().getTriggerAtMs());
        assertEquals(brakes.id, shadowOf(add).getResultIntent().getIntExtra(ShowTodoActivity.EXTRA_ADDED_ITEM_ID, 0));

        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        assertEquals(Arrays.asList("Brakes", "Oil"), rowNames(list));
    }

    @Test
    public void savingWithoutANameShowsTheErrorAndStoresNothing() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        ShowTodoActivity add = buildShowTodo(launch(ShowGenericItemModes.AddNew, van, Integer.MIN_VALUE));
        ((EditText) add.findViewById(R.id.details)).setText("front pads");

        shadowOf(add).clickMenuItem(R.id.action_save);
        idle();

        // An empty name puts the error on the name field, keeps the screen open and stores
        // nothing.
        assertEquals(add.getString(R.string.add_todo_empty_name_error), ((EditText) add.findViewById(R.id.name)).getError().toString());
        assertFalse(add.isFinishing());
        assertTrue(storedNames(van).isEmpty());
    }

    @Test
    public void viewEditCompleteAndDeleteATodo() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addTodo(van, "Oil", "", 0);
        // Tyres already has a reminder two days ahead, at stored position 1.
        addReminderTodo(van, "Tyres", 1, daysAhead(2), true);
        MainActivity main = startMain(van);
        RecyclerView list = openPage(main, R.string.drawer_todo, TodoListFragment.class);
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ShowTodoActivity show = buildShowTodo(started.intent);
        EditText name = (EditText) show.findViewById(R.id.name);
        assertEquals("Tyres", name.getText().toString());
        assertFalse(name.isEnabled());

        shadowOf(show).clickMenuItem(R.id.action_edit);
        idle();
        name.setText("Winter tyres");
        show.findViewById(R.id.isCompleted).performClick();
        show.findViewById(R.id.action_save).performClick();
        Dialog question = waitForDialog();
        assertEquals(show.getString(R.string.dialog_message_todo_convert_to_service),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        Todo edited = data().getAllTodos(van).toBlocking().first().get(1);
        assertEquals("Winter tyres", edited.displayName);
        assertTrue(edited.isCompleted);
        // After the save the screen goes back to read-only.
        assertFalse(name.isEnabled());
        assertEquals(edited.reminderDate.getTime(), onlyAlarm().getTriggerAtMs());

        shadowOf(show).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the todo screen closes", show::isFinishing);
        assertEquals(Arrays.asList("Oil"), storedNames(van));
        assertTrue(alarms().isEmpty());

        shadowOf(main).receiveResult(started.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        idle();
        assertEquals(Arrays.asList("Oil"), rowNames(list));
    }

    @Test
    public void convertingATodoFromTheMenuShowsItsServiceOnTheServicesPage() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addTodo(van, "Oil", "", 0);
        Todo tyres = addTodo(van, "Tyres", "winter", 1);
        // Odometer, price and label are set and saved so the test can check they carry over into
        // the service.
        tyres.odometer = 2100;
        tyres.price = 300;
        tyres.labelColor = ModelBase.ModelBaseContract.COLOR_RED;
        data().saveTodo(tyres).toBlocking().first();
        MainActivity main = startMain(van);
        RecyclerView list = openPage(main, R.string.drawer_todo, TodoListFragment.class);
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ShowTodoActivity show = buildShowTodo(started.intent);

        shadowOf(show).clickMenuItem(R.id.action_convert_to_service);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the todo screen closes", show::isFinishing);

        assertEquals(Arrays.asList("Oil"), storedNames(van));
        Service service = data().getAllServices(van).toBlocking().first().get(0);
        assertEquals("Tyres", service.displayName);
        assertTrue(service.userNote.startsWith("winter\n------\n" + show.getString(R.string.todo_to_service_conversion_additional_user_note)));
        assertEquals(2100, service.odometer);
        assertEquals(300, service.price, 0.001);
        assertEquals(ModelBase.ModelBaseContract.COLOR_RED, service.labelColor);

        shadowOf(main).receiveResult(started.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // Receiving the result switches MainActivity to the services page.
        waitUntil("the services page", () -> main.getFragmentManager().findFragmentByTag("FRAGMENT_TAG") instanceof ServicesListFragment);
        // Advances the main looper clock by two seconds so delayed work, including opening the
        // converted service, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.activity_header_services, "Van"), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(service.id, opened.getIntExtra("EXTRA_SERVICE_ID", 0));
    }

    // ---- rules underneath ----

    @Test
    public void remindersPageMovesTheDraggedReminderAndOpensOneSelectedById() throws Exception {
        // Tyres has no reminder, so the reminders page shows only Oil, Wipers and Brakes.
        Vehicle van = addVehicle("Van", 2000);
        addReminderTodo(van, "Oil", 0, daysAhead(1), true);
        addTodo(van, "Tyres", "", 1);
        Todo wipers = addReminderTodo(van, "Wipers", 2, daysAhead(2), true);
        addReminderTodo(van, "Brakes", 3, daysAhead(3), true);
        MainActivity main = startMain(van);
        RecyclerView list = openPage(main, R.string.drawer_reminders, RemindersFragment.class);

        // Drags Brakes (row 2) above Wipers (row 1).
        drag(list, 2, 1);

        assertEquals(Arrays.asList("Oil", "Brakes", "Wipers"), rowNames(list));
        assertEquals(Arrays.asList("Oil", "Tyres", "Brakes", "Wipers"), storedNames(van));

        ((RemindersFragment) main.getFragmentManager().findFragmentByTag("FRAGMENT_TAG")).performClickOnItem(wipers.id, false, 0);
        idle();
        assertEquals(wipers.id, shadowOf(main).getNextStartedActivity().getIntExtra("EXTRA_TODO_ID", 0));
    }

    @Test
    public void theVehicleSetOnTheTodosPageStaysAfterTheAppReturnsFromTheBackground() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        Vehicle bike = addVehicle("Bike", 100);
        addTodo(van, "Oil", "", 0);
        addTodo(bike, "Chain", "", 0);
        introDone(van);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = openPage(main, R.string.drawer_todo, TodoListFragment.class);

        ((TodoListFragment) main.getFragmentManager().findFragmentByTag("FRAGMENT_TAG")).setCurrentVehicleId(bike.id);
        idle();
        assertEquals(Arrays.asList("Chain"), rowNames(list));
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(Arrays.asList("Chain"), rowNames(list));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void addedTodoIsShownInTheDetailPaneOfTheTwoPaneLayout() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addTodo(van, "Oil", "", 0);
        MainActivity main = startMain(van);
        openPage(main, R.string.drawer_todo, TodoListFragment.class);
        main.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ShowTodoActivity add = buildShowTodo(started.intent);
        ((EditText) add.findViewById(R.id.name)).setText("Brakes");
        shadowOf(add).clickMenuItem(R.id.action_save);
        waitUntil("the add screen closes", add::isFinishing);

        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil("the detail pane", () -> main.getFragmentManager().findFragmentByTag("FRAGMENT_DUAL_PANE_TAG") instanceof ShowExistingTodoFragment);

        EditText name = (EditText) main.findViewById(R.id.item_detail_container).findViewById(R.id.name);
        waitUntil("the todo in the detail pane", () -> "Brakes".equals(name.getText().toString()));
    }

    @Test
    public void changingTheReminderDateKeepsTheChosenTime() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        ShowTodoActivity add = buildShowTodo(launch(ShowGenericItemModes.AddNew, van, Integer.MIN_VALUE));
        Calendar reminder = daysAheadCalendar(1);
        // a time of day twelve hours off the clock's, so a date pick that takes the clock's time shows
        reminder.set(Calendar.HOUR_OF_DAY, (reminder.get(Calendar.HOUR_OF_DAY) + 12) % 24);
        fillForm(add, "Brakes", "", reminder);
        String chosenTime = ((EditText) add.findViewById(R.id.reminderTime)).getText().toString();

        Calendar later = (Calendar) reminder.clone();
        later.add(Calendar.DAY_OF_MONTH, 2);
        add.findViewById(R.id.reminderDate).performClick();
        // Choosing a date two days later must leave the time field unchanged, and the stored
        // reminder must combine the new date with the chosen time.
        pickDate(later);
        assertEquals(chosenTime, ((EditText) add.findViewById(R.id.reminderTime)).getText().toString());
        shadowOf(add).clickMenuItem(R.id.action_save);
        waitUntil("the add screen closes", add::isFinishing);

        Todo stored = data().getAllTodos(van).toBlocking().first().get(0);
        assertSameMinute(later.getTime(), stored.reminderDate);
        assertEquals(stored.reminderDate.getTime(), onlyAlarm().getTriggerAtMs());
    }

    @Test
    public void reminderDateInThePastIsRefusedACancelledTimeLeavesNoErrorAndNothingIsScheduled() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        ShowTodoActivity add = buildShowTodo(launch(ShowGenericItemModes.AddNew, van, Integer.MIN_VALUE));
        // A null reminder only adds the fields and leaves the reminder switched off.
        fillForm(add, "Brakes", "", null);

        // Switching the reminder on opens the date picker; picking yesterday is refused with a
        // dialog and leaves the checkbox unchecked.
        add.findViewById(R.id.reminderEnabled).performClick();
        pickDate(daysAheadCalendar(-1));

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.reminder_not_from_future_dialog_message),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(((CheckBox) add.findViewById(R.id.reminderEnabled)).isChecked());

        add.findViewById(R.id.reminderEnabled).performClick();
        pickDate(daysAheadCalendar(1));
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(((CheckBox) add.findViewById(R.id.reminderEnabled)).isChecked());
        assertNull(((EditText) add.findViewById(R.id.reminderTime)).getError());
        shadowOf(add).clickMenuItem(R.id.action_save);
        waitUntil("the add screen closes", add::isFinishing);
        Todo stored = data().getAllTodos(van).toBlocking().first().get(0);
        // Neither reminder flag is saved, and no alarm exists.
        assertFalse(stored.reminderEnabled || stored.needsToScheduleReminder);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void answeringYesAfterSavingACompletedTodoConvertsTheEditedTodo() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        Todo tyres = addReminderTodo(van, "Tyres", 0, daysAhead(2), true);
        ShowTodoActivity show = buildShowTodo(launch(ShowGenericItemModes.ReadOnly, van, tyres.id));
        shadowOf(show).clickMenuItem(R.id.action_edit);
        idle();
        ((EditText) show.findViewById(R.id.name)).setText("Winter tyres");
        show.findViewById(R.id.isCompleted).performClick();
        show.findViewById(R.id.action_save).performClick();
        Dialog question = waitForDialog();
        assertEquals(1, alarms().size());

        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the todo screen closes", show::isFinishing);

        assertTrue(storedNames(van).isEmpty());
        assertTrue(alarms().isEmpty());
        Service service = data().getAllServices(van).toBlocking().first().get(0);
        assertEquals("Winter tyres", service.displayName);
        assertEquals(service.id, shadowOf(show).getResultIntent().getIntExtra(MainActivity.ARG_TODO_CONVERTED_TO_SERVICE_ID, 0));
    }

    @Test
    public void switchingTheReminderOffOnEditCancelsItsAlarm() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        Todo tyres = addReminderTodo(van, "Tyres", 0, daysAhead(2), true);
        ShowTodoActivity show = buildShowTodo(launch(ShowGenericItemModes.ReadOnly, van, tyres.id));
        shadowOf(show).clickMenuItem(R.id.action_edit);
        idle();
        // The first save with the reminder still on schedules its alarm, giving the second save
        // one to cancel.
        show.findViewById(R.id.action_save).performClick();
        waitUntil("the reminder is scheduled", () -> alarms().size() == 1);

        shadowOf(show).clickMenuItem(R.id.action_edit);
        idle();
        // Unchecking the reminder and saving cancels the alarm and clears both reminder flags in
        // storage.
        show.findViewById(R.id.reminderEnabled).performClick();
        show.findViewById(R.id.action_save).performClick();
        waitUntil("the reminder is cancelled", () -> alarms().isEmpty());

        Todo stored = data().getTodoById(tyres.id).toBlocking().first();
        assertFalse(stored.reminderEnabled || stored.needsToScheduleReminder);
    }

    // ---- helpers ----

    static MainActivity startMain(Vehicle current) {
        // The vehicle must be made current before MainActivity is built, because it picks up the
        // current vehicle as it starts.
        introDone(current);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the initial asynchronous loading post its results before the caller looks at the
        // screen.
        idle();
        return main;
    }

    /** Clicks the drawer item and waits for its page; returns the page's list. */
    static RecyclerView openPage(MainActivity main, int drawerItem, Class<? extends Fragment> page) throws Exception {
        // The drawer is searched by its visible label, because the label view itself may not be
        // clickable.
        View item = findByText(main.getWindow().getDecorView(), main.getString(drawerItem));
        // Climbs from the label to the first clickable ancestor, the drawer row that handles the
        // click.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The page is ready once the fragment under "FRAGMENT_TAG" is an instance of the requested
        // class.
        waitUntil("page " + page.getSimpleName(), () -> page.isInstance(main.getFragmentManager().findFragmentByTag("FRAGMENT_TAG")));
        idle();
        // Every page handled here shows its items in the view R.id.itemList.
        return (RecyclerView) main.findViewById(R.id.itemList);
    }

    static Intent launch(ShowGenericItemModes mode, Vehicle vehicle, int todoId) {
        return ShowTodoActivity.getLaunchIntent(app(), mode, vehicle.id, todoId, 0, 0);
    }

    /** Builds the todo screen and waits until its form is filled in. */
    static <T extends ShowTodoActivity> T buildShowTodo(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        boolean existing = intent.getIntExtra("EXTRA_TODO_ID", Integer.MIN_VALUE) != Integer.MIN_VALUE;
        waitUntil("the todo form", () -> activity.findViewById(R.id.name) != null
                && (!existing || ((EditText) activity.findViewById(R.id.name)).getText().length() > 0));
        return activity;
    }

    static ShowTodoActivity buildShowTodo(Intent intent) throws Exception {
        return buildShowTodo(ShowTodoActivity.class, intent);
    }

    /** Types name and note; with a reminder, adds the reminder section and picks its date and time. */
    static void fillForm(ShowTodoActivity add, String name, String note, Calendar reminder) {
        ((EditText) add.findViewById(R.id.name)).setText(name);
        ((EditText) add.findViewById(R.id.details)).setText(note);
        // The more-info entry opens a dialog listing optional sections; reminder, odometer and
        // cost are checked so those fields appear on the form.
        findByText(add.getWindow().getDecorView(), add.getString(R.string.item_todo_more_info)).performClick();
        AlertDialog fields = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) fields.findViewById(R.id.reminder)).setChecked(true);
        ((CheckBox) fields.findViewById(R.id.odometer)).setChecked(true);
        ((CheckBox) fields.findViewById(R.id.cost)).setChecked(true);
        fields.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Switching the reminder on opens a date picker and then a time picker, in that order, so
        // each is taken as the latest dialog in turn.
        if (reminder != null) {
            add.findViewById(R.id.reminderEnabled).performClick();
            pickDate(reminder);
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // updateTime only sets the picker; the positive button delivers the time to the
            // screen's listener.
            time.updateTime(reminder.get(Calendar.HOUR_OF_DAY), reminder.get(Calendar.MINUTE));
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    static void pickDate(Calendar day) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, as DatePickerDialog expects, so it is passed on unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Dialog waitForDialog() throws Exception {
        // The previous latest dialog is recorded first so that a dialog already on screen does not
        // end the wait; only a newer dialog that is showing does.
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static Todo addReminderTodo(Vehicle vehicle, String name, int position, Date reminder, boolean scheduled) {
        Todo todo = new Todo(vehicle, name, "", new Date(), Todo.NO_DATE, 0, 0, position, reminder, true, false, scheduled, 0);
        data().saveTodo(todo).toBlocking().first();
        return todo;
    }

    static Calendar daysAheadCalendar(int days) {
        // Counts from the current time, so the time of day is kept; a negative count gives a past
        // date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    static Date daysAhead(int days) {
        return daysAheadCalendar(days).getTime();
    }

    static List<ScheduledAlarm> alarms() {
        // Reads the alarms the shadow AlarmManager holds as scheduled; the tests expect a
        // cancelled reminder to leave this list.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static ScheduledAlarm onlyAlarm() {
        // Fails unless exactly one alarm is scheduled.
        assertEquals(1, alarms().size());
        return alarms().get(0);
    }

    static void assertSameMinute(Date expected, Date actual) {
        // Integer division by 60000 ms drops seconds and milliseconds, so 10:30:00 and 10:30:59
        // count as the same minute.
        assertEquals(expected.getTime() / 60000, actual.getTime() / 60000);
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly, starting with the
     * root; null if none matches.
     */
    static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only rows currently attached to the list are read, in layout order, so off-screen items
        // are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    static List<String> storedNames(Vehicle vehicle) {
        List<String> names = new ArrayList<>();
        for (Todo todo : data().getAllTodos(vehicle).toBlocking().first()) {
            names.add(todo.displayName);
        }
        return names;
    }

    /** Long-presses row `from`, drags it past row `to` and drops it. */
    static void drag(RecyclerView list, int from, int to) {
        View row = list.getChildAt(from);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still longer than the long-press timeout starts the drag, as a long press would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Four moves per row crossed plus one: dragging from 0 to 2 takes 9 moves.
        int steps = 4 * Math.abs(to - from) + 1;
        // The total travel is 1.1 row heights per row crossed (2.2 heights for 0 to 2), which
        // carries the row just past the target's position.
        float step = (to - from) * row.getHeight() * 1.1f / steps;
        for (int i = 0; i < steps; i++) {
            y += step;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // Each move advances the clock by 100 ms so the list can react to the position, as it
            // would during a real drag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The final second lets the drop finish and the new order be stored before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
