/*
 * Adapts MainModule.provideShowTodoPresenter to a Dagger Factory. The constructor or create stores
 * the module and a data source provider. get() takes a data source, passes it to the module and
 * rejects a null presenter.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.todos.TodosContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the show-todo activity presenter. Each get() asks the data source provider and
 * MainModule again; keeping a single instance is the caller's job.
 */
public final class MainModule_ProvideShowTodoPresenterFactory
        implements Factory<TodosContract.ShowTodoActivityPresenter> {
    private final MainModule module;

    private final Provider<MotoManagerDataSource> dataSourceProvider;

    public MainModule_ProvideShowTodoPresenterFactory(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        // These checks run only when Java assertions are enabled; otherwise the arguments are
        // stored as given.
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public TodosContract.ShowTodoActivityPresenter get() {
        // Throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                module.provideShowTodoPresenter(dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Does the same as the constructor, but the return type is the Factory interface.
     */
    public static Factory<TodosContract.ShowTodoActivityPresenter> create(
            MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
        return new MainModule_ProvideShowTodoPresenterFactory(module, dataSourceProvider);
    }
}
