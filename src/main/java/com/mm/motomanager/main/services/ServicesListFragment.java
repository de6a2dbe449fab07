/*
 * Fragment that hosts the RecyclerView of services for one vehicle. onCreateView gets the
 * presenter from the application component through a MainModule built around this fragment, then
 * wires up the adapter and the sticky header decoration; onStart passes the vehicle id to the
 * presenter and starts it. A click travels from the adapter to presenter.onItemClick and back to
 * showItem here, which moves the row highlight and forwards the service to MainActivity.
 * performClickOnItem reloads the data, finds the item and replays a click on it in two delayed
 * steps, a scroll followed by the click.
 */
package com.mm.motomanager.main.services;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.MainModule;
import com.mm.motomanager.util.OsUtil;

import java.util.List;

public class ServicesListFragment extends Fragment implements ServicesContract.ServicesListView {

    private ServicesContract.ServiceListPresenter presenter;

    private RecyclerView recyclerView;
    private ServiceListAdapter serviceListAdapter;
    private StickyHeaderDecoration decor;

    private int vehicleId;
    private static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";
    /**
     * Adapter position of the highlighted row; it stays -1 until the first showItem call.
     */
    private int currentSelectedPosition = -1;
    private static final String TAG = "ServicesListFragment";

    public static ServicesListFragment newInstance(int vehicleId) {
        ServicesListFragment fragment = new ServicesListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives activity recreation, but its views are still rebuilt in
        // onCreateView.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Falls back to Integer.MIN_VALUE when the argument is missing. The presenter treats that
        // value as no vehicle and skips loading.
        vehicleId = getArguments().getInt(ARG_VEHICLE_ID, Integer.MIN_VALUE);

        // The presenter comes from a subcomponent built with a MainModule that wraps this
        // fragment.
        presenter = MotoManagerApplication.get(getActivity()).getAppComponent()
                .plus(new MainModule(this)).getServicesListPresenter();

        // Set up the view
        View root = inflater.inflate(R.layout.items_list_frag, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.itemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        serviceListAdapter = new ServiceListAdapter(presenter);
        recyclerView.setAdapter(serviceListAdapter);

        decor = new StickyHeaderDecoration(serviceListAdapter);
        // Index 0 puts the header decoration first among the list's decorations.
        recyclerView.addItemDecoration(decor, 0);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setVehicleId already reloads when the id changes, and start reloads again, so a changed
        // id can cause two loads.
        presenter.setVehicleId(vehicleId);
        presenter.start();
    }

    @Override
    public ServicesContract.ServiceListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showItem(int position, ModelBase service, View clickedItem, int touchX, int touchY) {
        // The previous position is used to reset the old row's background. The clicked row's label
        // is made visible first, and selectItem may then hide it again.
        deselectItem(clickedItem, currentSelectedPosition);
        selectItem(service, clickedItem);
        MainActivity activity = OsUtil.getActivity(this, MainActivity.class);
        if(activity != null) {
            activity.showItem(service, clickedItem, touchX, touchY);
        }
        currentSelectedPosition = position;
    }

    private void selectItem(ModelBase service, View view) {
        try {
            // A selected row whose service has labelColor 0 has its label view hidden.
            if (service.labelColor == 0) {
                view.findViewById(R.id.label).setVisibility(View.GONE);
            }
            view.setBackgroundColor(OsUtil.getColor(view.getContext(), R.color.listItemSelectedBackground));
        } catch(Exception e) {
            Log.w(TAG, "Error while selecting item");
        }
    }

    private void deselectItem(View view, int position) {
        try {
            view.findViewById(R.id.label).setVisibility(View.VISIBLE);
            // When no row was selected yet (-1) or the previous row is off screen,
            // findViewByPosition yields null, and the catch below logs it without resetting any
            // background.
            recyclerView.getLayoutManager().findViewByPosition(position).setBackgroundColor(
                    OsUtil.getColor(view.getContext(), R.color.listItemBackground));
        } catch(Exception e) {
            Log.w(TAG, "Error while selecting item");
        }
    }

    @Override
    public void refreshItemList() {
        try {
            // The callback runs after the presenter has replaced the list and notified the view,
            // and it notifies the adapter a second time.
            presenter.refreshData(new Runnable() {
                @Override
                public void run() {
                    try {
                        serviceListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e(TAG, "Error", e);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void notifyDataChanged() {
        serviceListAdapter.notifyDataSetChanged();
    }

    public void setCurrentVehicleId(int id) {
        // Kept for onStart, which hands the id to the presenter again. presenter is null until
        // onCreateView has run, so an id set before that is ignored.
        vehicleId = id;
        if(presenter!= null) {
            presenter.setVehicleId(id);
        }
    }

    public void showConvertedService(int convertedServiceId) {
        presenter.showConvertedService(convertedServiceId);
    }

    @Override
    public void performClickOnItem(final int itemId, final boolean scrollToItem, final int delayMs) {
        // Reloads first so that the item being searched for is in the list before it is looked up.
        presenter.refreshData(new Runnable() {
            @Override
            public void run() {
                int adapterPosition = 0;
                ModelBase service = null;
                // Linear search by id. adapterPosition ends at the index of the match, or at the
                // list size when nothing matches.
                for(ModelBase s : presenter.getServices()) {
                    if(s.id == itemId) {
                        service = s;
                        break;
                    }
                    adapterPosition++;
                }
                final int finalAdapterPosition = adapterPosition;
                if(service == null) {
                    Log.e(TAG, "Could not show converted service or perform programmatical click");
                    serviceListAdapter.notifyDataSetChanged();
                } else {
                    final ModelBase finalService = service;
                    // The callback arrives on the main thread because the presenter delivers
                    // results there, so this Handler posts to the main looper. The first delay
                    // runs the scroll, and a second delay of the same length then runs the click.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Activity activity = getActivity();
                            // The fragment may have been detached during the delay; with no
                            // activity the step is dropped.
                            if(activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // An offset of 0 places the target row at the top of the
                                        // list.
                                        if(scrollToItem) {
                                            ((LinearLayoutManager) recyclerView.getLayoutManager())
                                                    .scrollToPositionWithOffset(finalAdapterPosition, 0);
                                        }
                                        // The second wait gives the scrolled-to row time to be
                                        // laid out. Until then findViewHolderForAdapterPosition
                                        // returns null, and the catch logs the resulting
                                        // exception.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                Activity activity = getActivity();
                                                if(activity == null) {
                                                    return;
                                                }
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            View view = recyclerView.findViewHolderForAdapterPosition(finalAdapterPosition).itemView;
                                                            // The click is simulated at the row's centre; for
                                                            // example, a 1080 by 200 row gives a touch point of
                                                            // (540, 100).
                                                            showItem(finalAdapterPosition, finalService, view, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                                                        } catch (Exception e) {
                                                            Log.e(TAG, "Exception when performing programmatical click", e);
                                                        }
                                                    }
                                                });
                                            }
                                        }, delayMs);
                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception when performing programmatical scroll", e);
                                    }
                                }
                            });
                        }
                    }, delayMs);
                }
            }
        });
    }

    public void showSearchResult(List<ModelBase> items) {
        presenter.showSearchResult(items);
    }

    /**
     * Sets the bottom padding to the banner's height so that the last rows can scroll above the
     * banner. Before onCreateView the list does not exist yet, and the call does nothing.
     */
    public void setAdViewBannerHeight(int adViewMeasuredHeight) {
        if (recyclerView != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), adViewMeasuredHeight);
        }
    }
}
