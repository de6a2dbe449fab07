package com.mm.motomanager.addVehicle;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;

import dagger.Module;
import dagger.Provides;

@Module
public class AddVehicleModule {
    /**
     * The activity passed in here becomes the presenter's view.
     */
    private AddVehicleContract.View view;

    public AddVehicleModule(AddVehicleContract.View view) {
        this.view = view;
    }

    @Provides
    @ActivityScoped
    AddVehiclePresenter provideAddVehiclePresenter(MotoManagerDataSource dataSource) {
        return new AddVehiclePresenter(view, dataSource);
    }
}
