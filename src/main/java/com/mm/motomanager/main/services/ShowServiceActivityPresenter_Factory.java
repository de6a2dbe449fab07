/*
 * Dagger factory for the activity presenter: it keeps a members injector and providers for the
 * view and the data source. Each get() asks both providers for values, builds a new presenter
 * through its constructor, and then runs members injection on that instance. create() is a static
 * wrapper around the constructor.
 */
package com.mm.motomanager.main.services;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShowServiceActivityPresenter_Factory implements Factory<ShowServiceActivityPresenter> {
  private final MembersInjector<ShowServiceActivityPresenter>
      showServiceActivityPresenterMembersInjector;
  private final Provider<ServicesContract.ShowServiceActivityView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ShowServiceActivityPresenter_Factory(
      MembersInjector<ShowServiceActivityPresenter> showServiceActivityPresenterMembersInjector,
      Provider<ServicesContract.ShowServiceActivityView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null argument is stored
    // and fails later, when get() uses it.
    assert showServiceActivityPresenterMembersInjector != null;
    this.showServiceActivityPresenterMembersInjector =
        showServiceActivityPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ShowServiceActivityPresenter get() {
    // Members injection runs after the constructor, so injected fields are set only once
    // construction has finished.
    return MembersInjectors.injectMembers(
        showServiceActivityPresenterMembersInjector,
        new ShowServiceActivityPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<ShowServiceActivityPresenter> create(
      MembersInjector<ShowServiceActivityPresenter> showServiceActivityPresenterMembersInjector,
      Provider<ServicesContract.ShowServiceActivityView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new ShowServiceActivityPresenter_Factory(
        showServiceActivityPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
