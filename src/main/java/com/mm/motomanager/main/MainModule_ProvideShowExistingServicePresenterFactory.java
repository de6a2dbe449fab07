/*
 * Wraps MainModule.provideShowExistingServicePresenter as a Factory for
 * ShowExistingServicePresenter. Each get() takes a fresh value from the data source provider and
 * passes it to the module, which pairs it with the module's showExistingServiceView.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.services.ShowExistingServicePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideShowExistingServicePresenterFactory
        implements Factory<ShowExistingServicePresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideShowExistingServicePresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // Unless assertions are enabled, null arguments pass through here unchecked.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public ShowExistingServicePresenter get() {
        // Null output from the module throws a NullPointerException with the message below rather
        // than being returned.
        return Preconditions.checkNotNull(
                module.provideShowExistingServicePresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShowExistingServicePresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // Same as the constructor, but the caller sees only the Factory interface.
        return new MainModule_ProvideShowExistingServicePresenterFactory(
                module, dataSourceProvider);
    }
}
