/*
 * Builds and drives the navigation drawer. Its account header lists each vehicle as a profile,
 * followed by two fixed entries for adding and managing vehicles. init stores the toolbar, gets
 * the data source and starts the presenter. initializeContent then builds the header and drawer
 * from whatever list setAvailableVehicles supplied, so it must run after init and before methods
 * that use drawer or headerResult without a null check. Header and item clicks become presenter
 * calls, while refreshVehicles and setCurrentVehicle query the data source and rebuild or adjust
 * the header before switching the presenter's vehicle.
 */
package com.mm.motomanager.drawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.MainContract;
import com.mm.motomanager.util.ImageUtil;
import com.mm.motomanager.util.NullObserver;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.schedulers.Schedulers;

public class DrawerView {

    /**
     * Vehicle profiles use the vehicle id as identifier, in the same space as these two.
     * onProfileChanged tests these two values first.
     */
    public static final long ADD_VEHICLE_ID = 1000;
    public static final long MANAGE_VEHICLES_ID = 2000;

    private Toolbar toolbar;

    private Activity activity;
    private MainContract.Presenter presenter;
    private MotoManagerDataSource dataSource;
    private AccountHeader headerResult;
    private Drawer drawer;
    /**
     * Source list for the header profiles; it is null until setAvailableVehicles or
     * refreshVehicles sets it.
     */
    private List<Vehicle> vehicles;
    /**
     * Optional callback run each time the drawer opens; when null, opening does nothing extra.
     */
    private Runnable onDrawerOpened;

