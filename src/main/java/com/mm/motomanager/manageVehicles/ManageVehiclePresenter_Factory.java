/*
 * Builds a ManageVehiclePresenter for Dagger: each get() takes a view and a data source from its
 * providers, calls the constructor, then runs the members injector over the new instance. The
 * static create method is the entry point that wraps the three dependencies in a factory.
 */
package com.mm.motomanager.manageVehicles;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ManageVehiclePresenter_Factory implements Factory<ManageVehiclePresenter> {
  private final MembersInjector<ManageVehiclePresenter> manageVehiclePresenterMembersInjector;
  private final Provider<ManageVehiclesContract.AddOrEditVehicleView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ManageVehiclePresenter_Factory(
      MembersInjector<ManageVehiclePresenter> manageVehiclePresenterMembersInjector,
      Provider<ManageVehiclesContract.AddOrEditVehicleView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These asserts reject null dependencies only when assertions are enabled; otherwise nulls are
    // stored as given.
    assert manageVehiclePresenterMembersInjector != null;
    this.manageVehiclePresenterMembersInjector = manageVehiclePresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ManageVehiclePresenter get() {
    // Returns a new presenter on each call; keeping one instance per activity falls to the
    // @ActivityScoped component.
    return MembersInjectors.injectMembers(
        manageVehiclePresenterMembersInjector,
        new ManageVehiclePresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<ManageVehiclePresenter> create(
      MembersInjector<ManageVehiclePresenter> manageVehiclePresenterMembersInjector,
      Provider<ManageVehiclesContract.AddOrEditVehicleView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new ManageVehiclePresenter_Factory(
        manageVehiclePresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
