/*
 * Dagger factory that supplies ShowTodoActivityPresenter instances. get takes a view and a data
 * source from the two providers, builds a new presenter with them, runs the members injector over
 * it and returns the result. create is a static shorthand for the constructor.
 */
package com.mm.motomanager.main.todos;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShowTodoActivityPresenter_Factory implements Factory<ShowTodoActivityPresenter> {
  private final MembersInjector<ShowTodoActivityPresenter>
      showTodoActivityPresenterMembersInjector;
  private final Provider<TodosContract.ShowTodoActivityView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ShowTodoActivityPresenter_Factory(
      MembersInjector<ShowTodoActivityPresenter> showTodoActivityPresenterMembersInjector,
      Provider<TodosContract.ShowTodoActivityView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null arguments are stored
    // as they are.
    assert showTodoActivityPresenterMembersInjector != null;
    this.showTodoActivityPresenterMembersInjector = showTodoActivityPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ShowTodoActivityPresenter get() {
    // Every call builds a new presenter; constructor injection comes first, then the members
    // injector runs on the new instance.
    return MembersInjectors.injectMembers(
        showTodoActivityPresenterMembersInjector,
        new ShowTodoActivityPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<ShowTodoActivityPresenter> create(
      MembersInjector<ShowTodoActivityPresenter> showTodoActivityPresenterMembersInjector,
      Provider<TodosContract.ShowTodoActivityView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new ShowTodoActivityPresenter_Factory(
        showTodoActivityPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
