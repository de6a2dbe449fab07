/*
 * Dagger factory that builds a VehicleListPresenter through its injectable constructor. It pulls
 * the view and data source from their providers on each get call, then applies any member
 * injection to the new instance.
 */
package com.mm.motomanager.manageVehicles;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VehicleListPresenter_Factory implements Factory<VehicleListPresenter> {
  private final MembersInjector<VehicleListPresenter> vehicleListPresenterMembersInjector;
  private final Provider<ManageVehiclesContract.VehicleListView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public VehicleListPresenter_Factory(MembersInjector<VehicleListPresenter> vehicleListPresenterMembersInjector, Provider<ManageVehiclesContract.VehicleListView> viewProvider, Provider<MotoManagerDataSource> dataSourceProvider) {  
    // Null checks apply only with assertions enabled.
    assert vehicleListPresenterMembersInjector != null;
    this.vehicleListPresenterMembersInjector = vehicleListPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VehicleListPresenter get() {  
    // Every call makes a new presenter; reuse within an activity comes from the scoping around
    // this factory, not from the factory. The members injector runs after construction, so
    // injected fields or methods are set after the constructor has run.
    return MembersInjectors.injectMembers(vehicleListPresenterMembersInjector, new VehicleListPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<VehicleListPresenter> create(MembersInjector<VehicleListPresenter> vehicleListPresenterMembersInjector, Provider<ManageVehiclesContract.VehicleListView> viewProvider, Provider<MotoManagerDataSource> dataSourceProvider) {  
    // Static alternative to the constructor, used when wiring the component.
    return new VehicleListPresenter_Factory(vehicleListPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
