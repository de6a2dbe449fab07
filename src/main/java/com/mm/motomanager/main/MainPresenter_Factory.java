/*
 * Builds MainPresenter objects for Dagger. Each get() resolves the view and the data source from
 * their providers and constructs a new presenter from them.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<MainContract.View> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  /**
   * These null checks run only when Java assertions are enabled.
   */
  public MainPresenter_Factory(Provider<MainContract.View> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public MainPresenter get() {
    return new MainPresenter(viewProvider.get(), dataSourceProvider.get());
  }

  public static Factory<MainPresenter> create(
      Provider<MainContract.View> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new MainPresenter_Factory(viewProvider, dataSourceProvider);
  }
}
