/*
 * Wraps MainModule.provideShowServicePresenter as a Factory for
 * ServicesContract.ShowServiceActivityPresenter. Each get() pulls the data source from its
 * provider and has the module build the presenter with its showServiceView.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.services.ServicesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideShowServicePresenterFactory
        implements Factory<ServicesContract.ShowServiceActivityPresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideShowServicePresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // Null arguments are caught here only when the JVM runs with assertions on.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public ServicesContract.ShowServiceActivityPresenter get() {
        // checkNotNull throws a NullPointerException with the message below if the module returns
        // null.
        return Preconditions.checkNotNull(
                module.provideShowServicePresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ServicesContract.ShowServiceActivityPresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // Returns the new factory typed as the Factory interface rather than this concrete class.
        return new MainModule_ProvideShowServicePresenterFactory(module, dataSourceProvider);
    }
}
