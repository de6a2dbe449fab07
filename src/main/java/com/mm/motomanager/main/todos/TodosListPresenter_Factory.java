package com.mm.motomanager.main.todos;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TodosListPresenter_Factory implements Factory<TodosListPresenter> {
  private final MembersInjector<TodosListPresenter> todosListPresenterMembersInjector;
  private final Provider<TodosContract.TodosListView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public TodosListPresenter_Factory(
      MembersInjector<TodosListPresenter> todosListPresenterMembersInjector,
      Provider<TodosContract.TodosListView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These checks run only when Java assertions are enabled; otherwise nulls pass through.
    assert todosListPresenterMembersInjector != null;
    this.todosListPresenterMembersInjector = todosListPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public TodosListPresenter get() {
    // Each call builds a new presenter from fresh provider values, then injects its members into
    // it. Any reuse of one instance is left to the caller.
    return MembersInjectors.injectMembers(
        todosListPresenterMembersInjector,
        new TodosListPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<TodosListPresenter> create(
      MembersInjector<TodosListPresenter> todosListPresenterMembersInjector,
      Provider<TodosContract.TodosListView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new TodosListPresenter_Factory(
        todosListPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
