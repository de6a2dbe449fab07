/*
 * Loads the services of the current vehicle and groups them under relative date headers for the
 * list. refreshData fetches the vehicle and then its services, replaces the list, rebuilds the
 * header texts and the item-to-header map, tells the view to redraw and runs an optional callback.
 * A search result replaces the list the same way without a fetch. The adapter reads the services,
 * header indices and header texts from this shared state, so the two header structures have to be
 * rebuilt each time the list changes.
 */
package com.mm.motomanager.main.services;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;

import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScoped
public class ServicesListPresenter extends BaseObservable implements ServicesContract.ServiceListPresenter {

    /**
     * Integer.MIN_VALUE means no vehicle is set yet, and refreshData returns early.
     */
    private int vehicleId = Integer.MIN_VALUE;
    protected List<ModelBase> services = new ArrayList<>();
    /**
     * Distinct header texts in the order they first appear; itemHeaderMapping maps each item index
     * to an index in this list.
     */
    private List<String> headerStrings = new ArrayList<>();
    private Map<Integer, Integer> itemHeaderMapping = new HashMap<>();

    protected MotoManagerDataSource dataSource;

    protected ServicesContract.ServicesListView view;
    private final Context appContext;

    @Inject
    public ServicesListPresenter(ServicesContract.ServicesListView view, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;

        this.view = view;
        appContext = view.getContext().getApplicationContext();
    }

	@Override
	public void start() {
        refreshData();
	}

    @Override
    public void refreshData() {
        refreshData(null);
    }

    @Override
    public void refreshData(final Runnable successCallback) {
        if (vehicleId == Integer.MIN_VALUE) {
            Log.w("ServicesListPresenter", "Current vehicleId is null, skipping call");
            return;
        }

        Observable<Vehicle> vehicleObservable = dataSource.getVehicleById(vehicleId);

        final ServicesListPresenter presenter = this;

        // The trampoline scheduler runs the vehicle lookup on the calling thread instead of a
        // background one.
        vehicleObservable.subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline())
                .subscribe(new NullObserver<Vehicle>() {
                    @Override
                    public void onNext(Vehicle vehicle) {
                        if (vehicle != null) {
                            Observable<List<Service>> servicesObservable = dataSource.getAllServices(vehicle);

                            servicesObservable.subscribeOn(Schedulers.trampoline())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new NullObserver<List<Service>>() {
                                        @Override
                                        public void onNext(List<Service> services) {
                                            if (!CollectionUtils.isEmpty(services)) {
                                                // The double cast reuses the returned list object
                                                // under the ModelBase element type.
                                                presenter.services = (List<ModelBase>) (List) services;
                                                prepareHeadersMapping();
                                            } else {
                                                // A null or empty result replaces the list without
                                                // rebuilding the header structures.
                                                presenter.services = new ArrayList<ModelBase>(0);
                                            }
                                            view.notifyDataChanged();
                                            if (successCallback != null) {
                                                successCallback.run();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    private void prepareHeadersMapping() {
        headerStrings.clear();
        itemHeaderMapping.clear();
        // Each cut-off is measured back from now. For example, on 15 March the first four are 8
        // March, 1 March, 15 February and 15 January.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        c.add(Calendar.DAY_OF_YEAR, -7);
        Date weekAgo = c.getTime();

        c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_YEAR, -14);
        Date twoWeeksAgo = c.getTime();

        c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, -1);
        Date monthAgo = c.getTime();

        c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, -2);
        Date twoMonthsAgo = c.getTime();

        c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, -6);
        Date sixMonthsAgo = c.getTime();

        c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR, -1);
        Date yearAgo = c.getTime();

        c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR, -2);
        Date twoYearsAgo = c.getTime();

        int index = 0;
        // The buckets are tested from newest to oldest, and each service takes the first one it is
        // after. after is strict, so a date exactly on a cut-off falls into the next older bucket.
        // For example, a service from 20 days ago is not after twoWeeksAgo but is after monthAgo,
        // so it gets the last month header.
        for(Service s : (List<Service>) (List) services) {
            if(s.displayDate.after(weekAgo)) {
                addHeaderAndMapping(index, R.string.list_header_last_week);
            } else if(s.displayDate.after(twoWeeksAgo)) {
                addHeaderAndMapping(index, R.string.list_header_last_2_weeks);
            } else if(s.displayDate.after(monthAgo)) {
                addHeaderAndMapping(index, R.string.list_header_last_month);
            } else if(s.displayDate.after(twoMonthsAgo)) {
                addHeaderAndMapping(index, R.string.list_header_last_2_months);
            } else if(s.displayDate.after(sixMonthsAgo)) {
                addHeaderAndMapping(index, R.string.list_header_last_6_months);
            } else if(s.displayDate.after(yearAgo)) {
                addHeaderAndMapping(index, R.string.list_header_last_year);
            } else if(s.displayDate.after(twoYearsAgo)) {
                addHeaderAndMapping(index, R.string.list_header_last_2_years);
            } else {
                addHeaderAndMapping(index, R.string.list_header_older);
            }

            index++;
        }
    }

    private void addHeaderAndMapping(int index, @StringRes int resourceId) {
        String text = appContext.getString(resourceId);
        // A text is added only once, so header indices follow the order of first appearance. For
        // example, services dated 3, 10 and 4 days ago give the headers [last week, last 2 weeks]
        // and the map 0→0, 1→1, 2→0.
        if(!headerStrings.contains(text)) {
            headerStrings.add(text);
        }
        itemHeaderMapping.put(index, headerStrings.indexOf(text));
    }

    public List<Service> getServices() {
        // The unchecked cast returns the same list, viewed as Service elements.
        return (List<Service>) (List<?>) getItems();
    }

    public void showConvertedService(int convertedServiceId) {
        // Scrolls to the item and passes a delay of 500 ms, which is applied to each of the two
        // delayed steps in performClickOnItem.
        view.performClickOnItem(convertedServiceId, true, 500);
    }

    public void showSearchResult(List<ModelBase> items) {
        // A null or empty result becomes an empty list, and prepareHeadersMapping then clears both
        // header structures.
        if(items != null && !items.isEmpty()) {
            services = items;
        } else {
            services = new ArrayList<>(0);
        }
        prepareHeadersMapping();
        view.notifyDataChanged();
    }

    @Override
    public List<ModelBase> getItems() {
        return services;
    }

    public void onItemClick(int position, ModelBase service, View clickedItem, int touchX, int touchY) {
        Log.d("ServicesListPresenter", "clicked service");
        view.showItem(position, service, clickedItem, touchX, touchY);
    }

    public void setVehicleId(int vehicleId) {
        // Reloads only when the id actually changes, so setting the same id again does not fetch
        // anything.
        if(this.vehicleId != vehicleId) {
            this.vehicleId = vehicleId;
            refreshData();
        }
    }

    public long getHeaderPositionForItem(int position) {
        // When no mapping exists, every row gets header 0.
        return itemHeaderMapping.size() == 0 ? 0 : itemHeaderMapping.get(position);
    }

    public String getHeaderText(int position) {
        // An index past the end of the header list yields an empty text rather than an exception.
        return headerStrings.size() <= position ? "" : headerStrings.get(position);
    }

    @Override
    public Context getContext() {
		return view.getContext();
	}
}
