package com.mm.motomanager.addVehicle;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.StringRes;

import com.mm.motomanager.BasePresenter;
import com.mm.motomanager.BaseView;

/**
 * Contract of the add-vehicle form, shared by the intro's last slide and AddVehicleActivity. The
 * nested interface is named View, so Android views are written fully qualified here.
 */
public interface AddVehicleContract {
    interface View extends BaseView<Presenter> {
        void close();
        void showImageChangeDialog();
        void hideImageChangeDialog();
        void pickExternalImage();
        void showErrorInfo(@StringRes int messageId);
        void showNameAlreadyExistsError();
        void hideNameAlreadyExistsError();
    }

    /**
     * A presenter that the image dialog reports to. imageResource is Integer.MIN_VALUE when the
     * user wants an external image instead of a bundled drawable.
     */
    interface ImageAwarePresenter extends BasePresenter, Observable {
        void onVehicleImageChanged(int imageResource, Uri imageUri);
    }

    /**
     * The text callbacks use TextWatcher.onTextChanged's parameters, so layouts can bind them
     * directly.
     */
    interface Presenter extends ImageAwarePresenter {
        void saveVehicle();
        void onOdometerChanged(CharSequence value, int start, int before, int count);
        void onVehicleNameChanged(CharSequence value, int start, int before, int count);
        void onSaveClick(android.view.View view);
        void onChangeImageClick(android.view.View view);
        void onVehicleCustomImageSelected(Bitmap vehicleBitmap);

        /**
         * Id of the vehicle stored by the last successful save, Integer.MIN_VALUE before that.
         */
        int getSavedVehicleId();

        @Bindable
        boolean getSaveButtonEnabled();

        @Bindable
        boolean getSaveButtonVisible();

        @Bindable
        Drawable getVehicleImageDrawable();
    }
}
