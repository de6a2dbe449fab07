/*
 * Implements AppComponent by wiring a chain of three cached providers, Application to
 * MotoManagerDataSource to DataFormatter, all fed by the AppModule given to the Builder. Callers
 * obtain it through builder().appModule(...).build(). Each plus overload then creates a fresh
 * inner child component, which builds its own cached presenter providers on top of this
 * component's data source provider. As a result, one data source is shared by everything made from
 * a DaggerAppComponent instance, while each presenter is cached only within the child component
 * object that created it.
 */
package com.mm.motomanager;

import android.app.Application;

import com.mm.motomanager.addVehicle.AddVehicleComponent;
import com.mm.motomanager.addVehicle.AddVehicleModule;
import com.mm.motomanager.addVehicle.AddVehicleModule_ProvideAddVehiclePresenterFactory;
import com.mm.motomanager.addVehicle.AddVehiclePresenter;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.googledocs.DataFormatter;
import com.mm.motomanager.intro.IntroComponent;
import com.mm.motomanager.intro.IntroModule;
import com.mm.motomanager.intro.IntroModule_ProvideIntroPresenterFactory;
import com.mm.motomanager.intro.IntroPresenter;
import com.mm.motomanager.main.MainComponent;
import com.mm.motomanager.main.MainContract;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.main.MainModule_ProvideAddServicePresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideAddTodoPresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideMainPresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideRemindersListPresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideServicesListPresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideShowExistingServicePresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideShowExistingTodoPresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideShowServicePresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideShowTodoPresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideStatsPresenterFactory;
import com.mm.motomanager.main.MainModule_ProvideTodosListPresenterFactory;
import com.mm.motomanager.main.reminders.RemindersListPresenter;
import com.mm.motomanager.main.services.AddServicePresenter;
import com.mm.motomanager.main.services.ServicesContract;
import com.mm.motomanager.main.services.ShowExistingServicePresenter;
import com.mm.motomanager.main.statistics.StatsComponent;
import com.mm.motomanager.main.statistics.StatsContract;
import com.mm.motomanager.main.statistics.StatsModule;
import com.mm.motomanager.main.statistics.StatsModule_ProvideStatsPresenterFactory;
import com.mm.motomanager.main.statistics.StatsPresenter;
import com.mm.motomanager.main.todos.AddTodoPresenter;
import com.mm.motomanager.main.todos.ShowExistingTodoPresenter;
import com.mm.motomanager.main.todos.TodosContract;
import com.mm.motomanager.manageVehicles.ManageVehiclePresenter;
import com.mm.motomanager.manageVehicles.ManageVehiclesComponent;
import com.mm.motomanager.manageVehicles.ManageVehiclesModule;
import com.mm.motomanager.manageVehicles.ManageVehiclesModule_ProvideAddOrEditVehiclePresenterFactory;
import com.mm.motomanager.manageVehicles.ManageVehiclesModule_ProvideVehicleListPresenterFactory;
import com.mm.motomanager.manageVehicles.VehicleListPresenter;

