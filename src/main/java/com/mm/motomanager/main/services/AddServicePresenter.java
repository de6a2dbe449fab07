/*
 * Add-only variant of ShowServiceFragmentPresenter. start(int vehicleId) delegates to startAddNew,
 * while the other two start overloads throw. createNewItem builds an empty Service and tells data
 * binding through BR.service. handleSave validates the fields, saves through the data source and,
 * on a true result delivered on the main thread, closes the view with the service's id.
 */
package com.mm.motomanager.main.services;

import com.mm.motomanager.BR;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.Date;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

@ActivityScoped
public class AddServicePresenter extends ShowServiceFragmentPresenter {

    @Inject
    public AddServicePresenter(ServicesContract.ShowServiceFragmentView view, MotoManagerDataSource dataSource) {
        super(view, dataSource);
    }

    @Override
    public void handleSave() {
        if (validateFields()) {
            dataSource.saveService(service)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new NullObserver<Boolean>() {
                          @Override
                          public void onNext(Boolean success) {
                              if (success) {
                                  // Passes the id of the same Service object that was saved. A
                                  // false result leaves the screen open and reports nothing.
                                  AddServicePresenter.this.view.close(AddServicePresenter.this.service.id);
                              }
                          }
                      });
        }
    }

    @Override
    public void start() {
        // Both unsupported overloads throw the same exception, so only start(int vehicleId) is
        // usable.
        throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
    }

    @Override
    public void start(int serviceId,
            GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes showServiceMode) {
        throw new IllegalStateException("Use of not allowed start() method. Use parametrized version.");
    }

    @Override
    public void start(int vehicleId) {
        super.startAddNew(vehicleId);
    }

    @Override
    protected void loadItemById(int serviceId) {
        // nothing required, will be created on startAddNew()
    }

    @Override
    protected void createNewItem(Vehicle vehicle) {
        // Empty text fields, both dates set to now, and the three numeric fields set to 0.
        service = new Service(vehicle, "", "", new Date(), new Date(),
                              0, 0, 0);
        // Makes bound layout expressions reread the service property, so the form shows the new
        // empty item.
        notifyPropertyChanged(BR.service);
    }
}
