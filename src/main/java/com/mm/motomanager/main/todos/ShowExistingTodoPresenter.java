package com.mm.motomanager.main.todos;

import android.util.Log;

import com.mm.motomanager.BR;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.notification.NotificationUtil;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScoped
public class ShowExistingTodoPresenter extends ShowTodoFragmentPresenter {

    private static final String TAG = "ShowExistingTodoPres";

    @Inject
    public ShowExistingTodoPresenter(TodosContract.ShowTodoFragmentView view, MotoManagerDataSource dataSource) {
        super(view, dataSource);
        this.view = view;
    }

    @Override
    public void start() {
        throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
    }

    @Override
    public void start(int id, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showMode) {
        reminderTimeSet = false;
        reminderDateSet = false;
        super.startShowExisting(id, showMode);
    }

    @Override
    public void start(int vehicleId) {
        throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
    }

    @Override
    protected void loadItemById(int id) {
        dataSource.getTodoById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullObserver<Todo>() {
                    @Override
                    public void onNext(Todo loadedItem) {
                        if (loadedItem != null) {
                            view.existingShowItem(loadedItem, showItemMode);
                            todo = loadedItem;
                            optionalFields = new ArrayList<>();
                            if (loadedItem.displayDueDate != null && loadedItem.displayDueDate.compareTo(Todo.NO_DATE) != 0) {
                                optionalFields.add(TodosContract.TodoOptionalFields.dueDate);
                            }
                            if (loadedItem.reminderDate != null && loadedItem.reminderDate.compareTo(Todo.NO_DATE) != 0) {
                                optionalFields.add(TodosContract.TodoOptionalFields.reminder);
                                // A stored reminder date marks both the date and the time as set
                                // and clears both error flags.
                                reminderDateSet = true;
                                reminderTimeSet = true;
                                showReminderDateError = false;
                                showReminderTimeError = false;
                            }
                            if (loadedItem.odometer != 0) {
                                optionalFields.add(TodosContract.TodoOptionalFields.odometer);
                            }
                            if (loadedItem.price != 0) {
                                optionalFields.add(TodosContract.TodoOptionalFields.cost);
                            }
                            // Every bound field refreshes.
                            notifyPropertyChanged(BR._all);
                        } else {
                            Log.w(TAG, "Todo not found with id=" + id);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "Error while getting todo by ID", e);
                        // Load failures close the screen with Integer.MIN_VALUE.
                        view.close(Integer.MIN_VALUE);
                    }
                });
    }

    @Override
    protected void createNewItem(Vehicle vehicle) {

    }

    @Override
    public void handleSave() {
        if (validateFields()) {
            // A notification is needed only when the reminder is enabled and its date lies
            // strictly after now; a reminder dated yesterday gives false. reminderDate must be
            // non-null whenever reminderEnabled is true.
            final boolean isNotificationNeeded = todo.reminderEnabled && todo.reminderDate.compareTo(new Date()) > 0;
            todo.needsToScheduleReminder = isNotificationNeeded;
            dataSource.saveTodo(todo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NullObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean success) {
                            if (success) {
                                NotificationUtil.cancelTodoReminderNotification(view.getContext(), todo);
                                if (isNotificationNeeded) {
                                    NotificationUtil.scheduleTodoReminderNotification(view.getContext(), todo);
                                }
                                view.existingShowReadonlyMode();
                                showItemMode = GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly;
                                // Only the readonly binding is refreshed, because the field values
                                // are unchanged by saving.
                                notifyPropertyChanged(BR.readonly);

                                if (todo.isCompleted) {
                                    ((TodosContract.ShowTodoFragmentView) view).showConvertToServiceQuestion(false);
                                }
                            }
                        }
                    });
        }
    }
}
