/*
 * Supplies StatsPresenter instances through Dagger's Factory interface by asking MainModule to
 * build one from whatever MotoManagerDataSource the provider yields. Each get() call repeats that
 * request, so no instance is kept here.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.statistics.StatsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideStatsPresenterFactory implements Factory<StatsPresenter> {
  private final MainModule module;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  /**
   * The asserts reject null arguments only when the JVM runs with assertions enabled; otherwise a
   * null is stored and only fails later, inside get().
   */
  public MainModule_ProvideStatsPresenterFactory(MainModule module,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public StatsPresenter get() {
    // If the module method returns null, a NullPointerException with the message below is thrown
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideStatsPresenter(dataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatsPresenter> create(
      MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
    return new MainModule_ProvideStatsPresenterFactory(module, dataSourceProvider);
  }
}
