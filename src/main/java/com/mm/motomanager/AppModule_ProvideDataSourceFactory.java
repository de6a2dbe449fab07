/*
 * Builds a MotoManagerDataSource on each get() by fetching the Application from its provider and
 * handing it to AppModule.provideDataSource.
 */
package com.mm.motomanager;

import android.app.Application;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataSourceFactory implements Factory<MotoManagerDataSource> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideDataSourceFactory(AppModule module,
      Provider<Application> appProvider) {  
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  /**
   * A null from the module method becomes a NullPointerException carrying the message below.
   * Nothing is cached here, so the caller wraps this factory in a ScopedProvider to get a single
   * instance.
   */
  @Override
  public MotoManagerDataSource get() {  
    return Preconditions.checkNotNull(
        module.provideDataSource(appProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MotoManagerDataSource> create(AppModule module,
      Provider<Application> appProvider) {  
    return new AppModule_ProvideDataSourceFactory(module, appProvider);
  }
}
