/*
 * A Dagger factory that builds an AddTodoPresenter by calling its @Inject constructor with a view
 * and a data source from the two providers. It then runs the members injector on the result. Each
 * get() asks both providers again and returns a new presenter, and create() is the static entry
 * point that wires the three collaborators.
 */
package com.mm.motomanager.main.todos;

import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddTodoPresenter_Factory implements Factory<AddTodoPresenter> {
  private final MembersInjector<AddTodoPresenter> addTodoPresenterMembersInjector;

  private final Provider<TodosContract.ShowTodoFragmentView> viewProvider;

  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public AddTodoPresenter_Factory(
      MembersInjector<AddTodoPresenter> addTodoPresenterMembersInjector,
      Provider<TodosContract.ShowTodoFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    // These asserts only check when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and fails later in get().
    assert addTodoPresenterMembersInjector != null;
    this.addTodoPresenterMembersInjector = addTodoPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AddTodoPresenter get() {
    // The constructor runs first, then members injection is applied to the new presenter, which is
    // returned.
    return MembersInjectors.injectMembers(
        addTodoPresenterMembersInjector,
        new AddTodoPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<AddTodoPresenter> create(
      MembersInjector<AddTodoPresenter> addTodoPresenterMembersInjector,
      Provider<TodosContract.ShowTodoFragmentView> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {
    return new AddTodoPresenter_Factory(
        addTodoPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
