package com.mm.motomanager.data.source;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.notification.NotificationUtil;
import com.mm.motomanager.util.NullObserver;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class MotoManagerLocalDataSource implements MotoManagerDataSource {

    private DbOpenHelper dbOpenHelper;

    public MotoManagerLocalDataSource(Context context) {
        dbOpenHelper = new DbOpenHelper(context);
    }

    @Override
    public Observable<Vehicle> getVehicleById(int vehicleId) {
        // Any read failure is logged and swallowed, so subscribers receive a null vehicle instead
        // of an error. queryForId also yields null when no row has that id.
        Vehicle vehicle = null;
        try {
            vehicle = dbOpenHelper.getVehicleDao().queryForId(vehicleId);
        } catch (Exception e) {
            Log.e("MotoManagerLocalDS", "Could not read DB", e);
        }
        return Observable.just(vehicle);
    }

    @Override
    public Observable<List<Vehicle>> getAllVehicles() {
        // As in getVehicleById, a failed read reaches subscribers as a null list, not through
        // onError.
        List<Vehicle> vehicles = null;
        try {
            vehicles = dbOpenHelper.getVehicleDao().queryForAll();
        } catch (Exception e) {
            Log.e("MotoManagerLocalDS", "Could not read DB", e);
        }
        return Observable.just(vehicles);
    }

    @Override
    public Observable<Boolean> saveVehicle(Vehicle vehicle) {
        // createOrUpdate inserts the vehicle when no row matches its id and updates it otherwise,
        // and the flag is true if either happened. A DAO failure escapes this method as an
        // unchecked exception instead of going through the Observable.
        Dao.CreateOrUpdateStatus status = dbOpenHelper.getVehicleDao().createOrUpdate(vehicle);
        return Observable.just(status.isCreated() || status.isUpdated());
    }

    @Override
    public Observable<Boolean> deleteVehicle(final Vehicle vehicle) {

        final ReplaySubject<Boolean> returnSubject = ReplaySubject.create();

        // The empty Observable is only a way to get onCompleted on an io thread. The result
        // arrives later through the subject on that thread; it replays the result to a caller that
        // subscribes after the work is done.
        Observable.empty()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new NullObserver<Object>() {
                    @Override
                    public void onCompleted() {
                        try {
                            int initialServicesCount = 0;
                            int deletedServicesCount = 0;
                            try { // No problem if there are no services saved
                                List<Service> servicesFromDb = getAllServicesFromDb(vehicle);
                                initialServicesCount = servicesFromDb.size();
                                deletedServicesCount = dbOpenHelper.getServiceDao().delete(servicesFromDb);
                            } catch (SQLException e) {
                                Log.w("MotoManagerLocalDS", "Could not remove all services for vehicle", e);
                            }

                            int initialTodosCount = 0;
                            int deletedTodosCount = 0;
                            try { // No problem if there are no TODOs saved
                                List<Todo> todoList = getAllTodosOrderedQuery(vehicle);
                                initialTodosCount = todoList.size();
                                // Cancel any notifications that were created
                                for (Todo t: todoList) {
                                    NotificationUtil.cancelTodoReminderNotification(dbOpenHelper.getContext(), t);
                                }
                                deletedTodosCount = dbOpenHelper.getTodoDao().delete(todoList);
                            } catch (SQLException e) {
                                Log.w("MotoManagerLocalDS", "Could not remove all todos for vehicle", e);
                            }

                            // Deleting by object removes the row with the vehicle's id, and
                            // success means exactly one row was removed.
                            boolean success = dbOpenHelper.getVehicleDao().delete(vehicle) == 1;
                            returnSubject.onNext(initialServicesCount == deletedServicesCount &&
                                    initialTodosCount == deletedTodosCount && success);
                            returnSubject.onCompleted();
                        } catch (Exception e) {
                            returnSubject.onError(e);
                        }
                    }
                });

        return returnSubject;
    }

    @Override
    public Observable<Service> getServiceById(int serviceId) {
        // Unlike the vehicle reads, a DAO failure here is thrown to the caller at once as an
        // unchecked exception, and an unknown id emits null; getTodoById behaves the same way.
        return Observable.just(dbOpenHelper.getServiceDao().queryForId(serviceId));
    }

    @Override
    public Observable<List<Service>> getAllServices(Vehicle vehicle) {
        Observable<List<Service>> returnObservable;
        try {
            returnObservable = Observable.just(getAllServicesFromDb(vehicle));
        } catch (SQLException e) {
            returnObservable = Observable.error(e);
        }
        return returnObservable;
    }

    @Override
    public Observable<Boolean> saveService(Service service) {
        Dao.CreateOrUpdateStatus status = dbOpenHelper.getServiceDao().createOrUpdate(service);
        return Observable.just(status.isCreated() || status.isUpdated());
    }

    @Override
    public Observable<Boolean> deleteService(Service service) {
        return Observable.just(dbOpenHelper.getServiceDao().delete(service) == 1);
    }

    @Override
    public Observable<Todo> getTodoById(int todoId) {
        return Observable.just(dbOpenHelper.getTodoDao().queryForId(todoId));
    }

    @Override
    public Observable<List<Todo>> getAllTodos(Vehicle vehicle) {
        Observable<List<Todo>> returnObservable;
        try {
            returnObservable = Observable.just(getAllTodosOrderedQuery(vehicle));
        } catch (SQLException e) {
            returnObservable = Observable.error(e);
        }
        return returnObservable;
    }

    @Override
    public Observable<Boolean> saveTodo(Todo todo) {
        Dao.CreateOrUpdateStatus status = dbOpenHelper.getTodoDao().createOrUpdate(todo);
        return Observable.just(status.isCreated() || status.isUpdated());
    }

    @Override
    public Observable<Boolean> deleteTodo(Todo todo) {

        Observable<Boolean> returnObservable;

        try {
            Boolean result = Observable.just(dbOpenHelper.getTodoDao().delete(todo) == 1).toBlocking().first();
            // Need to update all the positionsOnList values
            updateAllTodosPositionsOnList(todo.vehicle);
            returnObservable = Observable.just(result);
        } catch (Exception e) {
            returnObservable = Observable.error(e);
        }
        return returnObservable;
    }

    @Override
    public Observable<Boolean> moveTodo(Vehicle vehicle, int fromPosition, int toPosition) {
        Observable<Boolean> returnObservable;

        try {
            // Positions are kept per vehicle, so only look at this vehicle's todos
            Where<Todo, Integer> where = dbOpenHelper.getTodoDao().queryBuilder().where();
            where.and(where.eq(Todo.TodosContract.COL_VEHICLE, vehicle.id),
                    where.or(where.eq(Todo.TodosContract.COL_POSITION_ON_LIST, fromPosition), where.eq(Todo.TodosContract.COL_POSITION_ON_LIST, toPosition)));
            List<Todo> fromToList = where.query();
            // Any row count other than two produces an error before anything is saved.
            if (fromToList.size() != 2) {
                returnObservable = Observable.error(new Exception("Could not find from, to or there were more " +
                        "than one Todo objects"));
            } else {
                Todo t0 = fromToList.get(0);
                Todo t1 = fromToList.get(1);

                // swap positions
                int tmpPos = t0.positionOnList;
                t0.positionOnList = t1.positionOnList;
                t1.positionOnList = tmpPos;

                boolean result = saveTodo(t0).toBlocking().first();
                // With |= the result is true if either save reported an insert or update.
                result |= saveTodo(t1).toBlocking().first();

                // Renumbering afterwards closes any gaps, so the vehicle's positions run 0..n-1
                // again.
                updateAllTodosPositionsOnList(vehicle);

                returnObservable = Observable.just(result);
            }

        } catch (SQLException e) {
            returnObservable = Observable.error(e);
        }
        return returnObservable;
    }

    @Override
    public Observable<Boolean> insertTodoAtFirstPosition(Todo todo) {
        Observable<Boolean> returnObservable;
        try {
            updateAllTodosPositionsOnList(todo.vehicle);
            UpdateBuilder<Todo, Integer> updateBuilder = dbOpenHelper.getTodoDao().updateBuilder();
            // The increment is a SQL expression run in a single UPDATE, so the rows are shifted in
            // the database without being loaded.
            updateBuilder.updateColumnExpression(Todo.TodosContract.COL_POSITION_ON_LIST, "positionOnList+1");
            updateBuilder.where().eq(Todo.TodosContract.COL_VEHICLE, todo.vehicle.id);
            updateBuilder.update();
            todo.positionOnList = 0;
            // The emitted true means only that no SQLException was thrown; the save's own flag is
            // not part of the result.
            saveTodo(todo);
            returnObservable = Observable.just(true);
        } catch (SQLException e) {
            returnObservable = Observable.error(e);
        }
        return returnObservable;
    }

    private List<Service> getAllServicesFromDb(Vehicle vehicle) throws SQLException {
        // Returns one vehicle's services sorted by display date in descending order. deleteVehicle
        // also uses it to collect the rows it removes.
        return dbOpenHelper.getServiceDao().queryBuilder()
                .orderBy(Service.ServicesContract.COL_DISPLAY_DATE, false)
                .where()
                .eq(Service.ServicesContract.COL_VEHICLE, vehicle.id)
                .query();
    }

    private List<Todo> getAllTodosOrderedQuery(Vehicle vehicle) throws SQLException {
        return dbOpenHelper.getTodoDao().queryBuilder()
                .orderBy(Todo.TodosContract.COL_POSITION_ON_LIST, true)
                .where()
                .eq(Todo.TodosContract.COL_VEHICLE, vehicle.id)
                .query();
    }

    private void updateAllTodosPositionsOnList(Vehicle vehicle) throws SQLException {
        List<Todo> todoList = getAllTodosOrderedQuery(vehicle);

        for (int i = 0; i < todoList.size(); i++) {
            Todo t = todoList.get(i);
            if (t.positionOnList != i) {
                t.positionOnList = i;
                saveTodo(t).toBlocking().first();
            }
        }
    }


}
