package com.mm.motomanager.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.mm.motomanager.data.Todo;

/**
 * Todo reminders: one alarm per todo that posts a notification at the todo's reminder date. Both
 * the alarm and the notification are keyed on todo.id only, so any Todo instance with the same id
 * (even one already deleted from the database) cancels them.
 */
public class NotificationUtil {

    static final String EXTRA_TODO_ID = "EXTRA_TODO_ID";
    static final String EXTRA_VEHICLE_ID = "EXTRA_VEHICLE_ID";
    static final String EXTRA_TITLE = "EXTRA_TITLE";
    static final String EXTRA_TEXT = "EXTRA_TEXT";
    static final String EXTRA_WHEN = "EXTRA_WHEN";

    /**
     * Sets an alarm at todo.reminderDate (wall clock) that makes TodoReminderReceiver post the
     * notification. The todo must already be saved, so that todo.id is its database id. An alarm
     * already set for the same id is replaced.
     */
    public static void scheduleTodoReminderNotification(Context context, Todo todo) {
        if (todo.reminderDate == null) {
            Log.w("NotificationUtil", "No reminder date, reminder not scheduled");
            return;
        }
        long when = todo.reminderDate.getTime();

        Intent intent = getReminderIntent(context);
        intent.putExtra(EXTRA_TODO_ID, todo.id);
        intent.putExtra(EXTRA_WHEN, when);
        intent.putExtra(EXTRA_TITLE, todo.displayName);
        // The note when there is one, otherwise the vehicle's name.
        String text = todo.userNote;
        if (todo.vehicle != null) {
            intent.putExtra(EXTRA_VEHICLE_ID, todo.vehicle.id);
            if (TextUtils.isEmpty(text)) {
                text = todo.vehicle.displayName;
            }
        }
        intent.putExtra(EXTRA_TEXT, text);

        PendingIntent pendingIntent = getReminderPendingIntent(context, todo.id, intent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            // Exact alarms need a permission the user may not have granted; an inexact one still
            // fires, a little later.
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }

    /**
     * Removes the alarm and any posted notification of the todo with this id. Does nothing when
     * none exists. Safe to call from a background thread.
     */
    public static void cancelTodoReminderNotification(Context context, Todo todo) {
        // Equal to the scheduled PendingIntent: same receiver and request code (extras do not count).
        PendingIntent pendingIntent = getReminderPendingIntent(context, todo.id, getReminderIntent(context));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();

        NotificationManagerCompat.from(context).cancel(todo.id);
    }

    private static Intent getReminderIntent(Context context) {
        return new Intent(context, TodoReminderReceiver.class);
    }

    private static PendingIntent getReminderPendingIntent(Context context, int todoId, Intent intent) {
        return PendingIntent.getBroadcast(context, todoId, intent, getPendingIntentFlags());
    }

    static int getPendingIntentFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
