package com.mm.motomanager;

import android.app.Application;
import android.content.Context;

import com.mm.motomanager.main.likeit.AppRatingHelper;
import com.mm.motomanager.util.AdHelper;

public class MotoManagerApplication extends Application {

    /**
     * Process-wide settings; km until MainActivity or the intro sets the stored units.
     */
    public static AppSettings appSettings = new AppSettings();

    private AppComponent appComponent;

    private AdHelper adHelper;

    /**
     * The context must belong to this application (any of its activities, fragments' activities or
     * the application itself).
     */
    public static MotoManagerApplication get(Context context) {
        return (MotoManagerApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Screens other than MainActivity may start first (e.g. from a reminder notification), so
        // the application keeps its own AdHelper until MainActivity replaces it.
        adHelper = new AdHelper(this);
        AppRatingHelper.onApplicationStarted(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public AdHelper getAdHelper() {
        return adHelper;
    }

    public void setAdHelper(AdHelper adHelper) {
        this.adHelper = adHelper;
    }
}
