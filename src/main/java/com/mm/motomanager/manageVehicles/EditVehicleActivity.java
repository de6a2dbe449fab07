/*
 * Edits one stored vehicle: it reads the vehicle id from its launch intent, hands it to an
 * injected presenter, and acts as that presenter's view. Menu actions save, delete after a
 * confirmation, or leave, and only close() reports RESULT_OK to the caller. Changing the picture
 * runs a chain of steps: a grid dialog of built-in images, then, when the presenter asks for it, a
 * storage permission check, the system picker, a 200x200 crop, and finally the cropped bitmap
 * going back to the presenter. The three request codes keep the permission reply and the two
 * activity results apart in their callbacks.
 */
package com.mm.motomanager.manageVehicles;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.addVehicle.VehicleImagesAdapter;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.ImageUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;

public class EditVehicleActivity extends AppCompatActivity implements ManageVehiclesContract.AddOrEditVehicleView {
    /**
     * Tag used to find the content fragment when showing or clearing the duplicate-name error; a
     * fragment must be registered under this tag before those calls, since the lookups cast and
     * use it directly.
     */
    public static final String TAG_FRAGMENT_CONTENT = "content";

    /**
     * The request codes must differ from each other, because onActivityResult and
     * onRequestPermissionsResult switch on them to route each reply.
     */
    private static final int PICK_IMAGE_REQUEST = 100;
    private static final int CROP_IMAGE_REQUEST = 200;
    private static final int READ_STORAGE_PERMISSION_REQUEST = 300;

    private FirebaseHelper firebaseHelper;
    private ManageVehiclesContract.AddOrEditVehiclePresenter presenter;
    /**
     * Holds only the image-change dialog, so onPause and hideImageChangeDialog can dismiss it;
     * each showImageChangeDialog call replaces the reference with a new dialog.
     */
    private AlertDialog dialog;

