/*
 * Builds ShowExistingTodoPresenter for Dagger. It holds providers for the view and the data source
 * plus a members injector. Each get() pulls both dependencies, calls the constructor, and then
 * passes the new presenter through the members injector before returning it.
 */
package com.mm.motomanager.main.todos;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShowExistingTodoPresenter_Factory implements Factory<ShowExistingTodoPresenter> {
  private final MembersInjector<ShowExistingTodoPresenter> showExistingTodoPresenterMembersInjector;
  private final Provider<TodosContract.ShowTodoFragmentView> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public ShowExistingTodoPresenter_Factory(
      MembersInjector<ShowExistingTodoPresenter> showExistingTodoPresenterMembersInjector,
      Provider<TodosContract.ShowTodoFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These asserts run only when Java assertions are enabled, and they reject null dependencies
    // at construction time.
    assert showExistingTodoPresenterMembersInjector != null;
    this.showExistingTodoPresenterMembersInjector = showExistingTodoPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ShowExistingTodoPresenter get() {
    return MembersInjectors.injectMembers(
        showExistingTodoPresenterMembersInjector,
        new ShowExistingTodoPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  /**
   * A static entry point that just wraps the constructor with the same three arguments.
   */
  public static Factory<ShowExistingTodoPresenter> create(
      MembersInjector<ShowExistingTodoPresenter> showExistingTodoPresenterMembersInjector,
      Provider<TodosContract.ShowTodoFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new ShowExistingTodoPresenter_Factory(
        showExistingTodoPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
