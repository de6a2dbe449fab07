package com.mm.motomanager.addVehicle;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.ImageUtil;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

/**
 * Holds the add form state and exposes it to data binding. Each save creates a new vehicle; a
 * custom bitmap takes precedence over a drawable resource name in both display and save.
 */
@ActivityScoped
public class AddVehiclePresenter extends BaseObservable implements AddVehicleContract.Presenter {
    /**
     * Passed as imageResource to mean that no drawable resource goes with the chosen image.
     */
    public static final int NO_RESOURCE_IMAGE = Integer.MIN_VALUE;

    protected AddVehicleContract.View view;
    protected int odometer;
    protected String vehicleName;
    protected Bitmap vehicleBitmap;
    protected Uri vehicleImageUri;
    protected MotoManagerDataSource dataSource;
    protected List<Vehicle> vehicles = new ArrayList<>(0);
    protected Vehicle savedVehicle;

    protected String vehicleImageResourceIdName;
    protected boolean saveButtonEnabled;
    protected boolean saveButtonVisible;

    @Inject
    protected AddVehiclePresenter(AddVehicleContract.View view, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
        // Defaults to the car drawable; the save button starts disabled until a valid name is
        // entered, and hidden until a host asks for it.
        vehicleImageUri = ImageUtil.getUriOfDrawable(view.getContext(), R.drawable.ic_directions_car_black_24dp);
        vehicleImageResourceIdName = "ic_directions_car_black_24dp";
        this.saveButtonEnabled = false;
        this.saveButtonVisible = false;
    }

    /**
     * Loads the existing vehicles for the duplicate-name check, on the calling thread.
     */
    @Override
    public void start() {
        dataSource.getAllVehicles()
                .observeOn(Schedulers.trampoline())
                .subscribeOn(Schedulers.trampoline())
                .subscribe(new NullObserver<List<Vehicle>>() {
                    @Override
                    public void onNext(List<Vehicle> value) {
                        if (value != null) {
                            vehicles = value;
                        } else {
                            vehicles = new ArrayList<>(0);
                        }
                    }
                });
    }

    /**
     * Inserts a new vehicle. The saved vehicle, with the id filled in by the data source, is kept
     * before view.close() so that the view can read getSavedVehicleId() there.
     */
    @Override
    public void saveVehicle() {
        try {
            Vehicle vehicle = new Vehicle(this.vehicleName);
            vehicle.odometer = this.odometer;
            vehicle.dateAdded = new Date();

            // Exactly one of imageBytes and imageResourceIdName is set.
            if (vehicleBitmap != null) {
                vehicle.imageBytes = ImageUtil.getBitmapByteArray(vehicleBitmap);
                vehicle.imageResourceIdName = null;
            } else {
                vehicle.imageBytes = null;
                vehicle.imageResourceIdName = vehicleImageResourceIdName;
            }

            boolean saveResult = dataSource.saveVehicle(vehicle).toBlocking().first();

            if (saveResult) {
                savedVehicle = vehicle;
                view.close();
                // The temporary file from onVehicleCustomImageSelected is removed only after a
                // successful save.
                ImageUtil.removeTmpImage(view.getContext());
            } else {
                view.showErrorInfo(R.string.add_or_edit_vehicle_save_failed_message);
            }
        } catch (Exception e) {
            Log.e("AddVehiclePresenter", "Error while saving vehicle", e);
            view.showErrorInfo(R.string.intro_save_error);
        }
    }

    @Override
    public int getSavedVehicleId() {
        return savedVehicle != null ? savedVehicle.id : Integer.MIN_VALUE;
    }

    @Override
    public void onSaveClick(View view) {
        saveVehicle();
    }

    @Override
    public void onChangeImageClick(View view) {
        this.view.showImageChangeDialog();
    }

    @Override
    public void onVehicleImageChanged(int imageResource, Uri imageUri) {
        // The "add photo" entry keeps the current name; the picked bitmap wins over it anyway,
        // and if picking or cropping fails the previous image stays.
        if (imageResource != NO_RESOURCE_IMAGE) {
            vehicleImageResourceIdName = view.getContext().getResources()
                    .getResourceEntryName(imageResource);
        }

        // A null URI, or the add-a-photo drawable's URI, means the user wants an external image.
        // The bitmap then arrives later through onVehicleCustomImageSelected.
        if (imageUri == null ||
                ImageUtil.getUriOfDrawable(view.getContext(), R.drawable.ic_add_a_photo_black_24dp)
                        .toString().equals(imageUri.toString())) {
            view.pickExternalImage();
        } else {
            vehicleImageUri = imageUri;
            vehicleBitmap = null;
            notifyPropertyChanged(BR.vehicleImageDrawable);
        }

        view.hideImageChangeDialog();
    }

    @Override
    public void onVehicleCustomImageSelected(Bitmap vehicleBitmap) {
        this.vehicleBitmap = vehicleBitmap;
        // Writes the bitmap to a temporary file that saveVehicle removes after a successful save.
        this.vehicleImageUri = ImageUtil.writeBitmapToFile(view.getContext(), vehicleBitmap);
        notifyPropertyChanged(BR.vehicleImageDrawable);
    }

    /**
     * The name must be non-empty and differ (exact equals) from every existing vehicle's name.
     */
    private boolean canEnableSaveButton() {
        boolean nameAlreadyExists = false;

        view.hideNameAlreadyExistsError();

        for (Vehicle v : vehicles) {
            if (v.displayName != null && v.displayName.equals(vehicleName)) {
                nameAlreadyExists = true;
                view.showNameAlreadyExistsError();
                break;
            }
        }

        return vehicleName != null && !vehicleName.isEmpty() && !nameAlreadyExists;
    }

    @Override
    public void onVehicleNameChanged(CharSequence value, int start, int before, int count) {
        vehicleName = value.toString();
        setSaveButtonEnabled(canEnableSaveButton());
    }

    /**
     * Only positive values are stored; anything else leaves the previous odometer.
     */
    @Override
    public void onOdometerChanged(CharSequence value, int start, int before, int count) {
        try {
            int odo = Integer.parseInt(value.toString());

            if (odo > 0) {
                this.odometer = odo;
            }
        } catch (Exception e) {
            Log.d("AddVehiclePresenter", "Cannot parse ODO value");
        }
    }

    @Override
    @Bindable
    public Drawable getVehicleImageDrawable() {
        Drawable result = null;

        if (vehicleBitmap != null) {
            result = new BitmapDrawable(view.getContext().getResources(), vehicleBitmap);
        } else if (vehicleImageResourceIdName != null) {
            int resourceId = view.getContext().getResources().getIdentifier(vehicleImageResourceIdName,
                    ImageUtil.RES_DRAWABLE_NAME, view.getContext().getPackageName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = view.getContext().getResources().getDrawable(resourceId, view.getContext().getTheme());
            } else {
                result = view.getContext().getResources().getDrawable(resourceId);
            }
        }

        return result;
    }

    @Override
    @Bindable
    public boolean getSaveButtonEnabled() {
        return saveButtonEnabled;
    }

    public void setSaveButtonEnabled(boolean saveButtonEnabled) {
        this.saveButtonEnabled = saveButtonEnabled;
        notifyPropertyChanged(BR.saveButtonEnabled);
    }

    @Override
    @Bindable
    public boolean getSaveButtonVisible() {
        return saveButtonVisible;
    }

    public void setSaveButtonVisible(boolean saveButtonVisible) {
        this.saveButtonVisible = saveButtonVisible;
        notifyPropertyChanged(BR.saveButtonVisible);
    }
}
