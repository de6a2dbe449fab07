/*
 * Dagger module that supplies the presenters for the vehicle list and add-or-edit screens, each
 * bound to the view passed to this module. The constructor used decides which view field is set,
 * so a module built for the list view leaves the add-or-edit view null, and the reverse.
 */
package com.mm.motomanager.manageVehicles;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;

import dagger.Module;
import dagger.Provides;

/**
 * Module that provides VehicleListPresenter and ManageVehiclePresenter.
 */
@Module
public class ManageVehiclesModule {

    private ManageVehiclesContract.VehicleListView view;

    private ManageVehiclesContract.AddOrEditVehicleView addOrEditVehicleView;

    public ManageVehiclesModule(ManageVehiclesContract.VehicleListView view) {
        this.view = view;
    }

    public ManageVehiclesModule(ManageVehiclesContract.AddOrEditVehicleView view) {
        this.addOrEditVehicleView = view;
    }

    /**
     * As a scoped binding, the component reuses one presenter for the life of its scope instead of
     * building a new one for each injection.
     */
    @ActivityScoped
    @Provides
    VehicleListPresenter provideVehicleListPresenter(MotoManagerDataSource dataSource) {
        return new VehicleListPresenter(view, dataSource);
    }

    @ActivityScoped
    @Provides
    ManageVehiclePresenter provideAddOrEditVehiclePresenter(MotoManagerDataSource dataSource) {
        return new ManageVehiclePresenter(addOrEditVehicleView, dataSource);
    }
}
