/*
 * Dagger factory that builds a ManageVehiclePresenter when asked. Each get call pulls a data
 * source from the provider and passes it to the module's provide method, so the presenter's
 * settings come only from the module and that data source.
 */
package com.mm.motomanager.manageVehicles;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManageVehiclesModule_ProvideAddOrEditVehiclePresenterFactory implements Factory<ManageVehiclePresenter> {
  private final ManageVehiclesModule module;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ManageVehiclesModule_ProvideAddOrEditVehiclePresenterFactory(ManageVehiclesModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    // These checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as is.
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ManageVehiclePresenter get() {  
    // A null return from the module throws NullPointerException with this message instead of
    // reaching the caller; the data source is fetched anew from the provider on every call.
    return Preconditions.checkNotNull(
        module.provideAddOrEditVehiclePresenter(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor, used when wiring the component; each call returns a new
   * factory instance.
   */
  public static Factory<ManageVehiclePresenter> create(ManageVehiclesModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    return new ManageVehiclesModule_ProvideAddOrEditVehiclePresenterFactory(module, dataSourceProvider);
  }
}
