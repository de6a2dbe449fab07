/*
 * Runs the main screen: a toolbar, a navigation drawer, a floating action button and one of four
 * list or statistics fragments for the selected vehicle. A MainContract presenter drives the
 * screen by calling back into the View methods here. On a fresh launch without the intro flag it
 * starts the intro screen and delays drawer and presenter setup until that result arrives.
 * Otherwise it starts the presenter at once with the vehicle id kept in default shared
 * preferences. Child screens are launched with numeric request codes, which onActivityResult uses
 * to refresh lists, re-select an item in the dual-pane detail container or fall back to the
 * services view. Fragments are cached in fields, dropped whenever the stored vehicle changes, and
 * saved and restored across recreation, while search text goes to the presenter, which returns
 * matches through showSearchResult.
 */
package com.mm.motomanager.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdView;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.addVehicle.AddVehicleActivity;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Units;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.drawer.DrawerView;
import com.mm.motomanager.googledocs.BackupActivity;
import com.mm.motomanager.intro.IntroActivity;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.RevealShowItemActivity;
import com.mm.motomanager.main.likeit.AppRatingHelper;
import com.mm.motomanager.main.likeit.LikeItActivity;
import com.mm.motomanager.main.reminders.RemindersFragment;
import com.mm.motomanager.main.services.ServicesListFragment;
import com.mm.motomanager.main.services.ShowExistingServiceFragment;
import com.mm.motomanager.main.services.ShowServiceActivity;
import com.mm.motomanager.main.statistics.StatsFragment;
import com.mm.motomanager.main.todos.ShowExistingTodoFragment;
import com.mm.motomanager.main.todos.ShowTodoActivity;
import com.mm.motomanager.main.todos.TodoListFragment;
import com.mm.motomanager.manageVehicles.VehicleListActivity;
import com.mm.motomanager.settings.SettingsActivity;
import com.mm.motomanager.util.AdHelper;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.NullObserver;
import com.mm.motomanager.util.OsUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the MainContract.View that the presenter calls. It also exposes showServiceInDualPane
 * and showTodoInDualPane as public methods outside that contract.
 */
public class MainActivity extends AppCompatActivity implements MainContract.View {
    /**
     * Request code for the add-vehicle screen. Its result goes to handleVehicleAdded.
     */
    public static final int REQ_ADD_VEHICLE = 200;
    /**
     * Extra read from the add-vehicle and intro results. When it is absent, getIntExtra yields
     * Integer.MIN_VALUE, and the code treats that as no vehicle.
     */
    public static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";
    public static final String ARG_TODO_CONVERTED_TO_SERVICE_ID = "ARG_TODO_CONVERTED_TO_SERVICE_ID";
    public static final String ARG_TODO_CONVERTED_TO_SERVICE_VEHICLE_ID = "ARG_TODO_CONVERTED_TO_SERVICE_VEHICLE_ID";
    /**
     * Extras from the intro result: the chosen Locale, read as a Serializable, and the units as a
     * string.
     */
    public static final String ARG_CURRENT_LOCALE = "ARG_CURRENT_LOCALE";
    public static final String ARG_UNITS = "ARG_UNITS";

    /**
     * The intro is launched only while this key is absent from the preferences; its value is never
     * read. It is written as true only after the intro returns RESULT_OK with data.
     */
    public static final String PREF_KEY_INTRO_SHOWN = "PREF_KEY_INTRO_SHOWN";
    /**
     * The locale is stored as three separate strings and rebuilt in initializeAppSettings. Each
     * part falls back to the matching part of the current default locale.
     */
    public static final String PREF_KEY_LOCALE_LANGUAGE = "PREF_KEY_LOCALE_LANGUAGE";
    public static final String PREF_KEY_LOCALE_COUNTRY = "PREF_KEY_LOCALE_COUNTRY";
    public static final String PREF_KEY_LOCALE_VARIANT = "PREF_KEY_LOCALE_VARIANT";
    /**
     * Holds the name of a Units constant. When nothing is stored, initializeAppSettings uses
     * Units.km.
     */
    public static final String PREF_KEY_UNITS = "PREF_KEY_UNITS";

