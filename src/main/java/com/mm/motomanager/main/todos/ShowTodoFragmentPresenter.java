package com.mm.motomanager.main.todos;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.databinding.Bindable;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.ShowGenericItemFragmentPresenter;
import com.mm.motomanager.util.DialogUtil;
import com.mm.motomanager.util.TodoConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Func0;
import rx.functions.Func1;

public abstract class ShowTodoFragmentPresenter extends ShowGenericItemFragmentPresenter implements TodosContract.ShowTodoFragmentPresenter {

    protected Todo todo;

    /**
     * Optional sections the user chose to show. The is*Visible getters test membership, and
     * addMoreInfo replaces the whole list instead of editing it. It starts empty, so all four
     * sections are hidden at first.
     */
    protected List<TodosContract.TodoOptionalFields> optionalFields = new ArrayList<>();

    protected boolean showNameError;
    /**
     * Only updateReminderError writes these two flags, and validateFields rejects the item while
     * either is true.
     */
    protected boolean showReminderDateError;
    protected boolean showReminderTimeError;

    /**
     * Progress of the two-step reminder pick, date first and then time. Each becomes true only
     * after a picker accepted a value that is not in the past. addMoreInfo resets both when the
     * reminder section is added or removed.
     */
    protected boolean reminderDateSet;
    protected boolean reminderTimeSet;

    public ShowTodoFragmentPresenter(GenericItemContract.ShowGenericItemFragmentView view, MotoManagerDataSource dataSource) {
        super(view, dataSource);
    }

    @Override
    public void handleItemNameChanged(CharSequence s, int start, int before, int count) {
        if (todo != null) {
            showNameError = false;
            todo.displayName = s.toString();
            notifyPropertyChanged(BR.nameError);
        }
    }

    @Override
    protected void setLabelColor(int colorInt) {
        if (todo != null) {
            todo.labelColor = colorInt;
            super.setLabelColor(colorInt);
        }
    }

    @Override
    @Bindable
    public String getNameError() {
        // A null result tells the binding there is no error to show.
        return showNameError ? view.getContext().getString(R.string.add_todo_empty_name_error) : null;
    }

    @Override
    @Bindable
    public String getReminderDateError() {
        return showReminderDateError ? view.getContext().getString(R.string.add_todo_empty_reminder_error) : null;
    }

    @Override
    @Bindable
    public String getReminderTimeError() {
        // Uses the same message as the reminder date error.
        return showReminderTimeError ? view.getContext().getString(R.string.add_todo_empty_reminder_error) : null;
    }

    @Override
    @Bindable
    public boolean isDueDateVisible() {
        return optionalFields.contains(TodosContract.TodoOptionalFields.dueDate);
    }

    @Override
    @Bindable
    public boolean isReminderVisible() {
        return optionalFields.contains(TodosContract.TodoOptionalFields.reminder);
    }

    @Override
    @Bindable
    public boolean isOdometerVisible() {
        return optionalFields.contains(TodosContract.TodoOptionalFields.odometer);
    }

    @Override
    @Bindable
    public boolean isCostVisible() {
        return optionalFields.contains(TodosContract.TodoOptionalFields.cost);
    }

    @Override
    @Bindable
    public ModelBase getItem() {
        return todo;
    }

    @Override
    public void onCostChanged(CharSequence s, int start, int before, int count) {
        if (todo != null) {
            try {
                // Empty text stores 0. Text that does not parse, such as "12,5" or ".", is logged
                // and leaves the previous price in place.
                if (s.toString().isEmpty()) {
                    todo.price = 0;
                } else {
                    todo.price = Double.parseDouble(s.toString());
                }
            } catch (NumberFormatException nfe) {
                Log.e("ShowTodoFragmentPres", "Error while parsing price", nfe);
            }
        }
    }

    @Override
    public void onTodoDetailsChanged(CharSequence s, int start, int before, int count) {
        if (todo != null) {
            todo.userNote = s.toString();
        }
    }

    @Override
    public void onOdometerChanged(CharSequence s, int start, int before, int count) {
        if (todo != null) {
            try {
                // Empty text stores 0. Text such as "12.5", or a number above Integer.MAX_VALUE,
                // throws and leaves the previous odometer value unchanged.
                if (s.toString().isEmpty()) {
                    todo.odometer = 0;
                } else {
                    todo.odometer = Integer.parseInt(s.toString());
                }
            } catch (NumberFormatException nfe) {
                Log.e("ShowTodoFragmentPres", "Error while parsing odometer", nfe);
            }
        }
    }

