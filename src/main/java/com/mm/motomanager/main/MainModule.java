/*
 * Supplies the main screen's presenters, each wired to a view held by the module and to the
 * MotoManagerDataSource the graph passes in. Every constructor sets exactly one view field and
 * leaves the rest null. So only the presenter paired with that view gets a real view, and the
 * others are built with null. Every @Provides method is @ActivityScoped, so one component gives
 * out a single instance of each presenter.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.reminders.RemindersListPresenter;
import com.mm.motomanager.main.services.AddServiceFragment;
import com.mm.motomanager.main.services.AddServicePresenter;
import com.mm.motomanager.main.services.ServicesContract;
import com.mm.motomanager.main.services.ServicesListPresenter;
import com.mm.motomanager.main.services.ShowExistingServiceFragment;
import com.mm.motomanager.main.services.ShowExistingServicePresenter;
import com.mm.motomanager.main.services.ShowServiceActivityPresenter;
import com.mm.motomanager.main.statistics.StatsContract;
import com.mm.motomanager.main.statistics.StatsPresenter;
import com.mm.motomanager.main.todos.AddTodoFragment;
import com.mm.motomanager.main.todos.AddTodoPresenter;
import com.mm.motomanager.main.todos.ShowExistingTodoFragment;
import com.mm.motomanager.main.todos.ShowExistingTodoPresenter;
import com.mm.motomanager.main.todos.ShowTodoActivityPresenter;
import com.mm.motomanager.main.todos.TodosContract;
import com.mm.motomanager.main.todos.TodosListPresenter;
import com.mm.motomanager.util.ActivityScoped;

import dagger.Provides;

@dagger.Module
public class MainModule {
    /**
     * Only one of these view fields is non-null per module, chosen by the constructor used.
     */
    private MainContract.View mainView;
    private ServicesContract.ServicesListView servicesView;
    private ServicesContract.ShowServiceActivityView showServiceView;
    private ServicesContract.ShowServiceFragmentView addServiceView;
    private ServicesContract.ShowServiceFragmentView showExistingServiceView;
    private TodosContract.TodosListView todosView;
    private TodosContract.ShowTodoActivityView showTodoView;
    private TodosContract.ShowTodoFragmentView addTodoView;
    private TodosContract.ShowTodoFragmentView showExistingTodoView;
    private StatsContract.View statsView;

    public MainModule(MainContract.View mainView) {
        this.mainView = mainView;
    }

    public MainModule(ServicesContract.ServicesListView servicesView) {
        this.servicesView = servicesView;
    }

    public MainModule(ServicesContract.ShowServiceActivityView showServiceView) {
        this.showServiceView = showServiceView;
    }

    /**
     * Takes the concrete AddServiceFragment because it and ShowExistingServiceFragment both end up
     * stored as ShowServiceFragmentView. Two constructors with that same parameter type could not
     * coexist, so the concrete type picks the field.
     */
    public MainModule(AddServiceFragment addServiceView) {
        this.addServiceView = addServiceView;
    }

    public MainModule(ShowExistingServiceFragment showExistingServiceView) {
        this.showExistingServiceView = showExistingServiceView;
    }

    public MainModule(TodosContract.TodosListView todosView) {
        this.todosView = todosView;
    }

    public MainModule(TodosContract.ShowTodoActivityView showTodoView) {
        this.showTodoView = showTodoView;
    }

    /**
     * As with the service fragments, the concrete fragment type picks between addTodoView and
     * showExistingTodoView.
     */
    public MainModule(AddTodoFragment addTodoView) {
        this.addTodoView = addTodoView;
    }

    public MainModule(ShowExistingTodoFragment showExistingTodoView) {
        this.showExistingTodoView = showExistingTodoView;
    }

    public MainModule(StatsContract.View statsView) {
        this.statsView = statsView;
    }

    @Provides
    @ActivityScoped
    MainContract.Presenter provideMainPresenter(MotoManagerDataSource dataSource) {
        // mainView is null unless the module was built with a MainContract.View.
        return new MainPresenter(mainView, dataSource);
    }

    @Provides
    @ActivityScoped
    ServicesContract.ServiceListPresenter provideServicesListPresenter(MotoManagerDataSource dataSource) {
        return new ServicesListPresenter(servicesView, dataSource);
    }

    @Provides
    @ActivityScoped
    ServicesContract.ShowServiceActivityPresenter provideShowServicePresenter(MotoManagerDataSource dataSource) {
        return new ShowServiceActivityPresenter(showServiceView, dataSource);
    }

    @Provides
    @ActivityScoped
    AddServicePresenter provideAddServicePresenter(MotoManagerDataSource dataSource) {
        return new AddServicePresenter(addServiceView, dataSource);
    }

    @Provides
    @ActivityScoped
    ShowExistingServicePresenter provideShowExistingServicePresenter(MotoManagerDataSource dataSource) {
        return new ShowExistingServicePresenter(showExistingServiceView, dataSource);
    }

    @Provides
    @ActivityScoped
    TodosContract.TodosListPresenter provideTodosListPresenter(MotoManagerDataSource dataSource) {
        return new TodosListPresenter(todosView, dataSource);
    }

    @ActivityScoped
    @Provides
    RemindersListPresenter provideRemindersListPresenter(MotoManagerDataSource dataSource) {
        return new RemindersListPresenter(todosView, dataSource);
    }

    @Provides
    @ActivityScoped
    TodosContract.ShowTodoActivityPresenter provideShowTodoPresenter(MotoManagerDataSource dataSource) {
        return new ShowTodoActivityPresenter(showTodoView, dataSource);
    }

    @Provides
    @ActivityScoped
    AddTodoPresenter provideAddTodoPresenter(MotoManagerDataSource dataSource) {
        return new AddTodoPresenter(addTodoView, dataSource);
    }

    @Provides
    @ActivityScoped
    ShowExistingTodoPresenter provideShowExistingTodoPresenter(MotoManagerDataSource dataSource) {
        return new ShowExistingTodoPresenter(showExistingTodoView, dataSource);
    }

    @Provides
    @ActivityScoped
    StatsPresenter provideStatsPresenter(MotoManagerDataSource dataSource) {
        // statsView is null unless the module was built with a StatsContract.View.
        return new StatsPresenter(statsView, dataSource);
    }
}
