/*
 * Robolectric tests for adding, listing, editing and deleting vehicles, the drawer's vehicle
 * profiles, and picking, cropping and storing vehicle photos. Screens are built one at a time with
 * `Robolectric.buildActivity`, and the result each one sets is handed back to its caller by hand
 * with `receiveResult`, so no test relies on real activity stacking. The photo path uses the
 * `Gallery` content provider and the `RealGetBitmap` shadow so that a picked Uri yields a real PNG
 * on external storage. List helpers measure and lay out each RecyclerView at a fixed size before
 * reading its rows.
 */
package com.mm.motomanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.mm.motomanager.addVehicle.AddVehicleActivity;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.manageVehicles.EditVehicleActivity;
import com.mm.motomanager.manageVehicles.VehicleListActivity;
import com.mm.motomanager.notification.NotificationUtil;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.mm.motomanager.IntroTest.chooseImage;
import static com.mm.motomanager.IntroTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Vehicles added, listed, edited and deleted, and their images, from the main screen on. */
public class VehiclesTest extends AppTestBase {

    /**
     * Adding through the drawer first tries a name that already exists, which must leave the add
     * screen open with a field error. It then saves a valid vehicle and checks that the main
     * screen switches to it and remembers it as current.
     */
    @Test
    public void addingFromTheDrawerHeaderSwitchesToTheNewVehicle() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        addVehicle("Van", 2000);
        introDone(bike);
        MainActivity main = startMain();

