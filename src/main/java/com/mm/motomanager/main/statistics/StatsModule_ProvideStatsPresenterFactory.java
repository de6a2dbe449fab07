/*
 * Dagger factory for the stats presenter: each get call has the module build a new presenter with
 * the data source taken from its provider, and it rejects a null result.
 */
package com.mm.motomanager.main.statistics;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StatsModule_ProvideStatsPresenterFactory implements Factory<StatsContract.Presenter> {
  private final StatsModule module;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public StatsModule_ProvideStatsPresenterFactory(StatsModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public StatsContract.Presenter get() {  
    // Preconditions.checkNotNull throws a NullPointerException with the message below if the
    // module returns null.
    return Preconditions.checkNotNull(
        module.provideStatsPresenter(dataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatsContract.Presenter> create(StatsModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    return new StatsModule_ProvideStatsPresenterFactory(module, dataSourceProvider);
  }
}
