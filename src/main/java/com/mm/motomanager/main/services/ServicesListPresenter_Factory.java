/*
 * Dagger factory for ServicesListPresenter. Each get() takes the view and the data source from
 * their providers, builds the presenter through its constructor and then runs member injection on
 * the new instance. The static create method wraps the constructor.
 */
package com.mm.motomanager.main.services;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ServicesListPresenter_Factory implements Factory<ServicesListPresenter> {
  private final MembersInjector<ServicesListPresenter> servicesListPresenterMembersInjector;
  private final Provider<ServicesContract.ServicesListView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ServicesListPresenter_Factory(
      MembersInjector<ServicesListPresenter> servicesListPresenterMembersInjector,
      Provider<ServicesContract.ServicesListView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These null checks run only when assertions are enabled in the JVM.
    assert servicesListPresenterMembersInjector != null;
    this.servicesListPresenterMembersInjector = servicesListPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ServicesListPresenter get() {
    // Constructor injection comes first; member injection is then applied to the new instance
    // before it is returned.
    return MembersInjectors.injectMembers(
        servicesListPresenterMembersInjector,
        new ServicesListPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<ServicesListPresenter> create(
      MembersInjector<ServicesListPresenter> servicesListPresenterMembersInjector,
      Provider<ServicesContract.ServicesListView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new ServicesListPresenter_Factory(
        servicesListPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
