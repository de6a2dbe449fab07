package com.mm.motomanager.addVehicle;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddVehicleModule_ProvideAddVehiclePresenterFactory implements Factory<AddVehiclePresenter> {
  private final AddVehicleModule module;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public AddVehicleModule_ProvideAddVehiclePresenterFactory(AddVehicleModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AddVehiclePresenter get() {  
    AddVehiclePresenter result = module.provideAddVehiclePresenter(dataSourceProvider.get());
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddVehiclePresenter> create(AddVehicleModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    return new AddVehicleModule_ProvideAddVehiclePresenterFactory(module, dataSourceProvider);
  }
}
