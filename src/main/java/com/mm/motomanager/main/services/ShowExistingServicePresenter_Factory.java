/*
 * Dagger factory that builds ShowExistingServicePresenter. Each get() takes a view and a data
 * source from the two providers, calls the constructor, and then passes the new object through the
 * members injector before returning it. The static create method only wraps the constructor, so
 * both ways of obtaining the factory keep the same three dependencies.
 */
package com.mm.motomanager.main.services;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShowExistingServicePresenter_Factory implements Factory<ShowExistingServicePresenter> {
  private final MembersInjector<ShowExistingServicePresenter> showExistingServicePresenterMembersInjector;
  private final Provider<ServicesContract.ShowServiceFragmentView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ShowExistingServicePresenter_Factory(
      MembersInjector<ShowExistingServicePresenter>
          showExistingServicePresenterMembersInjector,
      Provider<ServicesContract.ShowServiceFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored as given and fail later in get().
    assert showExistingServicePresenterMembersInjector != null;
    this.showExistingServicePresenterMembersInjector =
        showExistingServicePresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ShowExistingServicePresenter get() {
    // A new presenter is constructed on each call; this class keeps no instance of its own.
    return MembersInjectors.injectMembers(
        showExistingServicePresenterMembersInjector,
        new ShowExistingServicePresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<ShowExistingServicePresenter> create(
      MembersInjector<ShowExistingServicePresenter>
          showExistingServicePresenterMembersInjector,
      Provider<ServicesContract.ShowServiceFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new ShowExistingServicePresenter_Factory(
        showExistingServicePresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
