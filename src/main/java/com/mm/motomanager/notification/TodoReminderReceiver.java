package com.mm.motomanager.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.mm.motomanager.R;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.todos.ShowTodoNotificationActivity;

/**
 * Receives a todo's reminder alarm (set by NotificationUtil) and posts its notification, with the
 * todo id as notification id. Tapping it opens the todo read-only in ShowTodoNotificationActivity.
 */
public class TodoReminderReceiver extends BroadcastReceiver {

    /**
     * The notification channel's id; a different id would register a second channel.
     */
    private static final String CHANNEL_ID = "todo_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        int todoId = intent.getIntExtra(NotificationUtil.EXTRA_TODO_ID, Integer.MIN_VALUE);
        if (todoId == Integer.MIN_VALUE) {
            return;
        }
        int vehicleId = intent.getIntExtra(NotificationUtil.EXTRA_VEHICLE_ID, Integer.MIN_VALUE);
        String title = intent.getStringExtra(NotificationUtil.EXTRA_TITLE);
        String text = intent.getStringExtra(NotificationUtil.EXTRA_TEXT);
        // Without a stored time, the notification shows the moment it is posted.
        long when = intent.getLongExtra(NotificationUtil.EXTRA_WHEN, System.currentTimeMillis());

        // The extras ShowTodoActivity reads; the notification activity is its own class, so an
        // open ShowTodoActivity is not reused with its old todo.
        Intent showIntent = new Intent();
        showIntent.setClass(context, ShowTodoNotificationActivity.class);
        showIntent.putExtra("EXTRA_MODE",
                GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly.name());
        showIntent.putExtra("EXTRA_VEHICLE_ID", vehicleId);
        showIntent.putExtra("EXTRA_TODO_ID", todoId);
        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, todoId, showIntent,
                NotificationUtil.getPendingIntentFlags());

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a channel the notification is dropped; the support library's builder cannot
            // set one.
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_todo_reminders),
                    NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_alarm_black_24dp)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_alarm_black_24dp)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
        }
        NotificationManagerCompat.from(context).notify(todoId, notification);
    }
}
