/*
 * Backs the edit form: it keeps the form's current name, odometer and image, exposes them as
 * bindable properties, and writes them into the loaded Vehicle on save. setVehicleId loads the
 * vehicle asynchronously and fills the fields, while start loads all vehicles for the
 * duplicate-name check that runs on every name change. The image is either a bitmap (decoded or
 * cropped) or a drawable resource name, and a non-null bitmap takes priority both when drawing and
 * when saving. Save and delete block until the data source answers, then close the view or show an
 * error.
 */
package com.mm.motomanager.manageVehicles;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScoped
public class ManageVehiclePresenter extends BaseObservable
        implements ManageVehiclesContract.AddOrEditVehiclePresenter {
    /**
     * Passed to onVehicleImageChanged when the chosen entry has no drawable resource; the stored
     * resource name is then left unchanged.
     */
    public static final int NO_RESOURCE_IMAGE = Integer.MIN_VALUE;

    protected ManageVehiclesContract.AddOrEditVehicleView view;
    protected int odometer;
    protected String vehicleName;
    protected Bitmap vehicleBitmap;
    protected Uri vehicleImageUri;
    protected MotoManagerDataSource dataSource;
    protected Vehicle vehicle;
    /**
     * Starts empty so the duplicate check can run before start() delivers; start replaces the list
     * but never with null.
     */
    protected List<Vehicle> vehicles = new ArrayList<>(0);

    protected String vehicleImageResourceIdName;
    protected boolean saveButtonEnabled;

    @Inject
    protected ManageVehiclePresenter(ManageVehiclesContract.AddOrEditVehicleView view, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
        // Defaults to the generic car drawable, both as a URI and as a resource name, until
        // setVehicleId or an image choice replaces it; the save button starts disabled.
        vehicleImageUri = ImageUtil.getUriOfDrawable(view.getContext(), R.drawable.ic_directions_car_black_24dp);
        vehicleImageResourceIdName = "ic_directions_car_black_24dp";
        this.saveButtonEnabled = false;
    }

    @Override
    public void start() {
        // The trampoline scheduler subscribes and delivers on the calling thread instead of
        // switching to another one.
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

    @Override
    public void saveVehicle() {
        try {
            vehicle.displayName = this.vehicleName;
            vehicle.odometer = this.odometer;
            // dateAdded is set only when it is missing, so editing keeps the original date.
            if (vehicle.dateAdded == null) {
                vehicle.dateAdded = new Date();
            }

            // Only one image source is stored: either the bitmap's bytes with the resource name
            // cleared, or the resource name with no bytes.
            if (vehicleBitmap != null) {
                vehicle.imageBytes = ImageUtil.getBitmapByteArray(vehicleBitmap);
                vehicle.imageResourceIdName = null;
            } else {
                vehicle.imageBytes = null;
                vehicle.imageResourceIdName = vehicleImageResourceIdName;
            }

            // toBlocking().first() waits on the calling thread for the save to emit; an empty or
            // failing result throws and is handled by the catch below.
            boolean saveResult = dataSource.saveVehicle(vehicle).toBlocking().first();

            if (saveResult) {
                // The temporary image file is removed only after a successful save.
                view.close();
                ImageUtil.removeTmpImage(view.getContext());
            } else {
                view.showErrorInfo(R.string.add_or_edit_vehicle_save_failed_message);
            }
        } catch (Exception e) {
            Log.e("AddOrEditVehiclePres", "Error while saving savedVehicle", e);
            view.showErrorInfo(R.string.intro_save_error);
        }
    }

    @Override
    public void deleteVehicle() {
        try {
            // Same blocking pattern as saving; a false result and an exception both show the same
            // delete-failed toast.
            boolean deleteResult = dataSource.deleteVehicle(vehicle).toBlocking().first();

            if (deleteResult) {
                view.close();
            } else {
                view.showErrorInfo(R.string.add_or_edit_vehicle_delete_failed_message);
            }
        } catch (Exception e) {
            view.showErrorInfo(R.string.add_or_edit_vehicle_delete_failed_message);
        }
    }

    @Override
    public void onVehicleImageChanged(int imageResource, Uri imageUri) {
        // The "add photo" entry keeps the current name; the picked bitmap wins over it anyway,
        // and if picking or cropping fails the previous image stays.
        if (imageResource != NO_RESOURCE_IMAGE) {
            vehicleImageResourceIdName = view.getContext().getResources()
                    .getResourceEntryName(imageResource);
        }

        // The add-photo entry is recognised by comparing URI strings with that drawable's URI; a
        // null URI is handled the same way and leads to external picking.
        if (imageUri == null ||
                ImageUtil.getUriOfDrawable(view.getContext(), R.drawable.ic_add_a_photo_black_24dp)
                        .toString().equals(imageUri.toString())) {
            view.pickExternalImage();
        } else {
            // A built-in image replaces any custom bitmap, so drawing and saving fall back to the
            // resource name.
            vehicleImageUri = imageUri;
            vehicleBitmap = null;
            notifyPropertyChanged(BR.vehicleImageDrawable);
        }

        view.hideImageChangeDialog();
    }

    @Override
    public void onVehicleCustomImageSelected(Bitmap vehicleBitmap) {
        this.vehicleBitmap = vehicleBitmap;
        // The bitmap is also written to a file and that file's URI is kept, but
        // getVehicleImageDrawable and saveVehicle use the bitmap itself.
        this.vehicleImageUri = ImageUtil.writeBitmapToFile(view.getContext(), vehicleBitmap);
        notifyPropertyChanged(BR.vehicleImageDrawable);
    }

    private boolean canEnableSaveButton() {
        boolean nameAlreadyExists = false;

        // The error is cleared first and set again only when a duplicate is found, so it always
        // matches the current name.
        clearNameAlreadyExistsError();

        // Exact, case-sensitive match against the other vehicles, with the edited one skipped by
        // id. Example: with stored names "Red" (id 1) and "Blue" (id 2) while editing id 2, typing
        // "Red" disables save and shows the error, and typing "Blue" enables it.
        for (Vehicle v : vehicles) {
            if (v.displayName != null && v.displayName.equals(vehicleName)
                    && (vehicle == null || v.id != vehicle.id)) {
                nameAlreadyExists = true;
                setNameAlreadyExistsError();
                break;
            }
        }

        // A null or empty name disables save without showing the duplicate error.
        return vehicleName != null && !vehicleName.isEmpty() && !nameAlreadyExists;
    }

    private void setNameAlreadyExistsError() {
        view.showNameAlreadyExistsError();
    }

    private void clearNameAlreadyExistsError() {
        view.hideNameAlreadyExistsError();
    }

    @Override
    public void onVehicleNameChanged(CharSequence value, int start, int before, int count) {
        // The parameters match TextWatcher.onTextChanged; only the full text is used, and every
        // change runs the duplicate check again.
        vehicleName = value.toString();
        this.setSaveButtonEnabled(canEnableSaveButton());
    }

    @Override
    public void onChangeImageClick(View view) {
        this.view.showImageChangeDialog();
    }

    @Override
    public void onOdometerChanged(CharSequence value, int start, int before, int count) {
        try {
            int odo = Integer.parseInt(value.toString());

            // Only positive values are kept: "0", "-3", "" or "12x" leave the previous odometer,
            // so clearing the field does not reset it. Values too large for an int, such as
            // "99999999999", fail to parse and are ignored too.
            if (odo > 0) {
                this.odometer = odo;
            }
        } catch (Exception e) {
            Log.d("AddOrEditVehiclePres", "Cannot parse ODO value");
        }
    }

    @Override
    @Bindable
    public Drawable getVehicleImageDrawable() {
        Drawable result = null;

        // The bitmap comes first; otherwise the drawable named by vehicleImageResourceIdName is
        // looked up in this app's package. Returns null when neither is set.
        if (vehicleBitmap != null) {
            result = new BitmapDrawable(view.getContext().getResources(), vehicleBitmap);
        } else if (vehicleImageResourceIdName != null) {
            int resourceId = view.getContext().getResources().getIdentifier(vehicleImageResourceIdName,
                    ImageUtil.RES_DRAWABLE_NAME, view.getContext().getPackageName());

            // The themed getDrawable exists from Lollipop on; older releases use the unthemed
            // call.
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
    public String getVehicleName() {
        return vehicleName;
    }

    @Override
    @Bindable
    public int getOdometer() {
        return odometer;
    }

    @Override
    public void setVehicleId(int vehicleId) {
        // The lookup runs on an IO thread and is delivered on the main thread, because the
        // callback changes bound state.
        dataSource.getVehicleById(vehicleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NullObserver<Vehicle>() {
                    @Override
                    public void onNext(Vehicle vehicle) {
                        ManageVehiclePresenter.this.vehicle = vehicle;
                        vehicleName = vehicle.displayName;
                        odometer = vehicle.odometer;

                        if (vehicle.imageBytes != null) {
                            // Stored image bytes are decoded back into a bitmap, which then
                            // outranks the resource name copied on the next line.
                            vehicleBitmap = BitmapFactory.decodeByteArray(vehicle.imageBytes, 0, vehicle.imageBytes.length);
                        }

                        vehicleImageResourceIdName = vehicle.imageResourceIdName;

                        // Removes the edited vehicle so its own name does not count as a
                        // duplicate; canEnableSaveButton also skips it by id, because start()
                        // reloads the list on every start. Breaking right after remove avoids a
                        // ConcurrentModificationException from the for-each loop.
                        for (Vehicle v : vehicles) {
                            if (v.id == vehicle.id) {
                                vehicles.remove(v);
                                break;
                            }
                        }

                        // BR._all refreshes every bound property at once, since all the fields
                        // changed together.
                        notifyPropertyChanged(BR._all);
                    }
                });
    }

    public void setSaveButtonEnabled(boolean saveButtonEnabled) {
        // Notifies only this property, so the bound save button updates its enabled state.
        this.saveButtonEnabled = saveButtonEnabled;
        notifyPropertyChanged(BR.saveButtonEnabled);
    }
}
