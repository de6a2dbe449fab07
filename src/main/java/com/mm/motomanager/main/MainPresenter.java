/*
 * Drives the main screen. It tracks which vehicle is selected and which of four pages is showing,
 * and tells MainContract.View what to display whenever either changes. Data comes from
 * MotoManagerDataSource as RxJava observables, mostly fetched on the io scheduler and delivered on
 * the Android main thread. start() picks the vehicle, changeVehicle() records it and redraws the
 * current page, and the show methods switch pages. searchForPhrase() filters the current page's
 * items and uses currentSearchPhrase to drop results from searches that a newer one has replaced.
 */
package com.mm.motomanager.main;

import android.util.Log;
import android.view.View;

import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Listens to user actions from the UI, retrieves the data and updates the UI as required.
 */
@ActivityScoped
public class MainPresenter implements MainContract.Presenter {
    /**
     * Starts on the services page. changeVehicle() redraws whichever page this names, and the show
     * methods update it only after a vehicle has been chosen.
     */
    private Pages currentPage = Pages.Services;
    /**
     * Holds the phrase object from the latest search. The search callbacks compare against it by
     * reference to decide whether their results are still wanted.
     */
    private String currentSearchPhrase;
    /**
     * Integer.MIN_VALUE marks that no vehicle has been chosen yet. The page-switching methods do
     * nothing while it holds this value.
     */
    private int currentVehicleId = Integer.MIN_VALUE;
    private final MainContract.View view;
    private final MotoManagerDataSource dataSource;

