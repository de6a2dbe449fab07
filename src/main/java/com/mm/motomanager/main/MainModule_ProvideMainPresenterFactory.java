/*
 * Wraps MainModule.provideMainPresenter as a Factory for MainContract.Presenter. Each get()
 * fetches the data source from its provider and asks the module for a presenter built with the
 * module's mainView.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainPresenterFactory
        implements Factory<MainContract.Presenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideMainPresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // With assertions disabled, these checks are skipped and the fields may be set to null.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public MainContract.Presenter get() {
        // The module's result is checked for null and a NullPointerException with the message
        // below is thrown if it is.
        return Preconditions.checkNotNull(
                module.provideMainPresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MainContract.Presenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        return new MainModule_ProvideMainPresenterFactory(module, dataSourceProvider);
    }
}
