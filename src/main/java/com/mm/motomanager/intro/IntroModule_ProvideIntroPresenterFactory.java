/*
 * Builds an IntroPresenter through IntroModule's provider method, taking a data source from the
 * Provider on every get(). The constructor asserts that both arguments are non-null, a check that
 * runs only when assertions are enabled.
 */
package com.mm.motomanager.intro;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntroModule_ProvideIntroPresenterFactory implements Factory<IntroPresenter> {
  private final IntroModule module;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public IntroModule_ProvideIntroPresenterFactory(IntroModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public IntroPresenter get() {  
    IntroPresenter result = module.provideIntroPresenter(dataSourceProvider.get());
    // A null from the module is rejected here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntroPresenter> create(IntroModule module, Provider<MotoManagerDataSource> dataSourceProvider) {  
    return new IntroModule_ProvideIntroPresenterFactory(module, dataSourceProvider);
  }
}
