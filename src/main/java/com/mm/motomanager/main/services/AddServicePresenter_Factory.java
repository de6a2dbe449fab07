/*
 * Dagger factory for AddServicePresenter. Every get() builds a new presenter from the current
 * values of the view and data source providers, then runs the members injector on it; this class
 * does no caching.
 */
package com.mm.motomanager.main.services;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddServicePresenter_Factory implements Factory<AddServicePresenter> {
  private final MembersInjector<AddServicePresenter> addServicePresenterMembersInjector;

  private final Provider<ServicesContract.ShowServiceFragmentView> viewProvider;

  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public AddServicePresenter_Factory(
      MembersInjector<AddServicePresenter> addServicePresenterMembersInjector,
      Provider<ServicesContract.ShowServiceFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // Java assertions run only when enabled, so with them off a null argument is stored without
    // complaint.
    assert addServicePresenterMembersInjector != null;
    this.addServicePresenterMembersInjector = addServicePresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AddServicePresenter get() {
    return MembersInjectors.injectMembers(
        addServicePresenterMembersInjector,
        new AddServicePresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<AddServicePresenter> create(
      MembersInjector<AddServicePresenter> addServicePresenterMembersInjector,
      Provider<ServicesContract.ShowServiceFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new AddServicePresenter_Factory(
        addServicePresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
