package com.mm.motomanager.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;

import java.util.Date;
import java.util.List;

/**
 * Alarms do not survive a reboot, so on BOOT_COMPLETED the reminders of all todos saved with
 * needsToScheduleReminder whose reminder date is still ahead are scheduled again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast delivered to this receiver is ignored.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        MotoManagerDataSource dataSource = MotoManagerApplication.get(context).getAppComponent().dataSource();
        // Takes the first list emitted; a null list means nothing is scheduled.
        List<Vehicle> vehicles = dataSource.getAllVehicles().toBlocking().first();
        if (vehicles == null) {
            return;
        }
        Date now = new Date();
        for (Vehicle vehicle : vehicles) {
            try {
                List<Todo> todos = dataSource.getAllTodos(vehicle).toBlocking().first();
                for (Todo todo : todos) {
                    // A reminder whose date has already passed is left alone rather than fired
                    // late.
                    if (todo.needsToScheduleReminder && todo.reminderDate != null && todo.reminderDate.after(now)) {
                        NotificationUtil.scheduleTodoReminderNotification(context, todo);
                    }
                }
            } catch (Exception e) {
                Log.e("BootReceiver", "Could not reschedule reminders of vehicle " + vehicle.id, e);
            }
        }
    }
}
