/*
 * Declares the app-wide singleton component built on AppModule. It exposes the shared data source
 * and data formatter, plus one plus method per feature module; each returns a child component for
 * that feature, and every child draws its presenters from this component's data source.
 */
package com.mm.motomanager;

import com.mm.motomanager.addVehicle.AddVehicleComponent;
import com.mm.motomanager.addVehicle.AddVehicleModule;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.googledocs.DataFormatter;
import com.mm.motomanager.intro.IntroComponent;
import com.mm.motomanager.intro.IntroModule;
import com.mm.motomanager.main.MainComponent;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.statistics.StatsComponent;
import com.mm.motomanager.main.statistics.StatsModule;
import com.mm.motomanager.manageVehicles.ManageVehiclesComponent;
import com.mm.motomanager.manageVehicles.ManageVehiclesModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    MotoManagerDataSource dataSource();

    DataFormatter dataFormatter();

    /**
     * Each plus overload takes a feature module and returns a child component built on it; the
     * implementation creates a new child on every call.
     */
    IntroComponent plus(IntroModule introModule);

    AddVehicleComponent plus(AddVehicleModule addVehicleModule);

    ManageVehiclesComponent plus(ManageVehiclesModule manageVehiclesModule);

    MainComponent plus(MainModule mainModule);

    StatsComponent plus(StatsModule statsModule);

}
