/*
 * Loads one vehicle's services from MotoManagerDataSource and turns them into bar-chart and
 * pie-chart data for the statistics view. It also looks up single services or the vehicle name on
 * request. The host calls setVehicleId before start(), and start() triggers refreshData.
 * refreshData fetches the vehicle on an io thread, then requests its service list twice: one
 * stream becomes date-sorted BarChartItems and the other becomes six colour-bucket PieChartItems,
 * each delivered to the view on the main thread. showItem and getServiceFromItem map a bar back to
 * its Service through the item id; getServiceFromItem and getVehicleName block the calling thread.
 */
package com.mm.motomanager.main.statistics;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.mm.motomanager.data.ModelBase.ModelBaseContract;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.statistics.chart.BarChartItem;
import com.mm.motomanager.main.statistics.chart.PieChartItem;
import com.mm.motomanager.util.ActivityScoped;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ActivityScoped
public class StatsPresenter extends BaseObservable implements StatsContract.Presenter {
    protected MotoManagerDataSource dataSource;
    protected StatsContract.View view;

    /**
     * Only refreshData and getVehicleName read this. refreshData treats Integer.MIN_VALUE as no
     * vehicle, and the field stays 0 if setVehicleId is never called.
     */
    private int vehicleId;

    @Inject
    public StatsPresenter(StatsContract.View view, MotoManagerDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void start() {
        // Each start() reloads both charts from scratch, so setVehicleId must come first for the
        // right vehicle to be queried.
        refreshData();
    }

    @Override
    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public void showItem(BarChartItem item, final View v, final float touchX, final float touchY) {
        // The fetch runs on an io thread and the result reaches the view on the main thread; v and
        // the touch coordinates are passed through unchanged.
        dataSource.getServiceById(item.getItemId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NullObserver<Service>() {
            @Override
            public void onNext(Service t) {
                view.showItem(t, v, touchX, touchY);
            }
        });
    }

    @Override
    public Service getServiceFromItem(BarChartItem barChartItem) {
        Service service = null;
        try {
            // toBlocking().first() waits on the calling thread for the first emission. An error or
            // an empty stream throws, which the catch logs, so the method then returns null.
            service = dataSource.getServiceById(barChartItem.getItemId()).toBlocking().first();
        } catch (Exception e) {
            Log.e("StatsPresenter", "Could not find service for chart item", e);
        }
        return service;
    }

    @Override
    public String getVehicleName() {
        String vehicleName = "";
        try {
            // This blocks the same way; any failure, including a NullPointerException from a null
            // vehicle, leaves the empty string as the result.
            Vehicle vehicle = dataSource.getVehicleById(this.vehicleId).toBlocking().first();
            vehicleName = vehicle.displayName;
        } catch (Exception e){}
        return vehicleName;
    }

    private void refreshData() {
        // Integer.MIN_VALUE is the marker for no vehicle, and it skips both chart loads entirely.
        if (vehicleId == Integer.MIN_VALUE) {
            Log.w("StatsPresenter", "Current vehicleId is null, skipping call");
        } else {
            dataSource.getVehicleById(vehicleId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new NullObserver<Vehicle>() {
                @Override
                public void onNext(final Vehicle vehicle) {
                    // A null vehicle means neither chart is requested, so the view keeps its
                    // previous data.
                    if (vehicle != null) {
                        // The service list is requested twice, once per chart, as two separate
                        // subscriptions. Either chart can therefore arrive first, and each one's
                        // result is handled on its own.
                        dataSource.getAllServices(vehicle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<List<Service>, List<BarChartItem>>() {
                            @Override
                        public List<BarChartItem> call(List<Service> services) {
                            // Returning null for a missing or empty list makes onNext below skip
                            // setBarChartData.
                            if (services == null || services.size() == 0) return null;
                            // This sorts the emitted list in place, ascending by displayDate, so
                            // services dated d3, d1, d2 become bars d1, d2, d3.
                            Collections.sort(services, new Comparator<Service>() {
                                @Override
                                public int compare(Service o1, Service o2) {
                                    return o1.displayDate.compareTo(o2.displayDate);
                                }
                            });
                            List<BarChartItem> barChartItems = new ArrayList<>(services.size());
                            for (Service s : services) {
                                // Each bar keeps the service id so showItem and getServiceFromItem
                                // can find its Service later; the price is narrowed to float for
                                // the chart.
                                BarChartItem barChartItem = new BarChartItem(s.id, s.displayName, s.displayDate, (float)s.price);
                                barChartItems.add(barChartItem);
                            }
                            return barChartItems;
                        }})
                        .subscribe(new NullObserver<List<BarChartItem>>() {
                            @Override
                            public void onNext(List<BarChartItem> barChartItems) {
                                if (barChartItems != null) {
                                    view.setBarChartData(barChartItems);
                                }
                            }
                        });

                        dataSource.getAllServices(vehicle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<List<Service>, List<PieChartItem>>() {
                            @Override
                            public List<PieChartItem> call(List<Service> services) {
                                // As for the bar chart, null here means setPieChartData is not
                                // called.
                                if (services == null || services.size() == 0) return null;
                                List<PieChartItem> pieChartItems = new ArrayList<>(services.size());

                                // There is one accumulator per known label colour, each starting
                                // at zero; the orange bucket is held in the variable yellow.
                                PieChartItem red = new PieChartItem(0, ModelBaseContract.COLOR_RED);
                                PieChartItem yellow = new PieChartItem(0, ModelBaseContract.COLOR_ORANGE);
                                PieChartItem green = new PieChartItem(0, ModelBaseContract.COLOR_GREEN);
                                PieChartItem blue = new PieChartItem(0, ModelBaseContract.COLOR_BLUE);
                                PieChartItem violet = new PieChartItem(0, ModelBaseContract.COLOR_VIOLET);
                                // services without a label are shown in light grey
                                PieChartItem noLabel = new PieChartItem(0, Color.LTGRAY);
                                for (Service s : services) {
                                    // Each service adds its price to exactly one bucket, and any
                                    // labelColor not equal to the five constants falls to noLabel.
                                    // For example, red 10 and red 5 plus an unlabelled 7 give red
                                    // 15, noLabel 7 and zero for the rest.
                                    if (s.labelColor == ModelBaseContract.COLOR_RED) {
                                        red.setTotalCost(red.getTotalCost() + s.price);
                                    } else if (s.labelColor == ModelBaseContract.COLOR_ORANGE) {
                                        yellow.setTotalCost(yellow.getTotalCost() + s.price);
                                    } else if (s.labelColor == ModelBaseContract.COLOR_GREEN) {
                                        green.setTotalCost(green.getTotalCost() + s.price);
                                    } else if (s.labelColor == ModelBaseContract.COLOR_BLUE) {
                                        blue.setTotalCost(blue.getTotalCost() + s.price);
                                    } else if (s.labelColor == ModelBaseContract.COLOR_VIOLET) {
                                        violet.setTotalCost(violet.getTotalCost() + s.price);
                                    } else {
                                        noLabel.setTotalCost(noLabel.getTotalCost() + s.price);
                                    }
                                }
                                // All six items are added in this fixed order even when a total is
                                // zero, so the list always has six entries in the same colour
                                // order.
                                pieChartItems.add(red);
                                pieChartItems.add(yellow);
                                pieChartItems.add(green);
                                pieChartItems.add(blue);
                                pieChartItems.add(violet);
                                pieChartItems.add(noLabel);

                                return pieChartItems;
                            }})
                        .subscribe(new NullObserver<List<PieChartItem>>() {
                            @Override
                            public void onNext(List<PieChartItem> pieChartItems) {
                                if (pieChartItems != null) {
                                    view.setPieChartData(pieChartItems);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

}
