package com.mm.motomanager.main.todos;

import android.content.Context;
import android.databinding.BaseObservable;
import android.util.Log;
import android.view.View;

import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScoped
public class TodosListPresenter extends BaseObservable implements TodosContract.TodosListPresenter {

    protected MotoManagerDataSource dataSource;
    protected TodosContract.TodosListView view;
    /**
     * Integer.MIN_VALUE means no vehicle chosen; refreshData does nothing until it changes.
     */
    protected int vehicleId = Integer.MIN_VALUE;
    /**
     * Cached between refreshes and reset to null whenever the vehicle id changes.
     */
    protected Vehicle currentVehicle;
    /**
     * Shared by getItems and getTodos. Loads and searches swap in a new list, while empty search
     * results clear it in place.
     */
    protected List<ModelBase> todos = new ArrayList<>();

    @Inject
    public TodosListPresenter(TodosContract.TodosListView todoListView, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = todoListView;
    }

    @Override
    public void start() {
        refreshData();
    }

    @Override
    public void refreshData() {
        refreshData(null);
    }

    @Override
    public void refreshData(final Runnable successCallback) {
        if (vehicleId == Integer.MIN_VALUE) {
            Log.w("TodosListPresenter", "Current vehicleId is null, skipping call");
            return;
        }

        if (currentVehicle == null) {
            dataSource.getVehicleById(vehicleId).observeOn(Schedulers.trampoline()).subscribeOn(Schedulers.trampoline()).subscribe(new NullObserver<Vehicle>() {
                @Override
                public void onNext(Vehicle item) {
                    if (item != null) {
                        currentVehicle = item;
                        getAllTodosForCurrentVehicle(successCallback);
                    }
                }
            });
        } else {
            getAllTodosForCurrentVehicle(successCallback);
        }
    }

    @Override
    public List<Todo> getTodos() {
        //noinspection unchecked
        return (List<Todo>)(List<?>)getItems();
    }

    @Override
    public void moveTodo(int fromPosition, int toPosition) {
        if (currentVehicle != null) {
            // Runs synchronously on the caller's thread, and only once the vehicle is loaded. The
            // list may be filtered (reminders, search), so its indexes are turned into the stored
            // positions of the rows loaded at those indexes.
            dataSource.moveTodo(currentVehicle, getTodos().get(fromPosition).positionOnList, getTodos().get(toPosition).positionOnList).observeOn(Schedulers.immediate()).subscribeOn(Schedulers.immediate()).subscribe(new NullObserver<>());
        }
    }

    @Override
    public void showSearchResult(List<ModelBase> results) {
        // Non-empty results become the held list itself. A null or empty result empties the
        // current list instead.
        if (results != null && !results.isEmpty())
            todos = results;
        else
            todos.clear();

        view.notifyDataChanged();
    }

    @Override
    public List<ModelBase> getItems() {
        return todos;
    }

    @Override
    public void onItemClick(int position, ModelBase item, View clickedItem, int touchX, int touchY) {
        Log.d("TodosListPresenter", "clicked todo");
        view.showItem(position, item, clickedItem, touchX, touchY);
    }

    @Override
    public void setVehicleId(int currentVehicleId) {
        // Setting the same id again neither clears the cached vehicle nor reloads.
        if (this.vehicleId != currentVehicleId) {
            this.vehicleId = currentVehicleId;
            this.currentVehicle = null; //make sure we fetch it on next refresh
            refreshData();
        }
    }

    @Override
    public long getHeaderPositionForItem(int itemPosition) {
        return 0; //there are no headers in this list
    }

    @Override
    public String getHeaderText(int itemPosition) {
        //there are no headers in this list
        return "";
    }

    @Override
    public Context getContext() {
        return this.view.getContext();
    }

    protected void getAllTodosForCurrentVehicle(final Runnable successCallback) {
        // The query starts on the calling thread, but results are delivered on the Android main
        // thread, so the view update and callback always run there.
        dataSource.getAllTodos(currentVehicle).subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NullObserver<List<Todo>>() {
            @Override
            public void onNext(List<Todo> todoList) {
                // A null or empty result becomes a new empty list, so getItems never returns null.
                if (!CollectionUtils.isEmpty(todoList)) {
                    todos = (List<ModelBase>)(List<?>)todoList;
                } else {
                    todos = new ArrayList<>(0);
                }

                view.notifyDataChanged();
                // The callback runs after notifyDataChanged, so it sees the freshly loaded rows.
                if (successCallback != null){
                    successCallback.run();
                }
            }
        });
    }
}
