/*
 * A Dagger factory that builds a StatsPresenter by calling its @Inject constructor with a view and
 * a data source from the two providers. It then passes the new instance through the members
 * injector. Each get() asks both providers again and constructs a new presenter, and create() is
 * the static entry point that wires the three collaborators.
 */
package com.mm.motomanager.main.statistics;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatsPresenter_Factory implements Factory<StatsPresenter> {
  private final MembersInjector<StatsPresenter> statsPresenterMembersInjector;

  private final Provider<StatsContract.View> viewProvider;

  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public StatsPresenter_Factory(
      MembersInjector<StatsPresenter> statsPresenterMembersInjector,
      Provider<StatsContract.View> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These asserts only check when the JVM runs with assertions enabled; otherwise a null is
    // stored and fails later in get().
    assert statsPresenterMembersInjector != null;
    this.statsPresenterMembersInjector = statsPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public StatsPresenter get() {
    // Constructor injection happens first, then members injection runs on the finished object and
    // returns it.
    return MembersInjectors.injectMembers(
        statsPresenterMembersInjector,
        new StatsPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<StatsPresenter> create(
      MembersInjector<StatsPresenter> statsPresenterMembersInjector,
      Provider<StatsContract.View> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new StatsPresenter_Factory(
        statsPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