    @Override
    public void changeDueDate(final View view) {
        if (todo != null) {
            // Holds the current moment. The picker opens on today, and the accepted date is
            // written back into this calendar.
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new
                    DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(Calendar.YEAR, year);
                            newDate.set(Calendar.MONTH, monthOfYear);
                            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // Copying the current time fields makes the comparison depend only on
                            // the date. Today compares as 0 and is accepted, while any earlier day
                            // compares below 0 and is rejected.
                            newDate.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            newDate.set(Calendar.HOUR, calendar.get(Calendar.HOUR));
                            newDate.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                            newDate.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
                            int compared = newDate.compareTo(calendar); // need to compare to actual calendar to include time effect as well
                            if (compared >= 0) {
                                // The date is written into the calendar that still holds the
                                // current time of day, so the stored due date carries the time at
                                // which the picker was opened.
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                todo.displayDueDate = calendar.getTime();
                                notifyPropertyChanged(BR.todoDate);
                            } else {
                                // For a past date, pressing OK on the alert reopens the picker
                                // recursively. The due date stays unchanged until a valid day is
                                // picked.
                                new AlertDialog.Builder(view.getContext())
                                        .setTitle(R.string.dialog_title_add_todo_wrong_date)
                                        .setMessage(R.string.dialog_add_todo_wrong_date)
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        changeDueDate(view);
                                                    }
                                                }).show();
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    @Override
    public void changeReminderDate(final View view) {
        if (todo != null) {
            showChangeReminderDateDialog(view);
        }
    }

    @Override
    public void changeReminderTime(final View view) {
        if (todo != null) {
            showChangeReminderTimeDialog(view);
        }
    }

    @Override
    public void changeReminderEnabled(final View view, boolean isEnabled) {
        if (todo != null) {
            todo.reminderEnabled = isEnabled;
            notifyPropertyChanged(BR.reminderEnabled);

            // Enabling with no date starts the date-then-time sequence, and enabling with a date
            // but no time opens the time picker directly. When both are already set, no dialog is
            // shown.
            if (isEnabled) {
                if (!reminderDateSet) {
                    showChangeReminderDateDialog(view);

                } else if (!reminderTimeSet) {
                    showChangeReminderTimeDialog(view);
                }
            }
            // Runs right after the pickers are shown, not after they are answered. For example,
            // enabling with nothing set flags both errors until the pickers succeed. Disabling
            // clears both errors.
            updateReminderError();
        }
    }

    @Override
    public void addMoreInfo(final View view) {
        if (todo != null) {
            final Context context = view.getContext();
            // The dialog receives the current list, and the callback receives the user's new
            // selection, which replaces it outright.
            Dialog dialog = DialogUtil.showSelectTodoFieldsDialog(context, optionalFields, new Func1<List<TodosContract.TodoOptionalFields>, Void>() {
                @Override
                public Void call(final List<TodosContract.TodoOptionalFields> newOptionalFields) {
                    // The old list is kept so the code can tell whether the reminder section is
                    // newly added.
                    final List<TodosContract.TodoOptionalFields> oldFields = optionalFields;
                    optionalFields = newOptionalFields;
                    notifyPropertyChanged(BR.dueDateVisible);
                    notifyPropertyChanged(BR.reminderVisible);
                    notifyPropertyChanged(BR.odometerVisible);
                    notifyPropertyChanged(BR.costVisible);

                    // Removing the due-date section also removes its value, so a hidden section
                    // keeps no data.
                    if (!newOptionalFields.contains(TodosContract.TodoOptionalFields.dueDate)) {
                        todo.displayDueDate = null;
                        notifyPropertyChanged(BR.todoDate);
                    }

                    // && binds tighter than ||, so the reminder is reset when its section is
                    // removed or newly added. Example: old [reminder] and new [reminder, cost]
                    // leave it untouched, while old [] and new [reminder] clear it.
                    if (!newOptionalFields.contains(TodosContract.TodoOptionalFields.reminder)
                            || newOptionalFields.contains(TodosContract.TodoOptionalFields.reminder)
                            && !oldFields.contains(TodosContract.TodoOptionalFields.reminder)) {
                        todo.reminderDate = null;
                        todo.reminderEnabled = false;
                        reminderDateSet = false;
                        reminderTimeSet = false;
                        updateReminderError();

                        notifyPropertyChanged(BR.reminderEnabled);
                        notifyPropertyChanged(BR.reminderDate);
                        notifyPropertyChanged(BR.reminderTime);
                    }

                    // Dropping the odometer or cost section resets the stored value to 0.
                    if (!newOptionalFields.contains(TodosContract.TodoOptionalFields.odometer)) {
                        todo.odometer = 0;
                    }

                    if (!newOptionalFields.contains(TodosContract.TodoOptionalFields.cost)) {
                        todo.price = 0;
                    }

                    return null;
                }
            });

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The tutorial highlight on the dialog's reminder option is shown once. Only the key's
            // presence is checked, and it is written straight after showing.
            if (!preferences.contains("KEY_TODO_MORE_INFO_INTRO_SHOWN")) {
                TapTargetView.showFor(dialog,
                        TapTarget.forView(dialog.findViewById(R.id.reminder),
                                context.getString(R.string.tutorial_add_todo_moreinfo_title),
                                context.getString(R.string.tutorial_add_todo_moreinfo_subtitle)));
                preferences.edit().putBoolean("KEY_TODO_MORE_INFO_INTRO_SHOWN", true).apply();
            }
        }
    }

