package com.mm.motomanager.main.todos;

import android.view.View;

import com.mm.motomanager.BR;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.notification.NotificationUtil;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.Date;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

@ActivityScoped
public class AddTodoPresenter extends ShowTodoFragmentPresenter {

    @Inject
    public AddTodoPresenter(TodosContract.ShowTodoFragmentView view, MotoManagerDataSource dataSource) {
        super(view, dataSource);
    }

    @Override
    public void start(int itemId, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showMode) {
        // Both unparameterised start methods throw, so the presenter cannot be started without a
        // vehicle id.
        throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
    }

    @Override
    public void start() {
        throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
    }

    @Override
    public void start(int vehicleId) {
        super.startAddNew(vehicleId);
    }

    @Override
    protected void createNewItem(Vehicle vehicle) {
        // default values for a new todo, without a label
        this.todo = new Todo(vehicle, "", "", new Date(), Todo.NO_DATE,
                0, 0, 0, Todo.NO_DATE, false, false,
                false, 0);
        notifyPropertyChanged(BR.todo);
    }

    @Override
    protected void loadItemById(int itemId) {
        // not needed on add fragment
    }

    @Override
    public void handleSave() {
        if (validateFields()) {
            // A reminder is needed only if it is enabled and its date is strictly after now; one
            // set a minute in the past stores false.
            boolean isNotificationNeeded = (todo.reminderEnabled && todo.reminderDate.compareTo(new Date()) > 0);
            todo.needsToScheduleReminder = isNotificationNeeded;

            // There is no subscribeOn here, so the insert is subscribed on the calling thread and
            // only onNext moves to the main thread.
            dataSource.insertTodoAtFirstPosition(todo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new NullObserver<Boolean>() {
                @Override
                public void onNext(Boolean inserted) {
                    // A false result leaves the screen open and schedules nothing.
                    if (inserted) {
                        NotificationUtil.cancelTodoReminderNotification(view.getContext(), todo);
                        if (isNotificationNeeded) {
                            NotificationUtil.scheduleTodoReminderNotification(view.getContext(), todo);
                        }
                        view.close(todo.id);
                    }
                }
            });

        }
    }

    @Override
    public void handleClickOnDisabledView(View view) {

    }

}
