/*
 * Defines the main screen's view and presenter as a pair. The presenter takes user actions such as
 * changing vehicle, navigating, searching and pressing the fab. It tells the view which list, item
 * or screen to show, mostly keyed by a vehicle id. View extends BaseView<Presenter>, so it is
 * bound to this Presenter type.
 */
package com.mm.motomanager.main;

import com.mm.motomanager.BasePresenter;
import com.mm.motomanager.BaseView;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Vehicle;

import java.util.List;

import rx.Observable;

public interface MainContract {
    interface View extends BaseView<Presenter> {

        /**
         * Receives a vehicle id rather than a Vehicle object, so the view works only with ids.
         */
        void setAndShowCurrentVehicle(int id);

        void initializeDrawerContent();

        void hideDrawer();

        boolean isDrawerOpen();

        /**
         * The view keeps this Runnable and runs it when the drawer has opened.
         */
        void setOnDrawerOpenedAction(Runnable runnableAction);

        void setAvailableVehicles(List<Vehicle> availableVehicles);

        void showAllServices(int vehicleId);

        void close();

        void showAddVehicleView();

        void showManageVehiclesView();

        void showNoVehiclesInfo();

        void showAllTodos(int vehicleId);

        void showStatistics(int vehicleId);

        void showAllReminders(int vehicleId);

        void showSearchResult(List<ModelBase> searchResult);

        /**
         * Along with the item, passes the view it was picked from and an x/y position inside it.
         */
        void showItem(ModelBase item, android.view.View sourceView, int sourceX, int sourceY);

        void selectStatistics();

        void selectServices();

        void selectTodos();

        /**
         * The view stores the id itself, separate from the presenter.
         */
        void storeCurrentVehicleId(int vehicleId);

        void showAddNewService(int currentVehicleId, android.view.View fab);

        void showAddNewTodo(int currentVehicleId, android.view.View fab);

        void showLikeIt();

        void showSettings();

        void showDataBackup();
    }

    interface Presenter extends BasePresenter {

        /**
         * Starts the presenter for a given vehicle id, in place of the id-less start of
         * BasePresenter.
         */
        void start(int vehicleId);

        boolean changeVehicle(int vehicleId);

        void onUserWantsToAddNewVehicle();

        void onUserDoesNotWantToAddNewVehicle();

        void showServices();

        void showTodos();

        void showReminders();

        void showManageVehiclesView();

        void showAddVehicleView();

        void showStatistics();

        /**
         * The name comes back as an rx Observable, so callers must subscribe to receive it.
         */
        Observable<String> getVehicleName(int vehicleId);

        void searchForPhrase(String phrase);

        /**
         * The presenter holds the current search phrase; it is set here and read back through
         * getCurrentSearchPhrase.
         */
        void setCurrentSearchPhrase(String searchPhrase);

        String getCurrentSearchPhrase();

        /**
         * Takes the pressed fab view so it can be forwarded to showAddNewService or
         * showAddNewTodo.
         */
        void fabPressed(android.view.View fab);

        boolean doesServiceExist(int serviceId);

        boolean doesTodoExist(int todoId);

        void showLikeIt();

        void showSettings();

        void showDataBackup();
    }
}