    @Override
    public void changeCompletedStatus(View v, boolean checked) {
        if (todo != null) {
            todo.isCompleted = checked;
        }
    }

    @Override
    public Date getTodoDate() {
        return todo == null ? null : todo.displayDueDate;
    }

    @Override
    @Bindable
    public Date getReminderDate() {
        return todo == null ? null : todo.reminderDate;
    }

    @Override
    @Bindable
    public boolean isReminderDateSet() {
        return reminderDateSet;
    }

    @Override
    @Bindable
    public Date getReminderTime() {
        return todo == null ? null : todo.reminderDate;
    }

    @Override
    @Bindable
    public boolean isReminderTimeSet() {
        return reminderTimeSet;
    }

    @Override
    public boolean getReminderEnabled() {
        return todo == null ? false : todo.reminderEnabled;
    }


    @Override
    @Bindable
    public Todo getTodo() {
        return ((Todo) getItem());
    }

    private void showChangeReminderDateDialog(final View view) {
        if (todo != null) {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new
                    DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(Calendar.YEAR, year);
                            newDate.set(Calendar.MONTH, monthOfYear);
                            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // Copying the current time makes the check depend only on the day.
                            // Today is accepted, while an earlier day shows an alert and stores
                            // nothing.
                            newDate.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                            newDate.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                            newDate.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                            newDate.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));