    @NonNull
    public static Intent getLaunchIntent(Context context, Vehicle vehicle) {
        // Only the id travels, under the key "ARG_VEHICLE_ID" that onCreate reads back; the
        // vehicle itself is reloaded through the presenter.
        Intent intent = new Intent(context, EditVehicleActivity.class);
        intent.putExtra("ARG_VEHICLE_ID", vehicle.id);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        firebaseHelper = new FirebaseHelper(this);
        firebaseHelper.logUserSelectContent("edit vehicle");
        super.onCreate(savedInstanceState);
        // The presenter is built from the application's component plus a module wrapping this
        // activity, and it must exist before setContentView, because the form fragment asks this
        // activity for it through getPresenter.
        presenter = MotoManagerApplication.get(this).getAppComponent()
                .plus(new ManageVehiclesModule(this)).getAddOrEditVehiclePresenter();

        // Integer.MIN_VALUE marks a missing extra; in that case the activity finishes without a
        // layout and setVehicleId is never called.
        int vehicleId = getIntent().getIntExtra("ARG_VEHICLE_ID", Integer.MIN_VALUE);
        if (vehicleId == Integer.MIN_VALUE) {
            supportFinishAfterTransition();
        } else {
            // Loading starts before the layout is set; the presenter fills its fields when the
            // asynchronous lookup delivers and then notifies every bound property.
            presenter.setVehicleId(vehicleId);
            setContentView(R.layout.edit_vehicle_act);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list of all vehicles used by the duplicate-name check is
        // reloaded each time the screen comes back.
        presenter.start();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ManageVehiclesContract.AddOrEditVehiclePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A paused screen never keeps the image dialog open; the user reopens it from the form.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.edit_vehicle, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three handled items; any other id goes to the superclass.
        boolean result = true;
        final int itemId = item.getItemId();

        if (itemId == R.id.action_save) {
            presenter.saveVehicle();
        } else if (itemId == R.id.action_delete) {
            // Deletion needs a confirmation; only the positive button calls the presenter, which
            // closes the screen on success and shows a toast on failure.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.dialog_confirm_delete_vehicle))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.deleteVehicle();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else if (itemId == android.R.id.home) {
            // Leaving through the toolbar sets no result, so the caller gets the default
            // RESULT_CANCELED and nothing is saved.
            supportFinishAfterTransition();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void close() {
        // RESULT_OK tells the launching screen that the vehicle was saved or deleted.
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public void showImageChangeDialog() {
        firebaseHelper.logCustomEvent("EDIT_VEHICLE", "change image");
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_change_image, null);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.imagesList);
        // Three-column grid; the adapter receives the presenter so a tapped entry can be reported
        // to it, and the presenter then closes this dialog through hideImageChangeDialog.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new VehicleImagesAdapter(this, presenter);
        recyclerView.setAdapter(adapter);

        dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .show();
    }

    @Override
    public void hideImageChangeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void pickExternalImage() {
        firebaseHelper.logCustomEvent("EDIT_VEHICLE", "change image - pick external");
        // Without READ_EXTERNAL_STORAGE a permission request is made instead of opening the
        // picker; on a grant, onRequestPermissionsResult calls this method again, which checks
        // once more, opens the picker and logs the analytics event a second time.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(EditVehicleActivity.class.getSimpleName(), "No READ_EXTERNAL_STORAGE permissions");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_STORAGE_PERMISSION_REQUEST);
        } else {
            startActivityForResult(ImageUtil.getPickExternalImageIntent(), PICK_IMAGE_REQUEST);
        }
    }

    @Override
    public void showErrorInfo(@StringRes int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNameAlreadyExistsError() {
        EditVehicleFragment fragment = (EditVehicleFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_FRAGMENT_CONTENT);
        fragment.showNameAlreadyExistsError();
    }

    @Override
    public void hideNameAlreadyExistsError() {
        EditVehicleFragment fragment = (EditVehicleFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_FRAGMENT_CONTENT);
        fragment.hideNameAlreadyExistsError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_IMAGE_REQUEST:
                // A picker reply without data or without a URI is dropped silently; only a usable
                // URI starts the crop step.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    loadExternalImageUri(data.getData());
                }
                break;

            case CROP_IMAGE_REQUEST:
                // Any result other than RESULT_OK, a cancelled crop included, shows the error
                // toast.
                if (resultCode == Activity.RESULT_OK) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri croppedImageUri = result.getUri();

                    if (croppedImageUri != null) {
                        Bitmap bmp = null;
                        try {
                            // Reads the cropped image back as a full bitmap through the content
                            // resolver; if the read fails, the error is logged and shown and
                            // nothing reaches the presenter.
                            bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);

                            if (bmp != null) {
                                presenter.onVehicleCustomImageSelected(bmp);
                            }
                        } catch (IOException e) {
                            Log.e(EditVehicleActivity.class.getSimpleName(), "Cannot read cropped URI", e);
                            showErrorInfo(R.string.intro_change_image_error);
                        }
                    }
                } else {
                    showErrorInfo(R.string.intro_change_image_error);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_STORAGE_PERMISSION_REQUEST:
                // An empty grantResults array, as from an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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

    private void loadExternalImageUri(Uri imageUri) {
        // Resolves the picked URI to a file path through the MediaStore DATA column, because the
        // crop intent is built from a path; if the query returns no rows, nothing happens and no
        // error is shown.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;

        try {
            cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);

                try {
                    // Crops to 200 by 200; a missing crop activity gets its own log message but
                    // the same toast.
                    Intent cropIntent = ImageUtil.getCropImageIntent(this, picturePath, 200, 200);
                    startActivityForResult(cropIntent, CROP_IMAGE_REQUEST);
                } catch (ActivityNotFoundException anfe) {
                    Log.e(EditVehicleActivity.class.getSimpleName(), "Crop activity not found", anfe);
                    showErrorInfo(R.string.intro_change_image_error);
                }
            }
        } catch (Exception e) {
            // Any other failure during the lookup, such as the query itself throwing, is logged
            // and reported with the same generic toast.
            Log.e(EditVehicleActivity.class.getSimpleName(), "Error while getting external image URI", e);
            showErrorInfo(R.string.intro_change_image_error);
        } finally {
            // The cursor is closed in finally, so it is released on every path, including a failed
            // crop launch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