        header(main).performClick();
        clickDrawerEntry(main, main.getString(R.string.drawer_add_vehicle));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQ_ADD_VEHICLE, started.requestCode);
        AddVehicleActivity add = Robolectric.buildActivity(AddVehicleActivity.class, started.intent).setup().get();
        View form = add.findViewById(R.id.content);
        EditText name = (EditText) form.findViewById(R.id.name);
        name.setText("Van");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals(add.getString(R.string.add_vehicle_name_already_exists), name.getError().toString());
        assertFalse(add.isFinishing());

        name.setText("Truck");
        // The second EditText in the form's view order is the odometer, as the 300000 read back
        // from the stored vehicle confirms.
        views(form, EditText.class).get(1).setText("300000");
        chooseImage(form, 3);
        shadowOf(add).clickMenuItem(R.id.action_save);

        Vehicle truck = vehicleNamed("Truck");
        assertEquals(300000, truck.odometer);
        assertEquals("ic_local_shipping_black_24dp", truck.imageResourceIdName);
        assertEquals(3, data().getAllVehicles().toBlocking().first().size());
        // The add screen's result is delivered to the main screen by hand; only after that does
        // the main screen switch its title to the new vehicle.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitForTitle(main, "Truck");
        assertEquals("Truck", ((TextView) main.findViewById(R.id.material_drawer_account_header_name)).getText().toString());
        assertEquals(truck.id, PreferenceManager.getDefaultSharedPreferences(main).getInt("KEY_CURRENT_VEHICLE_ID", 0));
        assertEquals(Arrays.asList("Bike", "Van", "Truck"), drawerProfiles(main));
    }

    @Test
    public void theListShowsEveryVehicleAddsOneAndOpensTheEditScreen() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Vehicle van = addVehicle("Van", 2000);
        // Only the van gets a non-default image, so the two rows can be told apart: the bike row
        // shows the car drawable and the van row shows the bus.
        van.imageResourceIdName = "ic_directions_bus_black_24dp";
        data().saveVehicle(van).toBlocking().first();
        introDone(bike);
        VehicleListActivity list = openVehicleList(startMain());

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.vehicleList);
        assertEquals(Arrays.asList("Bike", "Van"), rowNames(rows));
        assertTrue(rowShows(rows, 0, R.drawable.ic_directions_car_black_24dp));
        assertTrue(rowShows(rows, 1, R.drawable.ic_directions_bus_black_24dp));

        shadowOf(list).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult addIntent = shadowOf(list).getNextStartedActivityForResult();
        AddVehicleActivity add = Robolectric.buildActivity(AddVehicleActivity.class, addIntent.intent).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("Truck");
        shadowOf(add).clickMenuItem(R.id.action_save);
        // Once the add result arrives, the list reloads and shows the new vehicle last, after the
        // existing ones.
        shadowOf(list).receiveResult(addIntent.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(Arrays.asList("Bike", "Van", "Truck"), rowNames(rows));

        rows.getChildAt(1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(EditVehicleActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The tapped row's vehicle is passed to the edit screen as an int extra; the default 0
        // would show up if the extra were absent.
        assertEquals(van.id, edit.intent.getIntExtra("ARG_VEHICLE_ID", 0));
    }

    @Test
    public void editingUpdatesTheRowTheListAndTheDrawer() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Vehicle van = addVehicle("Van", 2000);
        introDone(bike);
        MainActivity main = startMain();
        VehicleListActivity list = openVehicleList(main);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.vehicleList);
        rows.getChildAt(1).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;

        EditVehicleActivity edit = editScreen(editIntent).get();
        View form = edit.findViewById(R.id.name).getRootView();
        EditText name = (EditText) edit.findViewById(R.id.name);
        EditText odometer = views(form, EditText.class).get(1);
        assertEquals("Van", name.getText().toString());
        assertEquals("2000", odometer.getText().toString());
        // The duplicate check runs while typing, not on save: setting another vehicle's name shows
        // the error at once, and a free name clears it.
        name.setText("Bike");
        assertEquals(edit.getString(R.string.add_vehicle_name_already_exists), name.getError().toString());
        name.setText("Camper");
        assertNull(name.getError());
        odometer.setText("2500");
        chooseImage(form, 4);
        shadowOf(edit).clickMenuItem(R.id.action_save);

        Vehicle saved = vehicleNamed("Camper");
        assertEquals(van.id, saved.id);
        assertEquals(2500, saved.odometer);
        assertEquals("ic_directions_bus_black_24dp", saved.imageResourceIdName);
        // Saving an edit keeps the id and the date the vehicle was added, so the row is updated in
        // place rather than replaced.
        assertEquals(van.dateAdded, saved.dateAdded);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Bike", "Camper"), rowNames(rows));
        assertTrue(rowShows(rows, 1, R.drawable.ic_directions_bus_black_24dp));
        // The main screen gets a cancelled result for the vehicle-list launch, yet its drawer must
        // still show the renamed vehicle.
        shadowOf(main).receiveResult(VehicleListActivity.getLaunchIntent(main), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("Bike", "Camper"), drawerProfiles(main));
    }

    @Test
    public void deletingRemovesTheVehicleItsServicesTodosAndReminders() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        Vehicle van = addVehicle("Van", 2000);
        addService(bike, "Chain", "", new Date(), 90, 20, 0);
        addService(bike, "Tyres", "", new Date(), 95, 80, 0);
        addService(van, "Oil", "", new Date(), 1900, 50, 0);
        Todo brakes = addTodo(bike, "Brakes", "", 0);
        // The reminder is set one day ahead (86400000 ms is 24 hours), so scheduling it registers
        // exactly one alarm that the delete must later cancel.
        brakes.reminderDate = new Date(System.currentTimeMillis() + 86400000L);
        NotificationUtil.scheduleTodoReminderNotification(app(), brakes);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        introDone(bike);
        MainActivity main = startMain();
        VehicleListActivity list = openVehicleList(main);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.vehicleList);
        rows.getChildAt(0).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        EditVehicleActivity edit = editScreen(editIntent).get();

        shadowOf(edit).clickMenuItem(R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.dialog_confirm_delete_vehicle), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs after the dialog's click handler returns, so the looper is idled before
        // the stored data is checked.
        idle();

        assertNull(data().getVehicleById(bike.id).toBlocking().first());
        assertEquals(0, data().getAllServices(bike).toBlocking().first().size());
        // Only the deleted bike's records go; the van's single service must survive.
        assertEquals(1, data().getAllServices(van).toBlocking().first().size());
        assertEquals(0, data().getAllTodos(bike).toBlocking().first().size());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Van"), rowNames(rows));
        shadowOf(main).receiveResult(VehicleListActivity.getLaunchIntent(main), Activity.RESULT_CANCELED, null);
        // The deleted bike was the current vehicle, so the main screen must fall back to the
        // remaining van.
        waitForTitle(main, "Van");
        assertEquals(Arrays.asList("Van"), drawerProfiles(main));
    }

    @Test
    public void aDeleteDoneBeforeItsCallerWaitsStillReportsSuccess() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);

        // The Observable is created, and the delete happens, before anything waits on it. The
        // sleep then lets the delete fully finish, so `first()` checks that a late subscriber
        // still gets `true`.
        rx.Observable<Boolean> result = data().deleteVehicle(bike);
        waitUntil("the delete", () -> data().getVehicleById(bike.id).toBlocking().first() == null);
        Thread.sleep(200);

        assertTrue(result.toBlocking().first());
    }

    /**
     * Native graphics mode gives bitmaps real pixels and sizes, and the `RealGetBitmap` shadow
     * lets the picked file decode at its true size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = RealGetBitmap.class)
    public void aCroppedPhotoIsStoredAsPngAndShownInsteadOfTheBundledImage() throws Exception {
        Vehicle bike = addVehicle("Bike", 100);
        addVehicle("Van", 2000);
        introDone(bike);
        MainActivity main = startMain();
        VehicleListActivity list = openVehicleList(main);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.vehicleList);
        rows.getChildAt(0).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        EditVehicleActivity edit = editScreen(editIntent).get();

        // Choosing the photo option asks for storage read permission first; the grant is then
        // reported back under request code 300.
        chooseImage(edit.findViewById(R.id.name).getRootView(), 11);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.onRequestPermissionsResult(300, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The picked photo is 40 by 20; the crop screen yields a 20 by 20 bitmap, which is what
        // the form, the stored bytes, the list row and the drawer header must all show.
        ShadowActivity.IntentForResult crop = pickPhoto(edit, 40, 20);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        assertEquals(20, shown(edit.findViewById(R.id.image)).getWidth());
        shadowOf(edit).clickMenuItem(R.id.action_save);

        Vehicle saved = data().getVehicleById(bike.id).toBlocking().first();
        // A photo replaces the bundled image: the resource name is cleared, the PNG bytes are kept
        // in the vehicle record, and no file is left in the app's files directory.
        assertNull(saved.imageResourceIdName);
        Bitmap stored = BitmapFactory.decodeByteArray(saved.imageBytes, 0, saved.imageBytes.length);
        assertEquals(20, stored.getWidth());
        assertEquals(20, stored.getHeight());
        assertFalse(new File(app().getFilesDir(), "vehicle.png").exists());
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals(20, rowImage(rows, 0).getHeight());
        shadowOf(main).receiveResult(VehicleListActivity.getLaunchIntent(main), Activity.RESULT_CANCELED, null);
        ImageView drawerImage = (ImageView) main.findViewById(R.id.material_drawer_account_header_current);
        assertEquals(20, ((BitmapDrawable) drawerImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aRefusedOrCancelledPhotoShowsAnErrorAndKeepsTheChosenImage() throws Exception {
        AddVehicleActivity add = Robolectric.buildActivity(AddVehicleActivity.class).setup().get();
        View form = add.findViewById(R.id.content);
        ((EditText) form.findViewById(R.id.name)).setText("Bike");
        chooseImage(form, 1);
        chooseImage(form, 11);
        // Robolectric records a permission request as a started activity; reading it here also
        // empties the queue for the null check after the denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        add.onRequestPermissionsResult(300, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(add.getString(R.string.toast_storage_permissions_required), ShadowToast.getTextOfLatestToast());
        // After a denial the gallery picker is never started, only the toast is shown.
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseImage(form, 11);
        shadowOf(add).receiveResult(pickPhoto(add, 10, 10).intent, Activity.RESULT_CANCELED, null);
        assertEquals(add.getString(R.string.intro_change_image_error), ShadowToast.getTextOfLatestToast());
        shadowOf(add).clickMenuItem(R.id.action_save);
        Vehicle bike = vehicleNamed("Bike");
        // Picking photo option 11 failed twice, so the image chosen earlier (option 1) is the one
        // saved.
        assertEquals("ic_motorcycle_black_24dp", bike.imageResourceIdName);

        EditVehicleActivity edit = editScreen(EditVehicleActivity.getLaunchIntent(app(), bike)).get();
        chooseImage(edit.findViewById(R.id.name).getRootView(), 11);
        shadowOf(edit).receiveResult(pickPhoto(edit, 10, 10).intent, Activity.RESULT_CANCELED, null);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("ic_motorcycle_black_24dp", vehicleNamed("Bike").imageResourceIdName);
    }

    @Test
    public void theEditedVehiclesOwnNameIsNoDuplicateAlsoWhenTheScreenComesBack() throws Exception {
        addVehicle("Bike", 100);
        Vehicle van = addVehicle("Van", 2000);
        ActivityController<EditVehicleActivity> screen = editScreen(EditVehicleActivity.getLaunchIntent(app(), van));

        // A full stop and restart cycle checks that the screen still knows which vehicle it is
        // editing, so the vehicle's own unchanged name is not reported as a duplicate.
        screen.pause().stop().restart().start().resume();
        EditText name = (EditText) screen.get().findViewById(R.id.name);
        name.setText("Van");
        assertNull(name.getError());
    }

    /** MediaStore's getBitmap as Android has it: Robolectric's own shadow returns a blank 100x100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The gallery (MediaStore) as the picker's content Uri resolves: one image, given by its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; `pickPhoto` sets it
         * before registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Answers the gallery picker with a real PNG of this size on external storage, as a gallery's image lies;
     * returns the crop the screen then asks for.
     */
    private static ShadowActivity.IntentForResult pickPhoto(Activity screen, int width, int height) throws Exception {
        // Each call overwrites the same file on external storage, so the screen reads only the
        // latest picture.
        File png = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill makes the image non-blank; PNG is lossless, so the quality argument has no
        // effect on the pixels.
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = png.getPath();
        // The provider is registered under the authority `media`, the one the content Uri below
        // uses, so resolving that Uri reaches `Gallery`.
        Robolectric.setupContentProvider(Gallery.class, "media");

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Handing the pick back must make the screen start the cropper, whose request is returned
        // for the caller to run.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    /** Builds the edit screen and waits for its vehicle, which the screen loads on an io thread. */
    private static ActivityController<EditVehicleActivity> editScreen(Intent intent) throws Exception {
        ActivityController<EditVehicleActivity> screen = Robolectric.buildActivity(EditVehicleActivity.class, intent).setup();
        final EditText name = (EditText) screen.get().findViewById(R.id.name);
        // The name field fills only once the vehicle has loaded, so a non-empty name marks the
        // screen as ready.
        waitUntil("the vehicle on the edit screen", () -> name.length() > 0);
        return screen;
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the main screen's posted loading finish before the caller reads its views.
        idle();
        return main;
    }

    private static VehicleListActivity openVehicleList(MainActivity main) {
        // The drawer is opened on the first DrawerLayout found in the window so that its entries
        // can be laid out and tapped.
        views(main.getWindow().getDecorView(), DrawerLayout.class).get(0).openDrawer(Gravity.START);
        idle();
        clickDrawerEntry(main, main.getString(R.string.drawer_manage_vehicles));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The vehicle list is started with request code 300, which is also the code the main
        // screen later gets its result under.
        assertEquals(300, started.requestCode);
        VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class, started.intent).setup().get();
        idle();
        return list;
    }

    /** Taps the drawer row showing this text. */
    private static void clickDrawerEntry(Activity main, String label) {
        RecyclerView entries = (RecyclerView) main.findViewById(R.id.material_drawer_recycler_view);
        // Laying out first makes the drawer create its row views; without it the loop could find
        // no children.
        layOut(entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            for (TextView text : views(entries.getChildAt(i), TextView.class)) {
                if (label.contentEquals(text.getText())) {
                    entries.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
        }
        // Reaching here means no row had a TextView with exactly this text, which fails the test.
        fail(label + " not in the drawer");
    }

    /** The vehicles the drawer header offers, as its profile list shows them. */
    private static List<String> drawerProfiles(Activity main) {
        // Clicking the header swaps the drawer into its profile list, and the second click below
        // swaps it back, so the drawer's state is unchanged afterwards.
        header(main).performClick();
        RecyclerView entries = (RecyclerView) main.findViewById(R.id.material_drawer_recycler_view);
        layOut(entries);
        List<String> names = new ArrayList<>();
        // Child 0 is skipped. Every non-empty TextView in the other rows is collected, so the last
        // two names must be the add and manage entries, which are cut off before the vehicle names
        // are returned.
        for (int i = 1; i < entries.getChildCount(); i++) {
            for (TextView text : views(entries.getChildAt(i), TextView.class)) {
                if (text.length() > 0) {
                    names.add(text.getText().toString());
                }
            }
        }
        header(main).performClick();
        assertEquals(Arrays.asList(main.getString(R.string.drawer_add_vehicle), main.getString(R.string.drawer_manage_vehicles)),
                names.subList(names.size() - 2, names.size()));
        return names.subList(0, names.size() - 2);
    }

    private static View header(Activity main) {
        // The clickable area is the header view's parent, not the header view itself.
        return (View) main.findViewById(R.id.material_drawer_account_header).getParent();
    }

    private static List<String> rowNames(RecyclerView rows) {
        layOut(rows);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The bitmap a RoundedImageView shows. */
    private static Bitmap shown(View image) {
        return ((RoundedDrawable) ((ImageView) image).getDrawable()).getSourceBitmap();
    }

    private static Bitmap rowImage(RecyclerView rows, int row) {
        layOut(rows);
        return shown(rows.getChildAt(row).findViewById(R.id.image));
    }

    /** Whether the row shows this bundled drawable (the resources share one bitmap per drawable). */
    private static boolean rowShows(RecyclerView rows, int row, int drawable) {
        // Identity comparison works because the resources hand out one shared bitmap per bundled
        // drawable; any decoded or copied bitmap would never match.
        return rowImage(rows, row) == ((BitmapDrawable) app().getDrawable(drawable)).getBitmap();
    }

    private static void layOut(RecyclerView list) {
        // Idling first applies pending adapter updates. The exact 1080x1920 measure and layout
        // then make the RecyclerView bind rows even though no window draws it.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static void waitForTitle(MainActivity main, String vehicle) throws Exception {
        final Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The expected title comes from the services header format string filled with the vehicle
        // name, so it follows whatever the resource says.
        final String title = main.getString(R.string.activity_header_services, vehicle);
        // The null check keeps the poll from throwing while the toolbar has no title yet.
        waitUntil("title " + title, () -> toolbar.getTitle() != null && title.equals(toolbar.getTitle().toString()));
    }

    private static Vehicle vehicleNamed(String name) {
        // The vehicles are read back from storage, and the first one whose display name matches is
        // returned; any other case throws the AssertionError below.
        for (Vehicle vehicle : data().getAllVehicles().toBlocking().first()) {
            if (name.equals(vehicle.displayName)) {
                return vehicle;
            }
        }
        throw new AssertionError("no vehicle " + name);
    }
}
