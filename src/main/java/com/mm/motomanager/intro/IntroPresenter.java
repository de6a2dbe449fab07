/*
 * Intro presenter built on the add-vehicle presenter. It adds progress-button control tied to the
 * add-vehicle slide and holds the chosen locale and units, pushing each to process-wide state as
 * it is set.
 */
package com.mm.motomanager.intro;

import android.os.Bundle;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.addVehicle.AddVehicleContract;
import com.mm.motomanager.addVehicle.AddVehiclePresenter;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;

import java.util.Locale;

import javax.inject.Inject;

@ActivityScoped
public class IntroPresenter extends AddVehiclePresenter implements IntroContract.Presenter {
    private Locale locale;
    private Units units;

    @Inject
    IntroPresenter(AddVehicleContract.View view, MotoManagerDataSource dataSource) {
        super(view, dataSource);
    }

    /**
     * The casts need the view given at construction to be an IntroContract.View, which IntroModule
     * supplies.
     */
    @Override
    public void addVehicleFragmentShown() {
        ((IntroContract.View) view).hideDoneButton();
    }

    @Override
    public void addVehicleFragmentHidden() {
        ((IntroContract.View) view).showDoneButton();
    }

    public void setCurrentLocale(Locale locale) {
        this.locale = locale;

        // Also replaces the JVM default locale, so later Locale.getDefault() calls see the choice.
        Locale.setDefault(locale);
    }

    public Locale getLocale() {
        return locale;
    }

    public void setUnits(Units units) {
        this.units = units;

        // Writes the units to app settings at once, not only when the vehicle is saved.
        MotoManagerApplication.appSettings.setOdometerUnits(units);
    }

    public Units getUnits() {
        return units;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putString("ARG_UNITS", units.name());
    }

    public void restoreInstanceState(Bundle inState) {
        // Falls back to km when the key is absent.
        setUnits(Units.valueOf(inState.getString("ARG_UNITS", Units.km.name())));
    }
}
