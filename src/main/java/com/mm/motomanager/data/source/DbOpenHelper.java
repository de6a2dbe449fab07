package com.mm.motomanager.data.source;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.util.FirebaseHelper;

import java.sql.SQLException;

/**
 * Provides access to Database
 */
public class DbOpenHelper extends OrmLiteSqliteOpenHelper {

    //database name
    private static final String DATABASE_NAME = "MotoManager.db";

    //any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 17;

    /**
     * Used only in onUpgrade, where it records a DB_UPGRADE event carrying the old and new version
     * numbers.
     */
    private FirebaseHelper firebaseHelper;

    /**
     * Cached DAOs stay null until the matching getter first runs, and become null again after
     * close.
     */
    private RuntimeExceptionDao<Vehicle, Integer> vehicleDao;
    private RuntimeExceptionDao<Service, Integer> serviceDao;
    private RuntimeExceptionDao<Todo, Integer> todoDao;
    private Context context;

    public DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        firebaseHelper = new FirebaseHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(DbOpenHelper.class.getSimpleName(), "onCreate");
            TableUtils.createTable(connectionSource, Vehicle.class);
            TableUtils.createTable(connectionSource, Service.class);
            TableUtils.createTable(connectionSource, Todo.class);
        } catch (SQLException e) {
            Log.e(DbOpenHelper.class.getSimpleName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            firebaseHelper.logCustomEvent("DB_UPGRADE", "Upgrading DB from " + oldVersion + " to " + newVersion);
            Log.i(DbOpenHelper.class.getSimpleName(), "onUpgrade");
            TableUtils.dropTable(connectionSource, Vehicle.class, true);
            TableUtils.dropTable(connectionSource, Service.class, true);
            TableUtils.dropTable(connectionSource, Todo.class, true);
            // after we drop the old databases, we create the new ones
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DbOpenHelper.class.getSimpleName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        super.close();
        // Clearing the cache makes each getter ask the helper again after a reopen instead of
        // reusing a DAO obtained before close.
        vehicleDao = null;
        serviceDao = null;
        todoDao = null;
    }

    /**
     * Returns the Database Access Object (DAO) for the Vehicle class. It will create it or just give the cached
     * value.
     */
    public RuntimeExceptionDao<Vehicle, Integer> getVehicleDao() {
        if (vehicleDao == null) {
            vehicleDao = getRuntimeExceptionDao(Vehicle.class);
        }
        return vehicleDao;
    }

    public RuntimeExceptionDao<Service, Integer> getServiceDao() {
        if (serviceDao == null) {
            serviceDao = getRuntimeExceptionDao(Service.class);
        }
        return serviceDao;
    }

    public RuntimeExceptionDao<Todo, Integer> getTodoDao() {
        if (todoDao == null) {
            todoDao = getRuntimeExceptionDao(Todo.class);
        }
        return todoDao;
    }

    public Context getContext() {
        return  context;
    }

}
