package com.mm.motomanager;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.DaoManager;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the app tests: the real application, its data source and the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void clearDaoCache() {
        // DaoManager keeps DAOs in a static cache; clearing it after each test stops DAOs built
        // for one test's database from being handed to the next test.
        DaoManager.clearCache();
    }

    protected static MotoManagerApplication app() {
        return (MotoManagerApplication) RuntimeEnvironment.getApplication();
    }

    protected static MotoManagerDataSource data() {
        return app().getAppComponent().dataSource();
    }

    protected static Vehicle addVehicle(String name, int odometer) {
        Vehicle vehicle = new Vehicle(name);
        vehicle.odometer = odometer;
        vehicle.dateAdded = new Date();
        vehicle.imageResourceIdName = "ic_directions_car_black_24dp";
        // toBlocking().first() waits for the save to emit, so the row exists when the helper
        // returns; introDone later reads the returned vehicle's id.
        data().saveVehicle(vehicle).toBlocking().first();
        return vehicle;
    }

    protected static Service addService(Vehicle vehicle, String name, String note, Date date, int odometer, double price, int label) {
        Service service = new Service(vehicle, name, note, new Date(), date, odometer, price, label);
        data().saveService(service).toBlocking().first();
        return service;
    }

    protected static Todo addTodo(Vehicle vehicle, String name, String note, int position) {
        // Only the vehicle, name, note and position vary; every other field gets a fixed value:
        // the current time for dates, zeros for numbers and false for the flags.
        Todo todo = new Todo(vehicle, name, note, new Date(), new Date(), 0, 0, position, new Date(), false, false, false, 0);
        data().saveTodo(todo).toBlocking().first();
        return todo;
    }

    /** The state a finished intro leaves: the flag, locale and units stored, the vehicle current. */
    protected static void introDone(Vehicle current) {
        // commit, unlike apply, stores the values before it returns, so an activity built right
        // afterwards reads them.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(MainActivity.PREF_KEY_INTRO_SHOWN, true)
                .putString(MainActivity.PREF_KEY_UNITS, "km")
                .putInt("KEY_CURRENT_VEHICLE_ID", current.id)
                .commit();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that the app sends to io threads. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Deadline of ten seconds from now, checked before each round.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling before each check lets callbacks posted by finished background work run; the
            // 20 ms sleep then gives those threads time without spinning.
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the condition never held within the deadline; the message names what
        // was awaited.
        fail("timed out waiting for " + what);
    }
}
