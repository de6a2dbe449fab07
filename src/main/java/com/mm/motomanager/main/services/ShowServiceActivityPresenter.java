/*
 * Holds the vehicle id, service id and display mode that the activity sets, and in start() picks
 * which of three screens the view shows: add new, forced edit or read-only. The three setters must
 * run before start(), which only reads those fields; with no mode set, the field is null and
 * start() shows the read-only screen unless serviceId is Integer.MIN_VALUE. Deletion looks up the
 * service by id on the io scheduler, deletes it, and closes the view on the main thread.
 */
package com.mm.motomanager.main.services;

import android.databinding.BaseObservable;
import android.util.Log;

import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScoped
public class ShowServiceActivityPresenter extends BaseObservable implements ServicesContract.ShowServiceActivityPresenter {

    protected MotoManagerDataSource dataSource;
    protected ServicesContract.ShowServiceActivityView view;
    private int vehicleId;
    private int serviceId;
    private GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showServiceMode;

    @Inject
    public ShowServiceActivityPresenter(ServicesContract.ShowServiceActivityView view, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void start() {
        // Integer.MIN_VALUE marks "no service"; this test comes first, so ForceEdit mode with
        // serviceId MIN_VALUE still opens the add-new screen for the vehicle.
        if (showServiceMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew || serviceId == Integer.MIN_VALUE)
            view.showAddNewItem(vehicleId);
        else if (showServiceMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit)
            view.showForceEditItem(serviceId);
        else
            view.showReadonlyItem(serviceId);

    }

    @Override
    public void setMode(GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showServiceMode) {
        // The mode must not be null, because name() is called on it just to build the log line.
        Log.d("ShowServiceActivityPres", "Showing service in mode: " + showServiceMode.name());
        this.showServiceMode = showServiceMode;
    }

    @Override
    public void setCurrentVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public void setShowItemId(int serviceId) {
        Log.d("ShowServiceActivityPres", "Showing service ID = " + serviceId);
        this.serviceId = serviceId;
    }

    @Override
    public boolean isAddingNewItem() {
        return showServiceMode == GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew;
    }

    @Override
    public void onEditClicked() {
        view.showActionMode();
    }

    @Override
    public void onDeleteClicked() {
        // The lookup is observed on an io thread, so the nested delete starts there too; only the
        // delete result moves to the main thread, where the view is closed.
        dataSource
                .getServiceById(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new NullObserver<Service>() {
                    @Override
                    public void onNext(Service service) {
                        // If no service comes back for the id, nothing is deleted and the view
                        // stays open.
                        if (service != null)
                            dataSource
                                    .deleteService(service)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new NullObserver<Boolean>() {
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // The view is closed with the same MIN_VALUE "no
                                            // service" marker whatever Boolean the delete reports.
                                            view.close(Integer.MIN_VALUE);
                                        }

                                    });
                    }
                });
    }
}
