/*
 * Wraps MainModule.provideAddTodoPresenter as a Factory for AddTodoPresenter. The module and data
 * source provider are fixed at construction, and each get() runs the provider and the module
 * method once more.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.todos.AddTodoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideAddTodoPresenterFactory
        implements Factory<AddTodoPresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideAddTodoPresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // The asserts check nothing unless assertions are enabled at runtime.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public AddTodoPresenter get() {
        // A null from the module makes checkNotNull throw with the message below instead of
        // returning null.
        return Preconditions.checkNotNull(
                module.provideAddTodoPresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AddTodoPresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        return new MainModule_ProvideAddTodoPresenterFactory(module, dataSourceProvider);
    }
}
