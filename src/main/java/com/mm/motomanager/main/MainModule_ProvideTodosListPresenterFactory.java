package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.todos.TodosContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideTodosListPresenterFactory implements Factory<TodosContract.TodosListPresenter> {
  private final MainModule module;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public MainModule_ProvideTodosListPresenterFactory(MainModule module,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public TodosContract.TodosListPresenter get() {
    // dataSourceProvider.get() runs before the module method. A null result from the module is
    // rejected with a NullPointerException rather than returned.
    return Preconditions.checkNotNull(
        module.provideTodosListPresenter(dataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut equivalent to the constructor that returns the instance typed as Factory.
   */
  public static Factory<TodosContract.TodosListPresenter> create(
      MainModule module, Provider<MotoManagerDataSource> dataSourceProvider) {
    return new MainModule_ProvideTodosListPresenterFactory(module, dataSourceProvider);
  }
}
