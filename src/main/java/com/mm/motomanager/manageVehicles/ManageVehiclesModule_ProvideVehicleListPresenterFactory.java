/*
 * Dagger factory for VehicleListPresenter. It holds the module and a data-source provider, and
 * each get call asks the module to build a presenter from a freshly fetched data source.
 */
package com.mm.motomanager.manageVehicles;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManageVehiclesModule_ProvideVehicleListPresenterFactory implements Factory<VehicleListPresenter> {
  private final ManageVehiclesModule module;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ManageVehiclesModule_ProvideVehicleListPresenterFactory(ManageVehiclesModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    // Null checks only take effect when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VehicleListPresenter get() {  
    // Delegates to the module's provide method. A null result throws NullPointerException with the
    // stated message.
    return Preconditions.checkNotNull(
        module.provideVehicleListPresenter(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VehicleListPresenter> create(ManageVehiclesModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    return new ManageVehiclesModule_ProvideVehicleListPresenterFactory(module, dataSourceProvider);
  }
}
