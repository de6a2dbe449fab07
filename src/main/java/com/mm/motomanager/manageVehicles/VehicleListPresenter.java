/*
 * Presenter for the vehicle list. It keeps the most recently loaded list of vehicles, which the
 * adapter reads through getVehicles. start and refreshData both subscribe to the data source's
 * getAllVehicles stream and replace the stored list. refreshData also runs a callback once the
 * stream completes. Item clicks are passed on to the view to open the edit screen.
 */
package com.mm.motomanager.manageVehicles;

import android.databinding.BaseObservable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

/**
 * Listens to user actions from the UI ({@link VehicleListActivity}), retrieves the data and updates
 * the UI as required.
 */
@ActivityScoped
public class VehicleListPresenter extends BaseObservable implements ManageVehiclesContract.VehicleListPresenter {

    protected ManageVehiclesContract.VehicleListView view;
    protected MotoManagerDataSource dataSource;
    /**
     * Starts as an empty list so getVehicles never returns null before the first load.
     */
    protected List<Vehicle> vehicles = new ArrayList<>(0);

    /**
     * Creates a new presenter to handling user interactions from the UI.
     *
     * @param view       the view that invoked the presenter
     * @param dataSource the datasource used to manage data.
     */
    @Inject
    protected VehicleListPresenter(ManageVehiclesContract.VehicleListView view, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void start() {
        // The trampoline scheduler is used for both subscription and delivery, which keeps the
        // work on the calling thread instead of moving it to a background thread.
        dataSource.getAllVehicles().observeOn(Schedulers.trampoline()).subscribeOn(Schedulers.trampoline()).subscribe(new NullObserver<List<Vehicle>>() {
            @Override
            public void onNext(List<Vehicle> vehicles) {
                // A null emission is replaced with an empty list, so the adapter's size and get
                // calls never see null.
                if (vehicles != null) {
                    VehicleListPresenter.this.vehicles = vehicles;
                } else {
                    VehicleListPresenter.this.vehicles = new ArrayList<>(0);
                }
            }
        });
    }

    @Override
    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    @Override
    public void manageVehicle(Vehicle vehicle, View clickedItem) {
        // handle click on vehicle item
        Log.d(VehicleListPresenter.class.getSimpleName(), "manage " + vehicle.displayName);

        view.showManageActivity(vehicle, clickedItem);
    }

    @Override
    public void refreshData(@Nullable final Runnable completedRunnable) {
        dataSource.getAllVehicles().observeOn(Schedulers.trampoline()).subscribeOn(Schedulers.trampoline()).subscribe(new NullObserver<List<Vehicle>>() {

            @Override
            public void onNext(List<Vehicle> vehicles) {
                if (vehicles != null) {
                    // Each emission replaces the whole list, so the last list emitted before
                    // completion is the one kept.
                    VehicleListPresenter.this.vehicles = vehicles;
                } else {
                    VehicleListPresenter.this.vehicles = new ArrayList<>(0);
                }
            }

            @Override
            public void onCompleted() {
                // The callback is optional and runs only on completion, after all onNext calls; it
                // does not run from this observer when the stream errors.
                if (completedRunnable != null) {
                    completedRunnable.run();
                }
            }
        });
    }
}
