package com.mm.motomanager.main.reminders;

import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.todos.TodosContract;
import com.mm.motomanager.main.todos.TodosListPresenter;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemindersListPresenter extends TodosListPresenter {

    public RemindersListPresenter(TodosContract.TodosListView view,
            MotoManagerDataSource dataSource) {
        super(view, dataSource);
    }

    /**
     * Reminders are the todos that have a reminder enabled, so they are filtered
     * out of all todos of the current vehicle.
     */
    @Override
    protected void getAllTodosForCurrentVehicle(final Runnable successCallback) {
        // trampoline subscribes on the calling thread, and observeOn sits before flatMap, so
        // splitting and filtering also run on the main thread. toList emits only once the source
        // completes.
        dataSource.getAllTodos(currentVehicle)
                  .subscribeOn(Schedulers.trampoline())
                  .observeOn(AndroidSchedulers.mainThread())
                  .flatMap(new Func1<List<Todo>, Observable<Todo>>() {
                      @Override
                      public Observable<Todo> call(List<Todo> todos) {
                          return Observable.from(todos);
                      }
                  })
                  .filter(new Func1<Todo, Boolean>() {
                      @Override
                      public Boolean call(Todo item) {
                          return item.reminderEnabled;
                      }
                  })
                  .toList()
                  .subscribe(new NullObserver<List<Todo>>() {
                                 @Override
                                 public void onNext(List<Todo> todos) {
                                     if (!CollectionUtils.isEmpty(todos)) {
                                         // A raw double cast that reuses the same list object as
                                         // List<ModelBase>.
                                         RemindersListPresenter.this.todos = (List<ModelBase>) (List) todos;
                                     } else {
                                         RemindersListPresenter.this.todos = new ArrayList<>(0);
                                     }
                                     view.notifyDataChanged();
                                     // The callback is optional and runs only after the view has
                                     // been told to refresh.
                                     if (successCallback != null) {
                                         successCallback.run();
                                     }
                                 }
                             }
                  );
    }
}