    @Inject
    MainPresenter(MainContract.View view, MotoManagerDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void start() {
        // Passes the same sentinel that currentVehicleId holds before any vehicle is chosen.
        start(Integer.MIN_VALUE);
    }

    @Override
    public void start(int vehicleIdRequest) {
        // Nothing is reloaded when the requested id is already the current vehicle.
        if (currentVehicleId != vehicleIdRequest) {
            // Subscribes and observes on the immediate scheduler rather than io, so the vehicle
            // list and drawer setup are handled on the calling thread.
            dataSource.getAllVehicles()
                    .subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate())
                    .subscribe(new NullObserver<List<Vehicle>>() {
                        @Override
                        public void onNext(List<Vehicle> vehicles) {
                            view.setAvailableVehicles(vehicles);
                            view.initializeDrawerContent();
                        }
                    });

            // The requested vehicle is looked up on io and handled on the main thread.
            // changeVehicle() returns true only when the id differs from the current one, so the
            // view hears about the vehicle just once.
            dataSource.getVehicleById(vehicleIdRequest)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NullObserver<Vehicle>() {
                        @Override
                        public void onNext(Vehicle vehicle) {
                            if (vehicle != null) {
                                int currentVehicle = vehicle.id;
                                if (changeVehicle(currentVehicle)) {
                                    view.setAndShowCurrentVehicle(currentVehicle);
                                }
                            } else {
                                // Fallback for when the requested id matches no vehicle: the first
                                // vehicle in the list is chosen. For example, a request for 5 with
                                // stored vehicles [7, 9] selects 7. An empty or null list shows
                                // the no-vehicles info instead.
                                dataSource.getAllVehicles()
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new NullObserver<List<Vehicle>>() {
                                            @Override
                                            public void onNext(List<Vehicle> vehicles) {
                                                if (vehicles == null || vehicles.isEmpty()) {
                                                    view.showNoVehiclesInfo();
                                                } else {
                                                    int currentVehicle = vehicles.get(0).id;
                                                    if (changeVehicle(currentVehicle)) {
                                                        view.setAndShowCurrentVehicle(currentVehicle);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    @Override
    public boolean changeVehicle(int vehicleIdRequest) {
        // Returns false and leaves the view untouched when the id is unchanged. Otherwise it
        // stores the id in the presenter and through the view, then redraws the page currently
        // shown for the new vehicle.
        if (currentVehicleId != vehicleIdRequest) {
            Log.d("MainPresenter", "current vehicle = " + vehicleIdRequest);
            currentVehicleId = vehicleIdRequest;
            view.storeCurrentVehicleId(currentVehicleId);
            switch (currentPage) {
                case Services:
                    view.showAllServices(currentVehicleId);
                    break;
                case Todos:
                    view.showAllTodos(currentVehicleId);
                    break;
                case Reminders:
                    view.showAllReminders(currentVehicleId);
                    break;
                case Statistics:
                    view.showStatistics(currentVehicleId);
                    break;
            }

            return true;
        } else return false;
    }

    @Override
    public void showServices() {
        // Ignored until a vehicle is selected, so the page stays unchanged too. showTodos,
        // showReminders and showStatistics use the same guard.
        if (currentVehicleId != Integer.MIN_VALUE) {
            Log.d("MainPresenter", "show services");
            view.showAllServices(currentVehicleId);
            currentPage = Pages.Services;
        }
    }

    @Override
    public void showTodos() {
        if (currentVehicleId != Integer.MIN_VALUE) {
            Log.d("MainPresenter", "show todos");
            view.showAllTodos(currentVehicleId);
            currentPage = Pages.Todos;
        }
    }

    @Override
    public void showReminders() {
        if (currentVehicleId != Integer.MIN_VALUE) {
            Log.d("MainPresenter", "show reminders");
            view.showAllReminders(currentVehicleId);
            currentPage = Pages.Reminders;
        }
    }

    @Override
    public boolean doesServiceExist(int serviceId) {
        // toBlocking().first() blocks the calling thread until the data source emits. The result
        // is true when the first emitted service is non-null.
        return dataSource.getServiceById(serviceId).toBlocking().first() != null;
    }

    @Override
    public boolean doesTodoExist(int todoId) {
        return dataSource.getTodoById(todoId).toBlocking().first() != null;
    }

    @Override
    public void showAddVehicleView() {
        view.showAddVehicleView();
    }

    @Override
    public void showManageVehiclesView() {
        view.showManageVehiclesView();
    }

    @Override
    public void showStatistics() {
        if (currentVehicleId != Integer.MIN_VALUE) {
            Log.d("MainPresenter", "show statistics");
            view.showStatistics(currentVehicleId);
            currentPage = Pages.Statistics;
        }
    }

    @Override
    public void searchForPhrase(String phrase) {
        // Null or empty phrases are ignored and leave currentSearchPhrase as it was.
        if (phrase != null && !phrase.isEmpty()) {
            currentSearchPhrase = phrase;
            Log.d("MainPresenter", "Searching for phrase: " + phrase);

            // Lookup and dispatch both run on the io scheduler. If currentVehicleId names no
            // vehicle, the phrase is cleared, which also stops results of any earlier pending
            // search from being shown.
            dataSource.getVehicleById(currentVehicleId)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new NullObserver<Vehicle>() {
                        @Override
                        public void onNext(final Vehicle vehicle) {
                            if (vehicle == null) {
                                currentSearchPhrase = null;
                            } else {
                                // search for which items kind
                                switch (currentPage) {
                                    case Services: {
                                        searchForServices(vehicle, phrase);
                                        break;
                                    }
                                    case Todos: {
                                        searchForTodos(vehicle, phrase);
                                        break;
                                    }
                                    case Reminders: {
                                        searchForReminders(vehicle, phrase);
                                        break;
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void searchForTodos(Vehicle vehicle, final String phrase) {
        dataSource.getAllTodos(vehicle)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<? extends ModelBase>, Observable<ModelBase>>() {
                    @Override
                    public Observable<ModelBase> call(List<? extends ModelBase> todos) {
                        return Observable.from(todos);
                    }
                })
                .filter(new Func1<ModelBase, Boolean>() {
                    @Override
                    public Boolean call(ModelBase todo) {
                        return todo.isMatchingSearchPhrase(phrase);
                    }
                })
                .toList()
                .subscribe(new NullObserver<List<ModelBase>>() {
                    @Override
                    public void onNext(List<ModelBase> todosMatchingTheSearchPhrase) {
                        // Compares references, not contents. Results show only if this call's
                        // phrase is still the object stored by the most recent search, so a newer
                        // search or a cleared phrase discards them.
                        if (phrase == currentSearchPhrase)
                            view.showSearchResult(todosMatchingTheSearchPhrase);
                    }
                });
    }

    private void searchForReminders(Vehicle vehicle, final String phrase) {
        dataSource.getAllTodos(vehicle)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<? extends ModelBase>, Observable<ModelBase>>() {
                    @Override
                    public Observable<ModelBase> call(List<? extends ModelBase> todos) {
                        return Observable.from(todos);
                    }
                })
                .filter(new Func1<ModelBase, Boolean>() {
                    @Override
                    public Boolean call(ModelBase item) {
                        Boolean result = false;
                        if (item instanceof Todo) {
                            Todo todo = (Todo)item;
                            result = todo != null && todo.reminderEnabled && item.isMatchingSearchPhrase(phrase);
                        }

                        return result;
                    }
                })
                .toList()
                .subscribe(new NullObserver<List<ModelBase>>() {
                    @Override
                    public void onNext(List<ModelBase> todosMatchingTheSearchPhrase) {
                        if (phrase == currentSearchPhrase)
                            view.showSearchResult(todosMatchingTheSearchPhrase);
                    }
                });
    }

    private void searchForServices(Vehicle vehicle, final String phrase) {
        dataSource.getAllServices(vehicle)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<? extends ModelBase>, Observable<ModelBase>>() {
                    @Override
                    public Observable<ModelBase> call(List<? extends ModelBase> services) {
                        return Observable.from(services);
                    }
                })
                .filter(new Func1<ModelBase, Boolean>() {
                    @Override
                    public Boolean call(ModelBase service) {
                        return service.isMatchingSearchPhrase(phrase);
                    }
                })
                .toList()
                .subscribe(new NullObserver<List<ModelBase>>() {
                    @Override
                    public void onNext(List<ModelBase> servicesMatchingTheSearchPhrase) {
                        if (phrase == currentSearchPhrase) {
                            view.showSearchResult(servicesMatchingTheSearchPhrase);
                        }
                    }
                });
    }

    @Override
    public void fabPressed(View fabButton) {
        switch (currentPage) {
            case Services:
                view.showAddNewService(currentVehicleId, fabButton);
                break;
            case Todos:
                view.showAddNewTodo(currentVehicleId, fabButton);
                break;
        }
    }

    @Override
    public void showSettings() {
        view.showSettings();
    }

    @Override
    public void showDataBackup() {
        view.showDataBackup();
    }

    @Override
    public Observable<String> getVehicleName(int vehicleId) {
        // Both the lookup and the mapping to displayName run on io, so subscribers receive the
        // name off the main thread unless they switch threads themselves.
        return dataSource.getVehicleById(vehicleId)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(new Func1<Vehicle, String>() {
                    @Override
                    public String call(Vehicle vehicle) {
                        return vehicle.displayName;
                    }
                });
    }

    @Override
    public void onUserWantsToAddNewVehicle() {
        view.showAddVehicleView();
    }

    @Override
    public void onUserDoesNotWantToAddNewVehicle() {
        view.close();
    }

    @Override
    public String getCurrentSearchPhrase() {
        return currentSearchPhrase;
    }

    @Override
    public void setCurrentSearchPhrase(String currentSearchPhrase) {
        // Replacing the phrase here also changes what pending searches compare against. Their
        // results are dropped unless this is the same String object they were started with.
        this.currentSearchPhrase = currentSearchPhrase;
    }

    @Override
    public void showLikeIt() {
        view.showLikeIt();
    }

    /**
     * The pages the main screen can show. Statistics takes part in vehicle changes but not in
     * search or the add button.
     */
    private enum Pages {
        Services,
        Todos,
        Reminders,
        Statistics
    }
}