import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in ScopedProvider, so the first get() result is kept and returned on every later call.
   * It is the only source of the Application for the data source factory.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * This cached data source is shared by dataSource(), by the formatter provider and by every
   * child component's presenter factories.
   */
  private Provider<MotoManagerDataSource> provideDataSourceProvider;

  /**
   * The first get() here also creates the data source if it has not been made yet, so the
   * formatter always wraps that single cached instance.
   */
  private Provider<DataFormatter> provideDataFormatterProvider;

  /**
   * The constructor is private, so instances come only from Builder.build(), which has already
   * checked appModule. The assert is active only when Java assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: each provider is handed the field assigned just before it. Reordering
   * these lines would pass a still-null field to a factory. This step only wires the providers; no
   * module method runs until the first get().
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationProvider = ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.provideDataSourceProvider = ScopedProvider.create(AppModule_ProvideDataSourceFactory.create(builder.appModule, provideApplicationProvider));

    this.provideDataFormatterProvider = ScopedProvider.create(AppModule_ProvideDataFormatterFactory.create(builder.appModule, provideDataSourceProvider));

  }

  @Override
  public MotoManagerDataSource dataSource() {  
    // Returns the same object on every call; it is created lazily on the first call to this
    // method, to dataFormatter(), or to any child presenter getter.
    return provideDataSourceProvider.get();
  }

  @Override
  public DataFormatter dataFormatter() {  
    return provideDataFormatterProvider.get();
  }

  /**
   * Each plus call creates a new child component, so presenters cached by one child are never
   * shared with a child made by a later call.
   */
  @Override
  public IntroComponent plus(IntroModule introModule) {  
    return new IntroComponentImpl(introModule);
  }

  @Override
  public AddVehicleComponent plus(AddVehicleModule addVehicleModule) {  
    return new AddVehicleComponentImpl(addVehicleModule);
  }

  @Override
  public ManageVehiclesComponent plus(ManageVehiclesModule manageVehiclesModule) {  
    return new ManageVehiclesComponentImpl(manageVehiclesModule);
  }

  @Override
  public MainComponent plus(MainModule mainModule) {  
    return new MainComponentImpl(mainModule);
  }

  @Override
  public StatsComponent plus(StatsModule statsModule) {  
    return new StatsComponentImpl(statsModule);
  }

  /**
   * Collects the single required AppModule before build(). Its constructor is private, so
   * instances come only from builder().
   */
  public static final class Builder {
    private AppModule appModule;
  
    private Builder() {
    }
  
    public AppComponent build() {
      // Fails fast, naming AppModule in the message, when appModule(...) was never called, instead
      // of building a component that has no module.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  
    /**
     * Rejects null at once with a NullPointerException, and returns this so calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Child component for adding a vehicle. As an inner class, it reads the enclosing component's
   * data source provider directly, so it shares that one cached source.
   */
  private final class AddVehicleComponentImpl implements AddVehicleComponent {
    private Provider<AddVehiclePresenter> provideAddVehiclePresenterProvider;

    private final AddVehicleModule addVehicleModule;

    private AddVehicleComponentImpl(AddVehicleModule addVehicleModule) {  
      this.addVehicleModule = Preconditions.checkNotNull(addVehicleModule);
      initialize();
    }

    private void initialize() {  
      // The presenter is cached per AddVehicleComponentImpl instance. Repeated
      // getAddVehiclePresenter() calls on this child return one object, but a new child from plus
      // produces a new presenter.
      this.provideAddVehiclePresenterProvider = ScopedProvider.create(AddVehicleModule_ProvideAddVehiclePresenterFactory.create(addVehicleModule, provideDataSourceProvider));

    }

    @Override
    public AddVehiclePresenter getAddVehiclePresenter() {  
      return provideAddVehiclePresenterProvider.get();
    }
  }

  /**
   * Follows the same pattern as AddVehicleComponentImpl: one IntroPresenter, cached per instance,
   * built from introModule and the shared data source.
   */
  private final class IntroComponentImpl implements IntroComponent {
    private Provider<IntroPresenter> provideIntroPresenterProvider;

    private final IntroModule introModule;

    private IntroComponentImpl(IntroModule introModule) {  
      this.introModule = Preconditions.checkNotNull(introModule);
      initialize();
    }

    private void initialize() {  
      this.provideIntroPresenterProvider = ScopedProvider.create(IntroModule_ProvideIntroPresenterFactory.create(introModule, provideDataSourceProvider));

    }

    @Override
    public IntroPresenter getIntroPresenter() {  
      return provideIntroPresenterProvider.get();
    }
  }

  /**
   * Child component that holds eleven cached presenter providers, each built from mainModule and
   * the shared data source provider. Each presenter is created only on the first call to its
   * getter.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainContract.Presenter> provideMainPresenterProvider;

    private Provider<ServicesContract.ServiceListPresenter> provideServicesListPresenterProvider;

    private Provider<ServicesContract.ShowServiceActivityPresenter> provideShowServicePresenterProvider;

    private Provider<AddServicePresenter> provideAddServicePresenterProvider;

    private Provider<ShowExistingServicePresenter> provideShowExistingServicePresenterProvider;

    private Provider<TodosContract.TodosListPresenter> provideTodosListPresenterProvider;

    private Provider<RemindersListPresenter> provideRemindersListPresenterProvider;

    private Provider<TodosContract.ShowTodoActivityPresenter> provideShowTodoPresenterProvider;

    private Provider<AddTodoPresenter> provideAddTodoPresenterProvider;

    private Provider<ShowExistingTodoPresenter> provideShowExistingTodoPresenterProvider;

    /**
     * Cached independently of StatsComponentImpl's stats presenter, which comes from StatsModule
     * and lives in a different child component object.
     */
    private Provider<StatsPresenter> provideStatsPresenterProvider;

    private final MainModule mainModule;

    private MainComponentImpl(MainModule mainModule) {  
      this.mainModule = Preconditions.checkNotNull(mainModule);
      initialize();
    }

    /**
     * None of these providers depends on another, so their order does not matter. The only shared
     * input is the enclosing data source provider, which is already set before any child can be
     * created.
     */
    private void initialize() {  
      this.provideMainPresenterProvider = ScopedProvider.create(MainModule_ProvideMainPresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideServicesListPresenterProvider = ScopedProvider.create(MainModule_ProvideServicesListPresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideShowServicePresenterProvider = ScopedProvider.create(MainModule_ProvideShowServicePresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideAddServicePresenterProvider = ScopedProvider.create(MainModule_ProvideAddServicePresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideShowExistingServicePresenterProvider = ScopedProvider.create(MainModule_ProvideShowExistingServicePresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideTodosListPresenterProvider = ScopedProvider.create(MainModule_ProvideTodosListPresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideRemindersListPresenterProvider = ScopedProvider.create(MainModule_ProvideRemindersListPresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideShowTodoPresenterProvider = ScopedProvider.create(MainModule_ProvideShowTodoPresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideAddTodoPresenterProvider = ScopedProvider.create(MainModule_ProvideAddTodoPresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideShowExistingTodoPresenterProvider = ScopedProvider.create(MainModule_ProvideShowExistingTodoPresenterFactory.create(mainModule, provideDataSourceProvider));

      this.provideStatsPresenterProvider = ScopedProvider.create(MainModule_ProvideStatsPresenterFactory.create(mainModule, provideDataSourceProvider));

    }

    /**
     * Each getter only reads its cached provider. The first call on a given MainComponentImpl
     * builds the presenter through mainModule, and later calls reuse that object.
     */
    @Override
    public MainContract.Presenter getMainPresenter() {  
      return provideMainPresenterProvider.get();
    }

    @Override
    public ServicesContract.ServiceListPresenter getServicesListPresenter() {  
      return provideServicesListPresenterProvider.get();
    }

    @Override
    public ServicesContract.ShowServiceActivityPresenter getShowServicePresenter() {  
      return provideShowServicePresenterProvider.get();
    }

    @Override
    public AddServicePresenter getAddServicePresenter() {  
      return provideAddServicePresenterProvider.get();
    }

    @Override
    public ShowExistingServicePresenter getShowExistingServicePresenter() {  
      return provideShowExistingServicePresenterProvider.get();
    }

    @Override
    public TodosContract.TodosListPresenter getTodosListPresenter() {  
      return provideTodosListPresenterProvider.get();
    }

    @Override
    public RemindersListPresenter getRemindersListPresenter() {  
      return provideRemindersListPresenterProvider.get();
    }

    @Override
    public TodosContract.ShowTodoActivityPresenter getShowTodoPresenter() {  
      return provideShowTodoPresenterProvider.get();
    }

    @Override
    public AddTodoPresenter getAddTodoPresenter() {  
      return provideAddTodoPresenterProvider.get();
    }

    @Override
    public ShowExistingTodoPresenter getShowExistingTodoPresenter() {  
      return provideShowExistingTodoPresenterProvider.get();
    }

    @Override
    public StatsPresenter getStatsPresenter() {  
      return provideStatsPresenterProvider.get();
    }
  }

  /**
   * Vehicle management child component with two independently cached presenters: one for the
   * vehicle list and one returned by getAddOrEditVehiclePresenter.
   */
  private final class ManageVehiclesComponentImpl implements ManageVehiclesComponent {
    private Provider<VehicleListPresenter> provideVehicleListPresenterProvider;

    private Provider<ManageVehiclePresenter> provideAddOrEditVehiclePresenterProvider;

    private final ManageVehiclesModule manageVehiclesModule;

    private ManageVehiclesComponentImpl(ManageVehiclesModule manageVehiclesModule) {  
      this.manageVehiclesModule = Preconditions.checkNotNull(manageVehiclesModule);
      initialize();
    }

    /**
     * Both factories receive the same manageVehiclesModule and the shared data source provider, so
     * the two presenters see one data source.
     */
    private void initialize() {  
      this.provideVehicleListPresenterProvider = ScopedProvider.create(ManageVehiclesModule_ProvideVehicleListPresenterFactory.create(manageVehiclesModule, provideDataSourceProvider));

      this.provideAddOrEditVehiclePresenterProvider = ScopedProvider.create(ManageVehiclesModule_ProvideAddOrEditVehiclePresenterFactory.create(manageVehiclesModule, provideDataSourceProvider));

    }

    @Override
    public VehicleListPresenter getVehicleListPresenter() {  
      return provideVehicleListPresenterProvider.get();
    }

    @Override
    public ManageVehiclePresenter getAddOrEditVehiclePresenter() {  
      return provideAddOrEditVehiclePresenterProvider.get();
    }
  }

  /**
   * Stats child component whose single presenter is built from statsModule and the shared data
   * source, and cached per StatsComponentImpl instance.
   */
  private final class StatsComponentImpl implements StatsComponent {
    private Provider<StatsContract.Presenter> provideStatsPresenterProvider;

    private final StatsModule statsModule;

    private StatsComponentImpl(StatsModule statsModule) {  
      this.statsModule = Preconditions.checkNotNull(statsModule);
      initialize();
    }

    private void initialize() {  
      this.provideStatsPresenterProvider = ScopedProvider.create(StatsModule_ProvideStatsPresenterFactory.create(statsModule, provideDataSourceProvider));

    }

    /**
     * Repeated calls on this child return one presenter; calling plus(StatsModule) again yields a
     * new child with its own presenter.
     */
    @Override
    public StatsContract.Presenter getStatsPresenter() {  
      return provideStatsPresenterProvider.get();
    }
  }
}
