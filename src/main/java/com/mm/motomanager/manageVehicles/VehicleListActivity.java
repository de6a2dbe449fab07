/*
 * Screen that lists the user's vehicles. It builds its presenter from an activity-level
 * subcomponent and hands that presenter to a RecyclerView adapter. The adapter reads items from
 * the presenter rather than keeping its own list. The presenter loads the list on each start.
 * Returning from the add or edit screens makes the adapter ask the presenter to reload and then
 * redraw. Item clicks go through the presenter back to showManageActivity, which opens the edit
 * screen.
 */
package com.mm.motomanager.manageVehicles;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.addVehicle.AddVehicleActivity;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.util.FirebaseHelper;

/**
 * Displays vehicle list associated with the user.
 */
public class VehicleListActivity extends AppCompatActivity implements ManageVehiclesContract.VehicleListView {

    /**
     * Request code used when adding a vehicle
     */
    public static final int REQ_ADD_VEHICLE = 200;
    /**
     * Request code used when editing a vehicle
     */
    public static final int REQ_EDIT_VEHICLE = 100;

    private ManageVehiclesContract.VehicleListPresenter presenter;
    private VehicleListAdapter adapter;
    private FirebaseHelper firebaseHelper;

    /**
     * Used to start this activity from another activity.
     */
    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, VehicleListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Analytics helper set up and view event logged before super.onCreate; neither call
        // depends on the layout.
        firebaseHelper = new FirebaseHelper(this);
        firebaseHelper.logUserViewsItemList("vehicle list");

        super.onCreate(savedInstanceState);
        // Passing this activity to the module binds it as the VehicleListView, so the presenter
        // can call back into showManageActivity.
        presenter = MotoManagerApplication.get(this).getAppComponent().plus(new ManageVehiclesModule(this))
                .getVehicleListPresenter();
        setContentView(R.layout.vehicle_list_act);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vehicleList);
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes the presenter, not a list, so item count and bindings always reflect
        // whatever list the presenter currently holds.
        adapter = new VehicleListAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads vehicles into the presenter each time the screen becomes visible, including
        // after returning from another activity.
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // reload the vehicles from the data source, then refresh the list
        switch (requestCode) {
            // Both request codes reload the list whatever the resultCode, so a cancelled add or
            // edit also triggers a refresh.
            case REQ_ADD_VEHICLE:
                // intentional fall through
            case REQ_EDIT_VEHICLE:
                adapter.forceNotifyDataSetChanged();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vehicle_list, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to handled; only unknown items fall through to super, whose answer is returned
        // instead.
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                // Uses REQ_ADD_VEHICLE so onActivityResult refreshes the list when the add screen
                // closes.
                startActivityForResult(AddVehicleActivity.getLaunchIntent(this), REQ_ADD_VEHICLE);
                break;
            case android.R.id.home:
                // Handle action bar up button
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ManageVehiclesContract.VehicleListPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void showManageActivity(Vehicle vehicle, View clickedItem) {
        // On KitKat and later the clicked row's image and name views are passed as shared
        // elements. The strings "image" and "name" are the transition names the target screen's
        // views are matched against.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Pair<View, String> imagePair = Pair.create(clickedItem.findViewById(R.id.image), "image");
            Pair<View, String> namePair = Pair.create(clickedItem.findViewById(R.id.name), "name");
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imagePair, namePair);
            startActivityForResult(EditVehicleActivity.getLaunchIntent(this, vehicle), REQ_EDIT_VEHICLE, options.toBundle());
        } else {
            startActivityForResult(EditVehicleActivity.getLaunchIntent(this, vehicle), REQ_EDIT_VEHICLE);
        }
    }
}
