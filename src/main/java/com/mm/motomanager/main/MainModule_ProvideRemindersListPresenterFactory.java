package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.reminders.RemindersListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideRemindersListPresenterFactory
        implements Factory<RemindersListPresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideRemindersListPresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // The asserts only guard against null arguments when assertions are enabled.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public RemindersListPresenter get() {
        // If the module returns null, checkNotNull throws a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideRemindersListPresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RemindersListPresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        return new MainModule_ProvideRemindersListPresenterFactory(module, dataSourceProvider);
    }
}
