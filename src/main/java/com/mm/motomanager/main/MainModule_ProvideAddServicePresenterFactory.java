/*
 * Wraps MainModule.provideAddServicePresenter as a Factory so the graph can request an
 * AddServicePresenter. Each get() pulls a data source from its provider and calls the module
 * method again.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.services.AddServicePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideAddServicePresenterFactory
        implements Factory<AddServicePresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideAddServicePresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // These asserts only run when the JVM enables assertions; otherwise a null module or
        // provider shows up as a NullPointerException in get().
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public AddServicePresenter get() {
        // A null result from the module throws a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                module.provideAddServicePresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AddServicePresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        return new MainModule_ProvideAddServicePresenterFactory(module, dataSourceProvider);
    }
}
