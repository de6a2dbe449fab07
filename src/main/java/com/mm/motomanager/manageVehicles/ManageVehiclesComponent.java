/*
 * Dagger subcomponent, scoped to one activity, that hands out the vehicle-list and add-or-edit
 * presenters built with ManageVehiclesModule.
 */
package com.mm.motomanager.manageVehicles;

import com.mm.motomanager.util.ActivityScoped;

import dagger.Subcomponent;

@ActivityScoped
@Subcomponent(modules = ManageVehiclesModule.class)
public interface ManageVehiclesComponent {
    VehicleListPresenter getVehicleListPresenter();

    ManageVehiclePresenter getAddOrEditVehiclePresenter();
}
