package com.mm.motomanager.addVehicle;

import com.mm.motomanager.util.ActivityScoped;

import dagger.Subcomponent;

/**
 * Activity-scoped subcomponent, so one component instance yields a single AddVehiclePresenter.
 */
@ActivityScoped
@Subcomponent(modules = {AddVehicleModule.class})
public interface AddVehicleComponent {
    AddVehiclePresenter getAddVehiclePresenter();
}
