/*
 * Wraps MainModule.provideShowExistingTodoPresenter as a Factory for ShowExistingTodoPresenter.
 * Each get() asks the data source provider for a value and has the module build the presenter with
 * its showExistingTodoView.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.todos.ShowExistingTodoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideShowExistingTodoPresenterFactory
        implements Factory<ShowExistingTodoPresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideShowExistingTodoPresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // These asserts do nothing when assertions are disabled.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public ShowExistingTodoPresenter get() {
        // If the module returns null, a NullPointerException with the message below is thrown.
        return Preconditions.checkNotNull(
                module.provideShowExistingTodoPresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShowExistingTodoPresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        return new MainModule_ProvideShowExistingTodoPresenterFactory(module, dataSourceProvider);
    }
}