                            int compareValue = newDate.compareTo(calendar);
                            if (compareValue < 0) {
                                // not selected from future
                                DialogUtil.showReminderDateTimeNotFromFutureAlert(view.getContext());
                            } else {
                                // When a time was already chosen, the calendar starts from the
                                // stored reminder so only the day changes. Example: a reminder on
                                // the 5th at 14:30, with the 9th picked, becomes the 9th at 14:30.
                                // Otherwise the current time of day stands in until the time step.
                                if (reminderTimeSet) {
                                    calendar.setTime(todo.reminderDate); // keep the chosen time
                                }
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                todo.reminderDate = calendar.getTime();
                                reminderDateSet = true;

                                // On a first pick, the flow moves on to the time picker. When only
                                // the date is being edited, the reminder is switched on and the
                                // errors are recomputed.
                                if (!reminderTimeSet) { // second step of calendar selection
                                    showChangeReminderTimeDialog(view);
                                } else {
                                    todo.reminderEnabled = true;
                                    updateReminderError();
                                }

                                notifyPropertyChanged(BR.reminderDate);
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Touching outside the dialog cannot cancel it. Leaving it requires the Cancel button,
            // the back button or a pick.
            datePickerDialog.setCanceledOnTouchOutside(false);
            datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Runs on every dismissal, including after a pick. The reminder stays enabled
                    // only if a date has been set, so cancelling the first step turns the reminder
                    // off.
                    todo.reminderEnabled = todo.reminderEnabled && reminderDateSet;
                    notifyPropertyChanged(BR.reminderEnabled);
                    updateReminderError();
                }
            });

            datePickerDialog.show();
        }
    }


    private void showChangeReminderTimeDialog(final View view) {
        if (todo != null) {
            // Without a date this falls back to the date step, which then chains back here.
            if (!reminderDateSet) {
                // go to step 1
                showChangeReminderDateDialog(view);
            } else {
                final Calendar calendar = Calendar.getInstance();

                TimePickerDialog timePickerDialog = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The candidate is the stored day with the picked hour and minute and zero
                        // seconds, compared with now. Example: a reminder today, the time now
                        // 10:15, and 09:00 picked gives below 0 and an alert, while 10:30 is
                        // stored.
                        Calendar newDate = Calendar.getInstance();
                        newDate.setTime(todo.reminderDate); // get old date
                        newDate.set(Calendar.MILLISECOND, 0);
                        newDate.set(Calendar.SECOND, 0);
                        newDate.set(Calendar.MINUTE, minute);
                        newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);

                        int compareValue = newDate.compareTo(calendar);
                        if (compareValue < 0) {
                            // not selected from future
                            DialogUtil.showReminderDateTimeNotFromFutureAlert(view.getContext());
                        } else {
                            // The calendar that held now is overwritten with the stored reminder,
                            // and only the hour and minute are replaced, so the day chosen in the
                            // date step is kept.
                            calendar.setTime(todo.reminderDate); // use old date
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);

                            todo.reminderDate = calendar.getTime();
                            reminderTimeSet = true;
                            todo.reminderEnabled = true;
                            updateReminderError();
                            notifyPropertyChanged(BR.reminderTime);
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                timePickerDialog.setCanceledOnTouchOutside(false);
                timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // After a cancel, the reminder stays enabled only if a time was set by an
                        // earlier pick.
                        todo.reminderEnabled = todo.reminderEnabled && reminderTimeSet;
                        notifyPropertyChanged(BR.reminderEnabled);
                        updateReminderError();
                    }
                });

                timePickerDialog.show();
            }
        }
    }

    /**
     * While the reminder is enabled, a missing date or time is flagged. When it is disabled, both
     * errors are cleared.
     */
    private void updateReminderError() {
        if (todo != null) {
            // This covers an enabled reminder with exactly one part set: the missing part is
            // flagged and the other is cleared. Example: a date without a time gives date error
            // false and time error true.
            if (todo.reminderEnabled && (reminderDateSet && !reminderTimeSet || !reminderDateSet && reminderTimeSet)) {
                showReminderDateError = !reminderDateSet;
                showReminderTimeError = !reminderTimeSet;
                notifyPropertyChanged(BR.reminderDateError);
                notifyPropertyChanged(BR.reminderTimeError);
            } else {
                // For an enabled reminder, neither part set flags both errors, and both parts set
                // clears both.
                if (todo.reminderEnabled) {
                    if (!reminderDateSet) {
                        showReminderDateError = true;
                        notifyPropertyChanged(BR.reminderDateError);
                    }
                    if (!reminderTimeSet) {
                        showReminderTimeError = true;
                        notifyPropertyChanged(BR.reminderTimeError);
                    }
                    if (reminderDateSet && reminderTimeSet) {
                        showReminderDateError = false;
                        showReminderTimeError = false;
                        notifyPropertyChanged(BR.reminderDateError);
                        notifyPropertyChanged(BR.reminderTimeError);
                    }
                } else {
                    showReminderDateError = false;
                    showReminderTimeError = false;
                    notifyPropertyChanged(BR.reminderTimeError);
                    notifyPropertyChanged(BR.reminderDateError);
                }
            }
        }
    }


    @Override
    protected boolean validateFields() {
        // The item passes only with a non-empty name and no reminder error. The reminder flags
        // come from the last updateReminderError call and are not recomputed here.
        boolean itemValidated = false;

        if (todo == null) {
            showNameError = true;
        } else if (todo.displayName == null || todo.displayName.isEmpty()) {
            showNameError = true;
            notifyPropertyChanged(BR.nameError);
        } else if (!showReminderDateError && !showReminderTimeError) {
            itemValidated = true;
        }

        return itemValidated;
    }

    @Override
    public void convertToService() {
        TodoConverter.convertToService(todo, dataSource, view.getContext(),
                new Func1<Service, Void>() {
                    @Override
                    public Void call(Service service) {
                        ((TodosContract.ShowTodoFragmentView) view).showItemConverted(service);
                        return null;
                    }
                }, new Func0<Void>() {
                    @Override
                    public Void call() {
                        ((TodosContract.ShowTodoFragmentView) view).showItemConversionError();
                        return null;
                    }
                });
    }
}
