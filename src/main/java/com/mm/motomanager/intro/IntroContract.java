/*
 * Extends the add-vehicle contracts for the intro. The view also exchanges locale and units and
 * toggles Done, and the presenter learns when the add-vehicle slide shows or hides.
 */
package com.mm.motomanager.intro;

import android.databinding.Observable;

import com.mm.motomanager.addVehicle.AddVehicleContract;
import com.mm.motomanager.data.Units;

import java.util.Locale;

public interface IntroContract {
    interface View extends AddVehicleContract.View {
        void setCurrentLocale(Locale locale);
        void setUnits(Units units);
        Units getUnits();
        void showDoneButton();
        void hideDoneButton();
    }

    interface Presenter extends Observable, AddVehicleContract.Presenter {
        void addVehicleFragmentShown();
        void addVehicleFragmentHidden();
    }
}
