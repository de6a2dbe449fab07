/*
 * Exposes every presenter of the main screen as an activity-scoped subcomponent built on
 * MainModule. Each getter is served by the matching @Provides method in that module. One component
 * instance hands back the same presenter on repeated calls. A presenter only receives a view if
 * the module was built with that view's constructor.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.main.reminders.RemindersListPresenter;
import com.mm.motomanager.main.services.AddServicePresenter;
import com.mm.motomanager.main.services.ServicesContract;
import com.mm.motomanager.main.services.ShowExistingServicePresenter;
import com.mm.motomanager.main.statistics.StatsPresenter;
import com.mm.motomanager.main.todos.AddTodoPresenter;
import com.mm.motomanager.main.todos.ShowExistingTodoPresenter;
import com.mm.motomanager.main.todos.TodosContract;
import com.mm.motomanager.util.ActivityScoped;

import dagger.Subcomponent;

@ActivityScoped
@Subcomponent(modules = MainModule.class)
public interface MainComponent {
    /**
     * Backed by MainModule.provideMainPresenter, which passes the module's mainView and the
     * graph's data source.
     */
    MainContract.Presenter getMainPresenter();

    ServicesContract.ServiceListPresenter getServicesListPresenter();

    ServicesContract.ShowServiceActivityPresenter getShowServicePresenter();

    AddServicePresenter getAddServicePresenter();

    ShowExistingServicePresenter getShowExistingServicePresenter();

    TodosContract.TodosListPresenter getTodosListPresenter();

    RemindersListPresenter getRemindersListPresenter();

    TodosContract.ShowTodoActivityPresenter getShowTodoPresenter();

    AddTodoPresenter getAddTodoPresenter();

    ShowExistingTodoPresenter getShowExistingTodoPresenter();

    StatsPresenter getStatsPresenter();
}
