/*
 * Runs a three-slide intro (welcome, locale choice, add vehicle) on AppIntro2 and hands user
 * actions to a presenter taken from a Dagger subcomponent built around this activity. The
 * presenter disables the progress button while the add-vehicle slide is shown and re-enables it on
 * the other slides. Pressing Done asks the presenter to save the vehicle. close() finishes with
 * RESULT_OK and returns the saved vehicle id, locale and units. A custom vehicle image goes
 * through a storage permission request (code 300), an image picker (100), a file path lookup and a
 * crop screen (200). Each code is matched in the result callbacks.
 */
package com.mm.motomanager.intro;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.github.paolorotolo.appintro.AppIntro2;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.addVehicle.VehicleImagesAdapter;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.ImageUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.Locale;

public class IntroActivity extends AppIntro2 implements IntroContract.View {

    public static final int ADD_EXTERNAL_IMAGE_RES_ID = R.drawable.ic_add_a_photo_black_24dp;
    /**
     * Zero-based pager index of the add-vehicle slide. It is the third slide added in init, after
     * the welcome and locale slides.
     */
    public static final int ADD_VEHICLE_PAGE_NUMBER = 2;
    private static final String TAG = "IntroActivity";
    /**
     * Image-change dialog, kept so onPause and hideImageChangeDialog can dismiss it. It stays null
     * until first shown.
     */
    private AlertDialog dialog;
    private FirebaseHelper firebaseHelper;
    private IntroAddVehicleFragment addVehicleFragment;

    private IntroPresenter presenter;

    @Override
    public void init(Bundle savedInstanceState) {
        firebaseHelper = new FirebaseHelper(this);
        firebaseHelper.logIntroShown();

        // IntroModule is built with this activity, so the presenter is created with this activity
        // as its view.
        presenter = MotoManagerApplication.get(this).getAppComponent()
                .plus(new IntroModule(this))
                .getIntroPresenter();

        addSlide(IntroWelcomeFragment.newInstance());
        addSlide(IntroSetLocaleFragment.newInstance());

        // Kept in a field because slide changes and the name-error calls reach the fragment
        // directly.
        addVehicleFragment = IntroAddVehicleFragment.newInstance(true);
        presenter.setSaveButtonVisible(true);
        addSlide(addVehicleFragment);

        // Restores only the units; the presenter's setUnits also writes them back to app settings.
        if (savedInstanceState != null) {
            presenter.restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open image dialog when the activity leaves the foreground.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDonePressed() {
        firebaseHelper.logIntroFinished();
        // Saving is left to the presenter; the activity is only finished from close().
        presenter.saveVehicle();
    }

    @Override
    public void onNextPressed() {
        // do nothing
    }

    @Override
    public void onSlideChanged() {
        // Ignores slide events while the presenter is still unset.
        if (presenter != null) {
            if (pager.getCurrentItem() == ADD_VEHICLE_PAGE_NUMBER) {
                // add vehicle fragment shown
                presenter.addVehicleFragmentShown();
                // Refreshes the slide's units text, since setUnits may have changed them while
                // another slide was shown.
                addVehicleFragment.setUnits(presenter.getUnits());
            } else {
                presenter.addVehicleFragmentHidden();
            }
        }
    }

    @Override
    public void close() {
        // The result goes to the activity that started this one for a result. The units travel as
        // their string form.
        int savedVehicleId = presenter.getSavedVehicleId();

        Intent data = new Intent();
        data.putExtra(MainActivity.ARG_VEHICLE_ID, savedVehicleId);
        data.putExtra(MainActivity.ARG_CURRENT_LOCALE, presenter.getLocale());
        data.putExtra(MainActivity.ARG_UNITS, presenter.getUnits().toString());
        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    public void showImageChangeDialog() {
        // Only the AlertDialog is kept in the field, so it can be dismissed later.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_change_image, null);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.imagesList);
        // Images are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new VehicleImagesAdapter(this, presenter));

        dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideImageChangeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void pickExternalImage() {
        // Without read permission, this asks for it under code 300. onRequestPermissionsResult
        // calls this method again once permission is granted, and the check then passes and opens
        // the picker under code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "No READ_EXTERNAL_STORAGE permissions");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    300);
        } else {
            startActivityForResult(ImageUtil.getPickExternalImageIntent(), 100);
        }
    }

    @Override
    public void showErrorInfo(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDoneButton() {
        setProgressButtonEnabled(true);
    }

    @Override
    public void hideDoneButton() {
        setProgressButtonEnabled(false);
    }

    @Override
    public void showNameAlreadyExistsError() {
        addVehicleFragment.showNameAlreadyExistsError();
    }

    @Override
    public void hideNameAlreadyExistsError() {
        addVehicleFragment.hideNameAlreadyExistsError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A cancelled pick, or one with no URI, is ignored without a message.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    loadExternalImageUri(data.getData());
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    // Code 200 is the crop screen started from loadExternalImageUri; its result
                    // holds the cropped image URI.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri croppedImageUri = result.getUri();
                    if (croppedImageUri != null) {
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);
                            // A null bitmap ends the flow without an error message.
                            if (bitmap == null) {
                                return;
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "Cannot read cropped URI", e);
                            showErrorInfo(R.string.intro_change_image_error);
                            return;
                        }

                        presenter.onVehicleCustomImageSelected(bitmap);
                    }
                } else {
                    // Any non-OK crop result, a cancel included, shows the error toast.
                    showErrorInfo(R.string.intro_change_image_error);
                }
                break;
            default:
                // Unknown request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 300:
                // An empty grant array is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    pickExternalImage();
                } else {
                    Toast.makeText(this, R.string.toast_storage_permissions_required, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Resolves the picked content URI to a file path through the MediaStore DATA column and opens
     * the crop screen on that path under code 200. An empty cursor does nothing. A failure in the
     * query, in reading the cursor or in finding the crop activity ends in the same error toast.
     * The cursor is closed in every case.
     */
    private void loadExternalImageUri(Uri imageUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(imageUri,
                    filePathColumn, null, null, null);
            // Move to first row
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                try {
                    startActivityForResult(ImageUtil.getCropImageIntent(this, picturePath, 200, 200), 200);
                } catch (ActivityNotFoundException anfe) {
                    Log.e(TAG, "Crop activity not found", anfe);
                    showErrorInfo(R.string.intro_change_image_error);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while getting external image URI", e);
            showErrorInfo(R.string.intro_change_image_error);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public IntroContract.Presenter getPresenter() {
        return presenter;
    }

    /**
     * The locale and units setters only log and forward; the presenter holds the chosen values.
     */
    @Override
    public void setCurrentLocale(Locale locale) {
        Log.d(TAG, "App locale set to " + locale);

        presenter.setCurrentLocale(locale);
    }

    @Override
    public void setUnits(Units units) {
        Log.d(TAG, "App odometer units set to " + units);

        presenter.setUnits(units);
    }

    @Override
    public Units getUnits() {
        return presenter.getUnits();
    }
}
