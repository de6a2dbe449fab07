/*
 * Builds a DataFormatter on each get() by fetching a MotoManagerDataSource from the given provider
 * and passing it to AppModule.provideDataFormatter.
 */
package com.mm.motomanager;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.googledocs.DataFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataFormatterFactory implements Factory<DataFormatter> {
  private final AppModule module;

  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public AppModule_ProvideDataFormatterFactory(AppModule module,
      Provider<MotoManagerDataSource> dataSourceProvider) {  
    // These asserts only check when Java assertions are enabled; otherwise a null argument is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * A null result from the module throws a NullPointerException with the message below instead of
   * being returned. The data source is fetched again on every call, so any caching must come from
   * the provider passed in.
   */
  @Override
  public DataFormatter get() {  
    return Preconditions.checkNotNull(
        module.provideDataFormatter(dataSourceProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataFormatter> create(AppModule module,
      Provider<MotoManagerDataSource> dataSourceProvider) {  
    return new AppModule_ProvideDataFormatterFactory(module, dataSourceProvider);
  }
}
