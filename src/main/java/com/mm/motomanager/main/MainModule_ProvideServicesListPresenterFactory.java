/*
 * Wraps MainModule.provideServicesListPresenter as a Factory for
 * ServicesContract.ServiceListPresenter. Every get() reads a data source from its provider and
 * calls the module method, which uses the module's servicesView.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.services.ServicesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideServicesListPresenterFactory
        implements Factory<ServicesContract.ServiceListPresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideServicesListPresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // These null checks take effect only when the JVM runs with assertions enabled.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public ServicesContract.ServiceListPresenter get() {
        // A null from the module is turned into a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                module.provideServicesListPresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create gives the same result as calling the constructor, returned as the Factory interface.
     */
    public static Factory<ServicesContract.ServiceListPresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        return new MainModule_ProvideServicesListPresenterFactory(module, dataSourceProvider);
    }
}