    /**
     * Request code for the intro screen. A non-OK result from it finishes this activity.
     */
    public static final int REQ_INTRO = 100;
    /**
     * Bundle keys under which onSaveInstanceState stores each attached fragment and
     * onRestoreInstanceState reads it back.
     */
    public static final String BUNDLE_SERVICES_FRAG = "BUNDLE_SERVICES_FRAG";
    public static final String BUNDLE_TODOS_FRAG = "BUNDLE_TODOS_FRAG";
    public static final String BUNDLE_REMINDERS_FRAG = "BUNDLE_REMINDERS_FRAG";
    public static final String BUNDLE_STATS_FRAG = "BUNDLE_STATS_FRAG";
    /**
     * Sentinel returned by restoreCurrentVehicleId when no vehicle is stored. Passing it to
     * storeCurrentVehicleId deletes the stored key instead of writing it.
     */
    public static final int NO_STORED_VEHICLE_ID = Integer.MIN_VALUE;
    private Toolbar toolbar;
    private DrawerView drawerView;
    /**
     * Cached fragments, created on first use by the get*Fragment helpers. storeCurrentVehicleId
     * removes them and sets them to null, and many methods here check them for null before use.
     */
    private ServicesListFragment servicesFragment;
    private TodoListFragment todosFragment;
    private RemindersFragment remindersFragment;
    private StatsFragment statsFragment;
    private FloatingActionButton fab;
    private FirebaseHelper firebaseHelper;
    private MainContract.Presenter presenter;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why every use checks it first.
     */
    private SearchView searchView;
    private int serviceToPreviewInDualPane = Integer.MIN_VALUE, todoToPreviewInDualPane = Integer.MIN_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        firebaseHelper = new FirebaseHelper(this);
        firebaseHelper.logAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked view to the presenter. The add methods below take a View and
                // use its centre as the launch position.
                presenter.fabPressed(view);
            }
        });

        MotoManagerApplication application = MotoManagerApplication.get(this);

        // The presenter comes from the application component extended with a MainModule for this
        // activity. It must exist before DrawerView, because the drawer is constructed with it.
        presenter = application.getAppComponent().plus(new MainModule(this)).getMainPresenter();
        drawerView = new DrawerView(this, presenter);
        // Opening the drawer collapses any active search, so the lists do not stay filtered behind
        // it.
        drawerView.setOnDrawerOpenedAction(new Runnable() {
            @Override
            public void run() {
                //user opened the drawer, let's make sure the search is canceled
                cancelSearch();
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Applies the stored locale and odometer units before any fragment is shown. The same call
        // runs again after the intro stores new values.
        initializeAppSettings(preferences);

        // A recreated activity (non-null saved state) skips the intro even if the flag is missing.
        // In the intro case, init and the rating dialog are deferred to the REQ_INTRO result.
        if (savedInstanceState == null
                && !preferences.contains(PREF_KEY_INTRO_SHOWN)) {
            startActivityForResult(new Intent(this, IntroActivity.class), REQ_INTRO);
        } else {
            init();
            AppRatingHelper.showRateAppDialogIfNecessary(this);
        }

        // A new AdHelper replaces the application's helper on every onCreate. Its banner callback
        // passes the banner height to setFragmentsAdMargin, which reaches only the fragments that
        // exist at that moment; showFragment applies the height again later.
        application.setAdHelper(new AdHelper(application));
        application.getAdHelper().loadBannerAd((AdView) findViewById(R.id.adView), new Func1<Integer, Void>() {
            @Override
            public Void call(Integer integer) {
                setFragmentsAdMargin(integer);
                return null;
            }
        });
    }

    private void init() {
        // Binds the drawer to the toolbar, then starts the presenter. The vehicle id passed in may
        // be NO_STORED_VEHICLE_ID when none was saved.
        drawerView.init(toolbar);

        //get stored vehicle id
        int vehicleId = restoreCurrentVehicleId();

        presenter.start(vehicleId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_ADD_VEHICLE:
                handleVehicleAdded(resultCode, data);
                break;
            case 400:
                // The result is ignored when the services fragment was never created. If a search
                // is active, the same phrase is searched again instead of reloading, so the list
                // stays filtered.
                if (servicesFragment != null) {
                    if (presenter.getCurrentSearchPhrase() == null) {
                        servicesFragment.refreshItemList();
                    } else {
                        presenter.searchForPhrase(presenter.getCurrentSearchPhrase());
                    }
                    // Dual-pane mode is detected by whether the current layout contains the detail
                    // container.
                    boolean isDualPane = findViewById(R.id.item_detail_container) != null;
                    if (data != null) {
                        // An id returned in EXTRA_ADDED_ITEM_ID replaces any id stored earlier by
                        // showServiceInDualPane. For example, a newly saved service with id 42
                        // becomes the item to preview.
                        int addedItemId = data.getIntExtra(RevealShowItemActivity.EXTRA_ADDED_ITEM_ID, Integer.MIN_VALUE);
                        if (addedItemId != Integer.MIN_VALUE) {
                            serviceToPreviewInDualPane = addedItemId;
                        }
                    }
                    if (isDualPane && serviceToPreviewInDualPane != Integer.MIN_VALUE) {
                        //need to show service in detail view, if it exists!
                        if (presenter.doesServiceExist(serviceToPreviewInDualPane)) {
                            // Two clicks are sent: first the Integer.MIN_VALUE sentinel, then the
                            // target id. The detail pane therefore ends on the item that was just
                            // saved.
                            servicesFragment.performClickOnItem(Integer.MIN_VALUE, false, 0);
                            servicesFragment.performClickOnItem(serviceToPreviewInDualPane, false, 0);
                        } else {
                            // If the item no longer exists, the detail fragment under
                            // FRAGMENT_DUAL_PANE_TAG is removed. commitAllowingStateLoss avoids an
                            // IllegalStateException here, since this callback can run after the
                            // activity state has been saved.
                            FragmentManager fm = getFragmentManager();
                            Fragment currentFragment = fm.findFragmentByTag("FRAGMENT_DUAL_PANE_TAG");
                            if (currentFragment != null) {
                                fm.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                            }
                        }
                    }
                }
                // The reset sits outside the null check, so a stale id cannot carry over to a
                // later result even when the fragment was missing.
                serviceToPreviewInDualPane = Integer.MIN_VALUE;
                break;
            case 410:
                if (todosFragment != null) {
                    if (presenter.getCurrentSearchPhrase() == null) {
                        todosFragment.refreshItemList();
                    } else {
                        presenter.searchForPhrase(presenter.getCurrentSearchPhrase());
                    }
                    boolean isDualPane = findViewById(R.id.item_detail_container) != null;
                    if (data != null) {
                        int addedItemId = data.getIntExtra(RevealShowItemActivity.EXTRA_ADDED_ITEM_ID, Integer.MIN_VALUE);
                        if (addedItemId != Integer.MIN_VALUE) {
                            todoToPreviewInDualPane = addedItemId;
                        }
                    }
                    if (isDualPane && todoToPreviewInDualPane != Integer.MIN_VALUE) {
                        //need to show todo in detail view, if it exists!
                        if (presenter.doesTodoExist(todoToPreviewInDualPane)) {
                            todosFragment.performClickOnItem(Integer.MIN_VALUE, false, 0);
                            todosFragment.performClickOnItem(todoToPreviewInDualPane, false, 0);
                        } else {
                            FragmentManager fm = getFragmentManager();
                            Fragment currentFragment = fm.findFragmentByTag("FRAGMENT_DUAL_PANE_TAG");
                            if (currentFragment != null) {
                                fm.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                            }
                        }
                    }
                }
                todoToPreviewInDualPane = Integer.MIN_VALUE;
                if (remindersFragment != null) {
                    if (presenter.getCurrentSearchPhrase() == null) {
                        remindersFragment.refreshItemList();
                    } else {
                        presenter.searchForPhrase(presenter.getCurrentSearchPhrase());
                    }
                }
                if (data != null && data.hasExtra(ARG_TODO_CONVERTED_TO_SERVICE_ID)) {
                    int addedServiceId = data.getIntExtra(ARG_TODO_CONVERTED_TO_SERVICE_ID, Integer.MIN_VALUE);
                    int addedServiceVehicleId = data.getIntExtra(ARG_TODO_CONVERTED_TO_SERVICE_VEHICLE_ID, Integer.MIN_VALUE);
                    if (addedServiceId != Integer.MIN_VALUE && addedServiceVehicleId != Integer.MIN_VALUE) {
                        drawerView.selectItem(R.string.drawer_services);
                        showAllServices(addedServiceVehicleId);

                        //show the converted service in the list
                        ServicesListFragment fragment = (ServicesListFragment) getServicesFragment(addedServiceVehicleId);
                        fragment.showConvertedService(addedServiceId);
                    }
                }
                break;
            case REQ_INTRO:
                // A cancelled intro finishes the activity. With RESULT_OK but no data, nothing is
                // stored and the intro flag stays unset.
                if (resultCode == RESULT_OK) {
                    //add information about first vehicle added in intro
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    if (data != null) {
                        //store vehicle data
                        int vehicleId = data.getIntExtra(ARG_VEHICLE_ID, Integer.MIN_VALUE);
                        if (drawerView != null && vehicleId != Integer.MIN_VALUE) {
                            // The id is stored before init so that restoreCurrentVehicleId inside
                            // init reads the new vehicle. Storing it also discards any cached
                            // fragments.
                            storeCurrentVehicleId(vehicleId);
                            init();
                            drawerView.setCurrentVehicle(vehicleId);
                        }

                        //store locale
                        Locale locale = (Locale) data.getSerializableExtra(ARG_CURRENT_LOCALE);
                        String units = data.getStringExtra(ARG_UNITS);
                        // The intro flag, locale parts and units are written together. They must
                        // be written before initializeAppSettings reads them back on the next
                        // line.
                        sharedPreferences.edit()
                                .putBoolean(PREF_KEY_INTRO_SHOWN, true)
                                .putString(PREF_KEY_LOCALE_LANGUAGE, locale.getLanguage())
                                .putString(PREF_KEY_LOCALE_COUNTRY, locale.getCountry())
                                .putString(PREF_KEY_LOCALE_VARIANT, locale.getVariant())
                                .putString(PREF_KEY_UNITS, units)
                                .commit();
                        initializeAppSettings(sharedPreferences);
                        // The tutorial runs only at this point, right after a completed intro.
                        showTutorial();
                    }
                } else {
                    finish();
                }
                break;
            // Settings, backup and like-it have no result to handle; on return the screen goes
            // back to the services view.
            case 500:
            case 600:
            case 700:
                showDefaultView();
                break;
            case 300:
                // The drawer's vehicle list is reloaded before showing services, because vehicles
                // may have been added or deleted on the manage screen.
                drawerView.refreshVehicles();
                showDefaultView();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each fragment is saved in its own try block, so a failure on one does not stop the
        // others. Only attached fragments are saved, because putFragment rejects fragments that
        // are not in this manager.
        super.onSaveInstanceState(outState);
        //store fragments
        try {
            if (servicesFragment != null && servicesFragment.isAdded()) {
                getFragmentManager().putFragment(outState, BUNDLE_SERVICES_FRAG, servicesFragment);
            }
        } catch (Exception e) {
            //fragment could not be stored, skip it
        }
        try {
            if (todosFragment != null && todosFragment.isAdded()) {
                getFragmentManager().putFragment(outState, BUNDLE_TODOS_FRAG, todosFragment);
            }
        } catch (Exception e) {
            //fragment could not be stored, skip it
        }
        try {
            if (remindersFragment != null && remindersFragment.isAdded()) {
                getFragmentManager().putFragment(outState, BUNDLE_REMINDERS_FRAG, remindersFragment);
            }
        } catch (Exception e) {
            //fragment could not be stored, skip it
        }
        try {
            if (statsFragment != null && statsFragment.isAdded()) {
                getFragmentManager().putFragment(outState, BUNDLE_STATS_FRAG, statsFragment);
            }
        } catch (Exception e) {
            //fragment could not be stored, skip it
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Whenever the activity restarts from the stopped state, any detail fragment in the dual
        // pane is dropped.
        FragmentManager fm = getFragmentManager();
        Fragment currentFragment = fm.findFragmentByTag("FRAGMENT_DUAL_PANE_TAG");
        if (currentFragment != null) {
            fm.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getFragment returns null for keys that were never stored, which leaves those fields null
        // so the fragments are created again on demand. A failure partway leaves the later fields
        // unassigned.
        try {
            servicesFragment = (ServicesListFragment) getFragmentManager().getFragment(savedInstanceState, BUNDLE_SERVICES_FRAG);
            todosFragment = (TodoListFragment) getFragmentManager().getFragment(savedInstanceState, BUNDLE_TODOS_FRAG);
            remindersFragment = (RemindersFragment) getFragmentManager().getFragment(savedInstanceState, BUNDLE_REMINDERS_FRAG);
            statsFragment = (StatsFragment) getFragmentManager().getFragment(savedInstanceState, BUNDLE_STATS_FRAG);
        } catch (Exception e) {
            //fragments could not be restored, they will be created again when needed
        }
    }

    /**
     * Updates only the drawer selection and the stored id; it does not switch the screen. Non-OK
     * results and a missing or sentinel id are ignored.
     */
    private void handleVehicleAdded(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                //store vehicle data
                int vehicleId = data.getIntExtra(ARG_VEHICLE_ID, Integer.MIN_VALUE);
                if (drawerView != null && vehicleId != Integer.MIN_VALUE) {
                    drawerView.setCurrentVehicle(vehicleId);
                    storeCurrentVehicleId(vehicleId);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: first closing the drawer, then collapsing an open search with
        // a full reload. Only when neither applies does the default back handling run.
        if (drawerView.isOpen()) {
            drawerView.hideDrawer();
        } else if (searchView != null && !searchView.isIconified()) {
            reloadAllData();
            resetSearchView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);

        // This is the only place searchView is assigned.
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        try {
            // Styles the search text field, looked up by its inner id. Styling failures leave the
            // default look in place.
            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setBackgroundColor(Color.WHITE);
            searchAutoComplete.setHintTextColor(OsUtil.getColor(this, R.color.searchHintColor));
            searchAutoComplete.setTextColor(OsUtil.getColor(this, R.color.searchTextColor));
        } catch (Exception e) {
            //styling the search field is optional, ignore failures
        }
        // Returning false lets SearchView also run its default close handling after the lists are
        // reloaded.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                reloadAllData();
                return false;
            }
        });
        // Submit is left to the default handling. Every text change, including the empty string,
        // goes straight to the presenter as a live search.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //nothing
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                presenter.searchForPhrase(newText);
                return true;
            }
        });

        return true;
    }

    @Override
    public void showAddVehicleView() {
        // The result arrives under REQ_ADD_VEHICLE.
        startActivityForResult(AddVehicleActivity.getLaunchIntent(this), REQ_ADD_VEHICLE);
    }

    @Override
    public void showManageVehiclesView() {
        // On return, request code 300 makes onActivityResult reload the drawer's vehicles and show
        // the services view.
        startActivityForResult(VehicleListActivity.getLaunchIntent(this), 300);
    }

    @Override
    public void showAllServices(final int vehicleId) {
        firebaseHelper.logUserViewsItemList("all services screen");
        presenter.getVehicleName(vehicleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        drawerView.selectServices();
                        drawerView.hideDrawer();
                        toolbar.setTitle(getString(R.string.activity_header_services, s));
                        showFragment(getServicesFragment(vehicleId));
                    }
                });
        fab.show();
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
        resetSearchView();
    }

    @Override
    public void showAllTodos(final int vehicleId) {
        MotoManagerApplication.get(this).getAdHelper().showInterstitialAd(AdHelper.ShowAdProbability.Rare);
        firebaseHelper.logUserViewsItemList("all todos screen");
        presenter.getVehicleName(vehicleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        drawerView.selectTodos();
                        drawerView.hideDrawer();
                        toolbar.setTitle(getString(R.string.activity_header_todo, s));
                        showFragment(getTodosFragment(vehicleId));
                    }
                });
        fab.show();
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
        resetSearchView();
    }

    @Override
    public void showAllReminders(final int vehicleId) {
        MotoManagerApplication.get(this).getAdHelper().showInterstitialAd(AdHelper.ShowAdProbability.Rare);
        firebaseHelper.logUserViewsItemList("all reminders screen");
        presenter.getVehicleName(vehicleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        drawerView.selectReminders();
                        drawerView.hideDrawer();
                        toolbar.setTitle(getString(R.string.activity_header_reminders, s));
                        showFragment(getRemindersFragment(vehicleId));
                    }
                });
        // The add button is hidden for reminders, but search stays available.
        fab.hide();
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
        }
        resetSearchView();
    }

    @Override
    public void showStatistics(final int vehicleId) {
        MotoManagerApplication.get(this).getAdHelper().showInterstitialAd(AdHelper.ShowAdProbability.Normal);
        firebaseHelper.logUserViewsItemList("statistics screen");
        presenter.getVehicleName(vehicleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        drawerView.selectStatistics();
                        drawerView.hideDrawer();
                        toolbar.setTitle(getString(R.string.activity_header_stats, s));
                        showFragment(getStatsFragment(vehicleId));
                    }
                });
        fab.hide();
        if (searchView != null) {
            // INVISIBLE hides the search action on the statistics screen while it keeps its space
            // in the toolbar.
            searchView.setVisibility(View.INVISIBLE);
        }
        resetSearchView();
    }

    @Override
    public void showAddNewService(int vehicleId, View fab) {
        firebaseHelper.logUserSelectContent("add new service");
        // Any active search is cancelled first, so the list is unfiltered when the new item comes
        // back.
        cancelSearch();
        // The launch position is the centre of the fab in window coordinates. For example, a
        // 112-pixel fab at (900, 1600) gives (956, 1656).
        int location[] = {0, 0};
        fab.getLocationInWindow(location);
        int clickX = location[0] + fab.getMeasuredWidth() / 2;
        int clickY = location[1] + fab.getMeasuredHeight() / 2;
        // Passes null because there is no existing service. The result comes back under request
        // code 400.
        startActivityForResult(ShowServiceActivity.getLaunchIntent(
                this,
                GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew,
                vehicleId, null, clickX, clickY),
                400);
    }

    @Override
    public void showAddNewTodo(int vehicleId, View fab) {
        firebaseHelper.logUserSelectContent("add new todo");
        cancelSearch();
        int location[] = {0, 0};
        fab.getLocationInWindow(location);
        int clickX = location[0] + fab.getMeasuredWidth() / 2;
        int clickY = location[1] + fab.getMeasuredHeight() / 2;
        startActivityForResult(
                ShowTodoActivity.getLaunchIntent(this,
                        GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.AddNew,
                        vehicleId, Integer.MIN_VALUE, clickX, clickY),
                410);
    }

    @Override
    public void showItem(@NonNull ModelBase item, View sourceView, int inSourceX, int inSourceY) {
        // The click position is the source view's window position plus the offset inside it. For
        // example, a row at (0, 400) touched at (120, 30) gives (120, 430).
        int location[] = {0, 0};
        sourceView.getLocationInWindow(location);
        int clickX = location[0];
        int clickY = location[1];
        clickX += inSourceX;
        clickY += inSourceY;
        boolean isDualPane = findViewById(R.id.item_detail_container) != null;
        if (item instanceof Service) {
            firebaseHelper.logUserSelectContent("service details");
            // In dual-pane mode, the detail container gets a read-only fragment under
            // FRAGMENT_DUAL_PANE_TAG, the tag that onRestart and onActivityResult remove. In
            // single-pane mode, a full screen opens instead.
            if (isDualPane) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.item_detail_container,
                                ShowExistingServiceFragment.newInstance(item.id, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly),
                                "FRAGMENT_DUAL_PANE_TAG")
                        .commit();
            } else {
                startActivityForResult(
                        ShowServiceActivity.getLaunchIntent(
                                this,
                                GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly,
                                item.vehicle.id, (Service) item, clickX, clickY),
                        400);
            }
        } else if (item instanceof Todo) {
            firebaseHelper.logUserSelectContent("todo details");
            if (isDualPane) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.item_detail_container,
                                ShowExistingTodoFragment.newInstance(item.id, GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly),
                                "FRAGMENT_DUAL_PANE_TAG")
                        .commit();
            } else {
                startActivityForResult(
                        ShowTodoActivity.getLaunchIntent(
                                this,
                                GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ReadOnly,
                                item.vehicle.id, item.id, clickX, clickY),
                        410);
            }
        } else {
            Log.w("MainActivity", "Item type not recognized, call skipped.");
        }
    }

    @Override
    public void showSettings() {
        firebaseHelper.logUserSelectContent("settings screen");
        startActivityForResult(SettingsActivity.getLaunchIntent(this), 500);
    }

    @Override
    public void showDataBackup() {
        firebaseHelper.logUserSelectContent("data backup screen");
        startActivityForResult(BackupActivity.getLaunchIntent(this), 600);
    }

    @Override
    public void showSearchResult(List<ModelBase> modelBaseList) {
        if (modelBaseList != null && !modelBaseList.isEmpty()) {
            boolean isService = modelBaseList.get(0) instanceof Service;
            boolean isTodo = modelBaseList.get(0) instanceof Todo;
            firebaseHelper.logCustomEvent("SHOW_SEARCH_RESULT", "showing search result, isService: " + isService + ", isTodo: " + isTodo);
            if (isService && servicesFragment != null) {
                servicesFragment.showSearchResult(modelBaseList);
            }
            if (isTodo && todosFragment != null) {
                todosFragment.showSearchResult(modelBaseList);
            }
            if (isTodo && remindersFragment != null) {
                remindersFragment.showSearchResult(modelBaseList);
            }
        } else {
            // An empty or null result sends null to every existing list fragment.
            if (servicesFragment != null) {
                servicesFragment.showSearchResult(null);
            }
            if (todosFragment != null) {
                todosFragment.showSearchResult(null);
            }
            if (remindersFragment != null) {
                remindersFragment.showSearchResult(null);
            }
        }
    }

    @Override
    public void showLikeIt() {
        firebaseHelper.logUserSelectContent("like it screen");
        startActivityForResult(LikeItActivity.getLaunchIntent(this), 700);
    }

    /**
     * These drawer methods only forward to drawerView.
     */
    @Override
    public void initializeDrawerContent() {
        drawerView.initializeContent();
    }

    @Override
    public void setAvailableVehicles(List<Vehicle> vehicles) {
        drawerView.setAvailableVehicles(vehicles);
    }

    @Override
    public void hideDrawer() {
        drawerView.hideDrawer();
    }

    @Override
    public boolean isDrawerOpen() {
        return drawerView.isOpen();
    }

    @Override
    public void setOnDrawerOpenedAction(Runnable onDrawerOpened) {
        drawerView.setOnDrawerOpenedAction(onDrawerOpened);
    }

    @Override
    public void selectServices() {
        drawerView.selectServices();
    }

    @Override
    public void selectTodos() {
        drawerView.selectTodos();
    }

    @Override
    public void selectStatistics() {
        drawerView.selectStatistics();
    }

    private void showDefaultView() {
        // Observable.empty completes at once. Its completion is routed through the main-thread
        // scheduler, so presenter.showServices runs from that scheduler rather than directly
        // inside the calling result handler.
        Observable.empty().subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NullObserver<Object>() {
                    @Override
                    public void onCompleted() {
                        presenter.showServices();
                    }
                });
    }

    private void showFragment(Fragment fragment) {
        try {
            Log.d("MainActivity", "SHOWING FRAGMENT: " + fragment.getClass());
            FragmentManager fragmentManager = getFragmentManager();
            // FRAGMENT_TAG marks the fragment currently in fragment_container.
            Fragment frag = fragmentManager.findFragmentByTag("FRAGMENT_TAG");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (frag != null) {
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .remove(frag);
            }
            // The transaction is committed only when the class changes. If the displayed fragment
            // already has the requested class, the remove is never committed and the screen stays
            // as it is; for example, asking for services while services are shown changes nothing.
            if (frag == null || frag.getClass() != fragment.getClass()) {
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .replace(R.id.fragment_container, fragment, "FRAGMENT_TAG")
                        .commitAllowingStateLoss();
            }
            //make sure ad banner is below content
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NullObserver<Object>() {
                        @Override
                        public void onCompleted() {
                            int measuredHeight = MotoManagerApplication.get(MainActivity.this).getAdHelper().getSmartBannerMeasuredHeight();
                            if (measuredHeight > 0) {
                                setFragmentsAdMargin(measuredHeight);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any failed fragment transaction is logged and swallowed, and the current screen
            // stays as it was.
            Log.w("MainActivity", "Error while performing fragment transaction", e);
        }
    }

    @Override
    public void storeCurrentVehicleId(int id) {
        // Every cached fragment is removed and set to null, so the next get*Fragment call builds a
        // new one with the new vehicle id.
        if (servicesFragment != null) {
            //invalidate all fragments already created, since the currently selected vehicle changed!
            getFragmentManager().beginTransaction().remove(servicesFragment).commit();
            servicesFragment = null;
        }
        if (todosFragment != null) {
            //invalidate all fragments already created, since the currently selected vehicle changed!
            getFragmentManager().beginTransaction().remove(todosFragment).commit();
            todosFragment = null;
        }
        if (remindersFragment != null) {
            //invalidate all fragments already created, since the currently selected vehicle changed!
            getFragmentManager().beginTransaction().remove(remindersFragment).commit();
            remindersFragment = null;
        }
        if (statsFragment != null) {
            //invalidate all fragments already created, since the currently selected vehicle changed!
            getFragmentManager().beginTransaction().remove(statsFragment).commit();
            statsFragment = null;
        }
        // The sentinel deletes the key, so restoreCurrentVehicleId returns NO_STORED_VEHICLE_ID
        // again.
        if (id == NO_STORED_VEHICLE_ID) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .remove("KEY_CURRENT_VEHICLE_ID")
                    .commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putInt("KEY_CURRENT_VEHICLE_ID", id)
                    .commit();
        }
    }

    @Override
    public void setAndShowCurrentVehicle(int vehicleId) {
        // Unlike storeCurrentVehicleId, this keeps the existing fragments and switches each one to
        // the new vehicle in place.
        if (servicesFragment != null) {
            servicesFragment.setCurrentVehicleId(vehicleId);
        }
        if (todosFragment != null) {
            todosFragment.setCurrentVehicleId(vehicleId);
        }
        if (remindersFragment != null) {
            remindersFragment.setCurrentVehicleId(vehicleId);
        }
        if (statsFragment != null) {
            statsFragment.setCurrentVehicleId(vehicleId);
        }
        drawerView.setCurrentVehicle(vehicleId);
    }

    @Override
    public void showNoVehiclesInfo() {
        // The dialog cannot be cancelled, so it closes only through one of its two buttons, each
        // of which reports to the presenter.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_no_vehicles_found_title)
                .setCancelable(false)
                .setMessage(R.string.alert_no_vehicles_found_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onUserWantsToAddNewVehicle();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onUserDoesNotWantToAddNewVehicle();
                    }
                })
                .show();
    }

    @Override
    public void close() {
        finish();
    }

    private int restoreCurrentVehicleId() {
        // Returns NO_STORED_VEHICLE_ID when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("KEY_CURRENT_VEHICLE_ID", NO_STORED_VEHICLE_ID);
    }

    @Override
    public MainContract.Presenter getPresenter() {
        return this.presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initializeAppSettings(SharedPreferences preferences) {
        String language = preferences.getString(PREF_KEY_LOCALE_LANGUAGE,
                Locale.getDefault().getLanguage());
        String country = preferences.getString(PREF_KEY_LOCALE_COUNTRY,
                Locale.getDefault().getCountry());
        String variant = preferences.getString(PREF_KEY_LOCALE_VARIANT,
                Locale.getDefault().getVariant());
        // Locale.setDefault changes the default for the whole process, not just this activity.
        Locale.setDefault(new Locale(language, country, variant));
        // The stored string must match a Units constant name exactly; Units.valueOf throws
        // IllegalArgumentException otherwise.
        MotoManagerApplication.appSettings.setOdometerUnits(
                Units.valueOf(preferences.getString(PREF_KEY_UNITS, Units.km.toString()))
        );
    }

    /**
     * vehicleId is used only when the fragment is created. After that, the cached instance is
     * returned whatever id is passed.
     */
    private Fragment getServicesFragment(int vehicleId) {
        if (servicesFragment == null) {
            servicesFragment = ServicesListFragment.newInstance(vehicleId);
        }
        return servicesFragment;
    }

    private Fragment getTodosFragment(int vehicleId) {
        if (todosFragment == null) {
            todosFragment = TodoListFragment.newInstance(vehicleId);
        }
        return todosFragment;
    }

    private Fragment getRemindersFragment(int vehicleId) {
        if (remindersFragment == null) {
            remindersFragment = RemindersFragment.newInstance(vehicleId);
        }
        return remindersFragment;
    }

    private Fragment getStatsFragment(int vehicleId) {
        if (statsFragment == null) {
            statsFragment = StatsFragment.newInstance(vehicleId);
        }
        return statsFragment;
    }

    private void resetSearchView() {
        if (searchView != null) {
            // Clears the query without submitting it, collapses and unfocuses the view, and clears
            // the presenter's phrase. Later result handlers then reload the lists instead of
            // repeating a search. The lists themselves are not refreshed here.
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.clearFocus();
            searchView.setFocusable(false);
            presenter.setCurrentSearchPhrase(null);
        }
    }

    private void reloadAllData() {
        // The phrase is cleared first, then every existing list fragment is refreshed. Statistics
        // are not part of the search and are left alone.
        presenter.setCurrentSearchPhrase(null);
        if (servicesFragment != null) {
            servicesFragment.refreshItemList();
        }
        if (todosFragment != null) {
            todosFragment.refreshItemList();
        }
        if (remindersFragment != null) {
            remindersFragment.refreshItemList();
        }
    }

    private void cancelSearch() {
        // Acts only when the search is expanded, so calling it at other times does nothing.
        if (searchView != null && !searchView.isIconified()) {
            reloadAllData();
            resetSearchView();
        }
    }

    private void setFragmentsAdMargin(Integer height) {
        // Only fragments created so far receive the height. showFragment applies it again after a
        // fragment is shown.
        if (servicesFragment != null) {
            servicesFragment.setAdViewBannerHeight(height);
        }
        if (todosFragment != null) {
            todosFragment.setAdViewBannerHeight(height);
        }
        if (remindersFragment != null) {
            remindersFragment.setAdViewBannerHeight(height);
        }
        if (statsFragment != null) {
            statsFragment.setAdViewBannerHeight(height);
        }
    }

    private void showTutorial() {
        // Queued on the toolbar so the targets are looked up after the current pass. The steps run
        // in a chain: navigation icon, then search item, then fab, then the drawer opens. Each
        // step starts when the previous target is dismissed, whether or not the user dismissed it.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                TapTargetView.showFor(MainActivity.this,
                        TapTarget.forToolbarNavigationIcon(toolbar,
                                getString(R.string.tutorial_menu_title),
                                getString(R.string.tutorial_menu_subtitle)
                        ),
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                super.onTargetDismissed(view, userInitiated);
                                TapTargetView.showFor(MainActivity.this,
                                        TapTarget.forToolbarMenuItem(toolbar, R.id.action_search,
                                                getString(R.string.tutorial_search_title),
                                                getString(R.string.tutorial_search_subtitle)
                                        ),
                                        new TapTargetView.Listener() {
                                            @Override
                                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                                super.onTargetDismissed(view, userInitiated);
                                                TapTargetView.showFor(MainActivity.this,
                                                        TapTarget.forView(fab,
                                                                getString(R.string.tutorial_fab_title),
                                                                getString(R.string.tutorial_fab_subtitle)
                                                        ).transparentTarget(true),
                                                        new TapTargetView.Listener() {
                                                            @Override
                                                            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                                                super.onTargetDismissed(view, userInitiated);
                                                                drawerView.openDrawer();
                                                            }
                                                        }
                                                );
                                            }
                                        }
                                );
                            }
                        }
                );
            }
        });
    }

    /**
     * The service id is recorded before launching edit mode, so the 400 result re-selects this
     * service in the detail pane. A null service is ignored.
     */
    public void showServiceInDualPane(Service service, int sourceX, int sourceY) {
        if (service != null) {
            serviceToPreviewInDualPane = service.id;
            startActivityForResult(
                    ShowServiceActivity.getLaunchIntent(
                            this,
                            GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit,
                            service.vehicle.id, service, sourceX, sourceY),
                    400);
        }
    }

    public void showTodoInDualPane(Todo todo, int sourceX, int sourceY) {
        if (todo != null) {
            todoToPreviewInDualPane = todo.id;
            startActivityForResult(
                    ShowTodoActivity.getLaunchIntent(
                            this,
                            GenericItemContract.ShowGenericItemActivityPresenter.ShowGenericItemModes.ForceEdit,
                            todo.vehicle.id, todo.id, sourceX, sourceY),
                    410);
        }
    }
}
