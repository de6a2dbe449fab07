/*
 * Pairs the vehicle list screen and the add-or-edit screen with their presenters: each view
 * extends BaseView typed to its presenter, and each presenter is observable so layouts can bind to
 * it.
 */
package com.mm.motomanager.manageVehicles;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.mm.motomanager.BasePresenter;
import com.mm.motomanager.BaseView;
import com.mm.motomanager.addVehicle.AddVehicleContract;
import com.mm.motomanager.data.Vehicle;

import java.util.List;

public interface ManageVehiclesContract {
    interface VehicleListView extends BaseView<VehicleListPresenter> {
        void showManageActivity(Vehicle vehicle, View view);
    }

    interface VehicleListPresenter extends Observable, BasePresenter {
        void refreshData(@Nullable Runnable callback);
        void manageVehicle(Vehicle vehicle, View view);
        List<Vehicle> getVehicles();
    }

    /**
     * Calls the presenter makes back into the edit screen: closing it, controlling the image
     * dialog and picker, showing toasts by string resource, and toggling the duplicate-name error.
     */
    interface AddOrEditVehicleView extends BaseView<AddOrEditVehiclePresenter> {
        void close();
        void showImageChangeDialog();
        void hideImageChangeDialog();
        void pickExternalImage();
        void showErrorInfo(@StringRes int messageId);
        void showNameAlreadyExistsError();
        void hideNameAlreadyExistsError();
    }

    interface AddOrEditVehiclePresenter extends AddVehicleContract.ImageAwarePresenter {
        void saveVehicle();
        void deleteVehicle();
        void onOdometerChanged(CharSequence value, int start, int before, int count);
        void onVehicleNameChanged(CharSequence value, int start, int before, int count);
        void onChangeImageClick(View view);
        void onVehicleCustomImageSelected(Bitmap vehicleBitmap);

        @Bindable
        int getOdometer();

        @Bindable
        String getVehicleName();

        @Bindable
        Drawable getVehicleImageDrawable();

        /**
         * In ManageVehiclePresenter this is the only place the edited vehicle is set, so
         * saveVehicle and deleteVehicle depend on it having delivered.
         */
        void setVehicleId(int vehicleId);
    }
}
