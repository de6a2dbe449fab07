/*
 * Creates an IntroPresenter through its @Inject constructor, using a view and a data source drawn
 * from their providers, then runs the members injector over the new instance before returning it.
 * The constructor asserts that every argument is non-null, a check that runs only with assertions
 * enabled. create() is a static shorthand for the constructor.
 */
package com.mm.motomanager.intro;

import com.mm.motomanager.addVehicle.AddVehicleContract;
import com.mm.motomanager.data.source.MotoManagerDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class IntroPresenter_Factory implements Factory<IntroPresenter> {
  private final MembersInjector<IntroPresenter> introPresenterMembersInjector;
  private final Provider<AddVehicleContract.View> viewProvider;
  private final Provider<MotoManagerDataSource> dataSourceProvider;

  public IntroPresenter_Factory(
      MembersInjector<IntroPresenter> introPresenterMembersInjector,
      Provider<AddVehicleContract.View> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {  
    assert introPresenterMembersInjector != null;
    this.introPresenterMembersInjector = introPresenterMembersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public IntroPresenter get() {  
    // No instance is cached here, so every get() call builds a new presenter.
    return MembersInjectors.injectMembers(
        introPresenterMembersInjector,
        new IntroPresenter(viewProvider.get(), dataSourceProvider.get()));
  }

  public static Factory<IntroPresenter> create(
      MembersInjector<IntroPresenter> introPresenterMembersInjector,
      Provider<AddVehicleContract.View> viewProvider,
      Provider<MotoManagerDataSource> dataSourceProvider) {  
    return new IntroPresenter_Factory(introPresenterMembersInjector, viewProvider, dataSourceProvider);
  }
}