    public DrawerView(Activity activity, MainContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void init(Toolbar toolbar) {
        this.toolbar = toolbar;
        dataSource = MotoManagerApplication.get(activity).getAppComponent().dataSource();
        // setCurrentVehicle and refreshVehicles dereference dataSource, and it is assigned before
        // the presenter is started.
        presenter.start();
    }

    private String getString(@StringRes int res) {
        return activity.getString(res);
    }

    public void initializeContent() {
        // Uses the vehicle list as it stands now; if none was set, only the two fixed entries
        // appear.
        IProfile[] profiles = getVehiclesAsProfiles();
        headerResult = new AccountHeaderBuilder()
                .withActivity(activity)
                .withHeaderBackground(R.drawable.drawer_background)
                .addProfiles(profiles)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
                        // A profile that is neither fixed entry carries its vehicle's id as its
                        // identifier, so vehicles with the same name stay apart.
                        if (profile.getIdentifier() == ADD_VEHICLE_ID) {
                            presenter.showAddVehicleView();
                        } else if (profile.getIdentifier() == MANAGE_VEHICLES_ID) {
                            presenter.showManageVehiclesView();
                        } else if (profile.getName().getText() != null) {
                            // CurrentVehicleId
                            presenter.changeVehicle((int) profile.getIdentifier());
                        }
                        return false;
                    }
                })
                .build();

        drawer = new DrawerBuilder()
                .withActivity(activity)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withIdentifier(R.string.drawer_services).withName(getString(R.string.drawer_services)).withIcon(R.drawable.ic_build_black_24dp),
                        new PrimaryDrawerItem().withIdentifier(R.string.drawer_todo).withName(getString(R.string.drawer_todo)).withIcon(R.drawable.ic_lightbulb_outline_black_24dp),
                        new PrimaryDrawerItem().withIdentifier(R.string.drawer_reminders).withName(getString(R.string.drawer_reminders)).withIcon(R.drawable.ic_alarm_black_24dp),
                        new PrimaryDrawerItem().withIdentifier(R.string.drawer_statistics).withName(getString(R.string.drawer_statistics)).withIcon(R.drawable.ic_timeline_black_24dp),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withIdentifier(R.string.drawer_data_backup).withName(getString(R.string.drawer_data_backup)).withIcon(R.drawable.ic_google_drive_black_24dp),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withIdentifier(R.string.drawer_manage_vehicles).withName(getString(R.string.drawer_manage_vehicles)).withIcon(R.drawable.ic_settings_black_24dp),
                        new SecondaryDrawerItem().withIdentifier(R.string.drawer_share).withName(getString(R.string.drawer_share)).withIcon(R.drawable.ic_share_black_24dp)
                )
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {

                    // Item identifiers are string resource ids, so the switch matches the same
                    // R.string constants used to build the items, after narrowing the long
                    // identifier to int.
                    switch ((int) drawerItem.getIdentifier()) {
                        case R.string.drawer_services:
                            presenter.showServices();
                            break;
                        case R.string.drawer_statistics:
                            presenter.showStatistics();
                            break;
                        case R.string.drawer_reminders:
                            presenter.showReminders();
                            break;
                        case R.string.drawer_todo:
                            presenter.showTodos();
                            break;
                        case R.string.drawer_settings:
                            break;
                        case R.string.drawer_data_backup:
                            presenter.showDataBackup();
                            break;
                        case R.string.drawer_manage_vehicles:
                            presenter.showManageVehiclesView();
                            break;
                        case R.string.drawer_share:
                            presenter.showLikeIt();
                            break;
                        default:
                            // Any other identifier returns false, reporting the click as
                            // unhandled.
                            return false;
                    }
                    return true;
                })
                .withToolbar(toolbar)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View view) {
                        if (onDrawerOpened != null) {
                            onDrawerOpened.run();
                        }
                    }

                    @Override
                    public void onDrawerClosed(View view) {

                    }

                    @Override
                    public void onDrawerSlide(View view, float v) {

                    }
                })

                .withCloseOnClick(true)
                .withShowDrawerOnFirstLaunch(true)
                .build();
    }

    @NonNull
    private IProfile[] getVehiclesAsProfiles() {
        // One slot per vehicle plus two. Example: three vehicles give length 5, with the vehicles
        // at 0 to 2, add at 3 and manage at 4. A null or empty list gives length 2, holding only
        // the fixed entries.
        IProfile[] profiles = CollectionUtils.isEmpty(vehicles) ? new IProfile[2] : new IProfile[vehicles.size() + 2];
        if (!CollectionUtils.isEmpty(vehicles)) {
            for (int i = 0; i < vehicles.size(); i++) {
                Vehicle vehicle = vehicles.get(i);
                // Stored image bytes win. When getBitmap returns null, the icon comes from the
                // drawable resource named by imageResourceIdName.
                Bitmap bitmap = ImageUtil.getBitmap(vehicle.imageBytes);

                IProfile profile = bitmap != null ? createProfileWithBitmap(vehicle, bitmap) : createProfileWithIconRes(vehicle);
                profiles[i] = profile;
            }
        }
        profiles[profiles.length - 2] = new ProfileSettingDrawerItem().withName(getString(R.string.drawer_add_vehicle)).withIcon(R.drawable.ic_add_black_24dp).withIdentifier(ADD_VEHICLE_ID);
        profiles[profiles.length - 1] = new ProfileSettingDrawerItem().withName(getString(R.string.drawer_manage_vehicles)).withIcon(R.drawable.ic_settings_black_24dp).withIdentifier(MANAGE_VEHICLES_ID);
        return profiles;
    }

    private ProfileDrawerItem createProfileWithIconRes(Vehicle vehicle) {
        // A null resource name is passed as an empty string so getIdentifier receives a non-null
        // name. getIdentifier returns 0 when no drawable with that name exists.
        return new ProfileDrawerItem().withName(vehicle.displayName).withIcon(activity.getResources().getIdentifier(
                vehicle.imageResourceIdName == null ? "" : vehicle.imageResourceIdName, ImageUtil.RES_DRAWABLE_NAME, activity.getPackageName())).withIdentifier(vehicle.id);
    }

    private ProfileDrawerItem createProfileWithBitmap(Vehicle vehicle, Bitmap bitmap) {
        return new ProfileDrawerItem().withName(vehicle.displayName).withIcon(bitmap).withIdentifier(vehicle.id);
    }

    public void setAvailableVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public void openDrawer() {
        // Does nothing before initializeContent has built the drawer.
        if (drawer != null) drawer.openDrawer();
    }

    public void hideDrawer() {
        if (drawer != null) drawer.closeDrawer();
    }

    public boolean isOpen() {
        // Reports closed while the drawer has not been built.
        return drawer == null ? false : drawer.isDrawerOpen();
    }

    public void setCurrentVehicle(int vehicleId) {
        // Subscription and delivery both use Schedulers.immediate, so no thread switch happens.
        // onNext uses headerResult and drawer, which initializeContent must already have created.
        dataSource
                .getVehicleById(vehicleId)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<Vehicle>() {
                    @Override
                    public void onNext(Vehicle vehicle) {
                        if (vehicle != null) {
                            IProfile profile = null;
                            // Matches on identifier, which both profile builders set to
                            // vehicle.id.
                            for (IProfile p : headerResult.getProfiles()) {
                                if (p.getIdentifier() == vehicle.id) {
                                    profile = p;
                                    break;
                                }
                            }
                            if (profile == null) {
                                Bitmap bitmap = ImageUtil.getBitmap(vehicle.imageBytes);
                                profile = bitmap == null ? createProfileWithIconRes(vehicle) : createProfileWithBitmap(vehicle, bitmap);
                                // Inserting at size minus 2 keeps the two fixed entries last.
                                // Example: a header holding one vehicle and the two fixed entries
                                // has size 3, so the new profile goes in at index 1, ahead of add
                                // and manage.
                                headerResult.addProfile(profile, headerResult.getProfiles().size() - 2);
                                headerResult.setActiveProfile(profile);

                            } else {
                                headerResult.setActiveProfile(profile);

                            }
                            // The drawer is opened to show the selected vehicle before the
                            // presenter switches to the requested id.
                            drawer.openDrawer();
                            presenter.changeVehicle(vehicleId);
                        } else {
                            // The activity must implement MainContract.View, or this cast throws.
                            // NO_STORED_VEHICLE_ID clears the stored current vehicle id.
                            MainContract.View mainView = (MainContract.View) activity;
                            mainView.storeCurrentVehicleId(MainActivity.NO_STORED_VEHICLE_ID);
                            mainView.showNoVehiclesInfo();
                        }
                    }


                });
    }

    public void refreshVehicles() {
        dataSource
                .getAllVehicles()
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<List<Vehicle>>() {
                    @Override
                    public void onNext(@NonNull List<Vehicle> vehicles) {
                        setAvailableVehicles(vehicles);
                        // clear removes every profile, the fixed ones included. Re-adding the full
                        // array from getVehiclesAsProfiles puts the two fixed entries back at the
                        // end.
                        headerResult.clear();
                        headerResult.addProfiles(getVehiclesAsProfiles());
                        if (!CollectionUtils.isEmpty(vehicles)) {
                            // The first vehicle in the returned order becomes current; an empty
                            // list leaves the presenter's vehicle unchanged.
                            presenter.changeVehicle(vehicles.get(0).id);
                        }
                    }
                });
    }

    public void selectItem(long identifier) {
        // Unlike openDrawer, these selection methods do not check drawer for null, so they need
        // initializeContent to have run.
        drawer.setSelection(identifier);
    }

    public void setOnDrawerOpenedAction(Runnable onDrawerOpened) {
        this.onDrawerOpened = onDrawerOpened;
    }

    public void selectServices() {
        // The false argument asks the drawer not to fire its item click listener, so the item is
        // highlighted without calling the presenter again.
        drawer.setSelection(R.string.drawer_services, false);
    }

    public void selectTodos() {
        drawer.setSelection(R.string.drawer_todo, false);
    }

    public void selectStatistics() {
        drawer.setSelection(R.string.drawer_statistics, false);
    }

    public void selectReminders() {
        drawer.setSelection(R.string.drawer_reminders, false);
    }
}
