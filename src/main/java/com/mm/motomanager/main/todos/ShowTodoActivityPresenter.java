package com.mm.motomanager.main.todos;

import android.databinding.BaseObservable;
import android.util.Log;

import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.notification.NotificationUtil;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;
import com.mm.motomanager.util.TodoConverter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ActivityScoped
public class ShowTodoActivityPresenter extends BaseObservable implements TodosContract.ShowTodoActivityPresenter {

    protected MotoManagerDataSource dataSource;
    protected TodosContract.ShowTodoActivityView view;

    private int todoId;
    private GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showMode;
    private int vehicleId;

    @Inject
    public ShowTodoActivityPresenter(TodosContract.ShowTodoActivityView view, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void start() {
        if (showMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew || todoId == Integer.MIN_VALUE) {
            view.showAddNewItem(vehicleId);
        } else {
            if (showMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit) {
                view.showForceEditItem(todoId);
            } else {
                view.showReadonlyItem(todoId);
            }
        }
    }

    @Override
    public void setMode(GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes mode) {
        // mode must be non-null, because name() is called on it before it is stored.
        Log.d("ShowTodoActivityPres", "Showing todo in mode: " + mode.name());
        showMode = mode;
    }

    @Override
    public void setCurrentVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public void setShowItemId(int todoId) {
        Log.d("ShowTodoActivityPres", "Showing todo ID = " + todoId);
        this.todoId = todoId;
    }

    @Override
    public boolean isAddingNewItem() {
        return showMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew;
    }

    @Override
    public void onEditClicked() {
        view.showActionMode();
    }

    @Override
    public void onDeleteClicked() {
        dataSource.getTodoById(todoId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new NullObserver<Todo>() {
                    @Override
                    public void onNext(Todo todo) {
                        if (todo != null) {
                            // The reminder is cancelled before deleteTodo runs, whether or not
                            // that deletion then succeeds.
                            NotificationUtil.cancelTodoReminderNotification(view.getContext(), todo);
                            dataSource.deleteTodo(todo)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new NullObserver<Boolean>(){
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // MIN_VALUE makes close report RESULT_CANCELED because
                                            // nothing was added; the Boolean emitted by deleteTodo
                                            // is not checked.
                                            view.close(Integer.MIN_VALUE);
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void convertToService() {
        dataSource.getTodoById(todoId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new NullObserver<Todo>() {
                    @Override
                    public void onNext(Todo todo) {
                        TodoConverter.convertToService(todo, dataSource, view.getContext(),
                                new Func1<Service, Void>() {
                                    @Override
                                    public Void call(Service service) {
                                        view.showItemConverted(service);
                                        return null;
                                    }
                                },
                                new Func0<Void>() {
                                    @Override
                                    public Void call() {
                                        view.showItemConversionError();
                                        return null;
                                    }
                                });
                    }
                });
    }
}
