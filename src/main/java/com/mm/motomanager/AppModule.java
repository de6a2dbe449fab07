package com.mm.motomanager;

import android.app.Application;

import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.data.source.MotoManagerLocalDataSource;
import com.mm.motomanager.googledocs.DataFormatter;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the app-wide objects of AppComponent: the Application, the one data source and the one
 * formatter.
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    MotoManagerDataSource provideDataSource(Application application) {
        return new MotoManagerLocalDataSource(application);
    }

    /**
     * The formatter reads its sheet names from resources, so it gets the application context.
     */
    @Provides
    @Singleton
    DataFormatter provideDataFormatter(MotoManagerDataSource dataSource) {
        return new DataFormatter(application, dataSource);
    }
}
