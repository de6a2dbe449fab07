package com.mm.motomanager.data.source;

import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;

import java.util.List;

import rx.Observable;

/**
 * Root data interface to access to data
 */
public interface MotoManagerDataSource {
    //Vehicle
    Observable<Vehicle> getVehicleById(int vehicleId);
    Observable<List<Vehicle>> getAllVehicles();
    Observable<Boolean> saveVehicle(Vehicle vehicle);
    Observable<Boolean> deleteVehicle(Vehicle vehicle);

    //Service
    Observable<Service> getServiceById(int serviceId);
    Observable<List<Service>> getAllServices(Vehicle vehicle);
    Observable<Boolean> saveService(Service service);
    Observable<Boolean> deleteService(Service service);

    //Todo
    Observable<Todo> getTodoById(int todoId);
    Observable<List<Todo>> getAllTodos(Vehicle vehicle);
    Observable<Boolean> saveTodo(Todo todo);
    Observable<Boolean> deleteTodo(Todo todo);
    Observable<Boolean>moveTodo(Vehicle vehicle, int fromPosition, int toPosition);
    Observable<Boolean> insertTodoAtFirstPosition(Todo todo);
}
