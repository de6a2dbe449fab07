package com.mm.motomanager.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;

import com.mm.motomanager.R;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.notification.NotificationUtil;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TodoConverter {

    /**
     * successAction receives the built Service and its Void result is ignored; either callback may
     * be null, leaving that outcome to the observers' logging alone.
     */
    public static void convertToService(
            final Todo todo,
            final MotoManagerDataSource dataSource,
            final Context context,
            @Nullable final Func1<Service, Void> successAction,
            @Nullable final Func0<Void> failureAction
    ) {
        Service service =
                new Service(
                        todo.vehicle,
                        todo.displayName == null ? "" : todo.displayName,
                        (todo.userNote == null ? "" : todo.userNote) + getConversionDetailsString(todo, context),
                        new Date(),
                        new Date(),
                        todo.odometer,
                        todo.price,
                        todo.labelColor);

        dataSource.saveService(service).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The delete is nested inside onNext so it starts only once the save
                            // has emitted true.
                            dataSource.deleteTodo(todo).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new NullObserver<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (aBoolean) {
                                                // The reminder is cancelled only after the delete
                                                // succeeds, so a failed delete leaves it scheduled.
                                                NotificationUtil.cancelTodoReminderNotification(context, todo);

                                                if (successAction != null) {
                                                    successAction.call(service);
                                                }
                                            } else {
                                                if (failureAction != null) {
                                                    failureAction.call();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // super logs the error before the failure callback
                                            // runs.
                                            super.onError(e);
                                            if (failureAction != null) {
                                                failureAction.call();
                                            }
                                        }
                                    });
                        } else {
                            if (failureAction != null) {
                                failureAction.call();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from the save means the delete is never attempted.
                        super.onError(e);
                        if (failureAction != null) {
                            failureAction.call();
                        }
                    }
                });
    }

    @NonNull
    private static String getConversionDetailsString(Todo todo, Context context) {
        // Example: user note "Check chain", a due date set and reminderDate equal to NO_DATE give
        // the note "Check chain\n------\n" followed by the header and one due-date line; the
        // separator and header are always appended.
        StringBuilder builder = new StringBuilder("\n------\n");

        builder.append(context.getString(R.string.todo_to_service_conversion_additional_user_note));

        // NO_DATE marks an unset date, so both null and NO_DATE skip this line; compareTo returns
        // zero for the same instant.
        if (todo.displayDueDate != null && todo.displayDueDate.compareTo(Todo.NO_DATE) != 0) {
            builder.append("\n").append(context.getString(R.string.todo_to_service_conversion_due_date,
                    DateFormat.getDateFormat(context).format(todo.displayDueDate)));
        }

        if (todo.reminderDate != null && todo.reminderDate.compareTo(Todo.NO_DATE) != 0) {
            // The reminder line joins the locale's date and time formats with a space and adds an
            // enabled or disabled label chosen from reminderEnabled.
            builder.append("\n").append(context.getString(R.string.todo_to_service_conversion_reminder_date,
                    DateFormat.getDateFormat(context).format(todo.reminderDate) +
                            " " + DateFormat.getTimeFormat(context).format(todo.reminderDate),
                    todo.reminderEnabled ?
                            context.getString(R.string.todo_to_service_conversion_reminder_enabled) :
                            context.getString(R.string.todo_to_service_conversion_reminder_disabled)));
        }
        return builder.toString();
    }

}
