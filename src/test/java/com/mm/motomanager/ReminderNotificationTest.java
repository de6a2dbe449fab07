package com.mm.motomanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.main.generic.GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes;
import com.mm.motomanager.main.todos.ShowTodoActivity;
import com.mm.motomanager.main.todos.ShowTodoNotificationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.mm.motomanager.TodosTest.addReminderTodo;
import static com.mm.motomanager.TodosTest.alarms;
import static com.mm.motomanager.TodosTest.buildShowTodo;
import static com.mm.motomanager.TodosTest.daysAhead;
import static com.mm.motomanager.TodosTest.daysAheadCalendar;
import static com.mm.motomanager.TodosTest.fillForm;
import static com.mm.motomanager.TodosTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A todo's reminder: the alarm set when it is saved, the notification it posts, the boot broadcast. */
public class ReminderNotificationTest extends AppTestBase {

    @Test
    public void reminderTimePostsANotificationThatOpensTheTodo() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        // Wipers is due in three days and Brakes in one, so Brakes is the earlier alarm even
        // though it is saved second.
        addTodoWithReminder(van, "Wipers", "", daysAheadCalendar(3));
        addTodoWithReminder(van, "Brakes", "front pads", daysAheadCalendar(1));
        Todo brakes = data().getAllTodos(van).toBlocking().first().get(0);
        assertTrue(notifications().getAllNotifications().isEmpty());

        // peekNextScheduledAlarm gives the earliest pending alarm, and its trigger time must match
        // the Brakes reminder to the millisecond.
        ScheduledAlarm first = alarmManager().peekNextScheduledAlarm();
        assertEquals(brakes.reminderDate.getTime(), first.getTriggerAtMs());
        alarmManager().fireAlarm(first);
        idle();

        assertEquals(1, notifications().getAllNotifications().size());
        Notification posted = notifications().getNotification(brakes.id);
        assertEquals("Brakes", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("front pads", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        ShowTodoNotificationActivity shown = buildShowTodo(ShowTodoNotificationActivity.class, tap);
        EditText name = (EditText) shown.findViewById(R.id.name);
        assertEquals("Brakes", name.getText().toString());
        assertFalse(name.isEnabled());
    }

    @Test
    public void bootSchedulesAgainOnlyTheRemindersStillAhead() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        Vehicle bike = addVehicle("Bike", 100);
        // Of these, Oil's reminder lies a day in the past and Tyres is added with false as its
        // last argument, so only Brakes and Chain are expected to be scheduled again.
        Todo ahead = addReminderTodo(van, "Brakes", 0, daysAhead(2), true);
        addReminderTodo(van, "Oil", 1, daysAhead(-1), true);
        addReminderTodo(van, "Tyres", 2, daysAhead(3), false);
        Todo bikeChain = addReminderTodo(bike, "Chain", 0, daysAhead(4), true);

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        List<Long> triggers = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            triggers.add(alarm.getTriggerAtMs());
        }
        // Sorting makes the check independent of the order in which alarms() returns them.
        Collections.sort(triggers);
        assertEquals(Arrays.asList(ahead.reminderDate.getTime(), bikeChain.reminderDate.getTime()), triggers);
        // The next alarm is Brakes at two days ahead, earlier than Chain at four, so firing it
        // must post the Brakes notification.
        alarmManager().fireAlarm(alarmManager().peekNextScheduledAlarm());
        idle();
        assertEquals("Brakes", notifications().getNotification(ahead.id).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** Adds a todo through the todo screen, with its reminder at the given time of tomorrow or later. */
    private static void addTodoWithReminder(Vehicle vehicle, String name, String note, Calendar reminder) throws Exception {
        ShowTodoActivity add = buildShowTodo(launch(ShowGenericItemModes.AddNew, vehicle, Integer.MIN_VALUE));
        fillForm(add, name, note, reminder);
        // Saving goes through the menu item as a user would, and the wait lets the save finish
        // before the caller reads the data.
        shadowOf(add).clickMenuItem(R.id.action_save);
        waitUntil("the add screen closes", add::isFinishing);
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
