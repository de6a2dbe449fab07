/*
 * Defines the statistics screen's view and presenter. Once given a vehicle id, the presenter sends
 * pie and bar chart item lists to the view, maps a bar chart item back to its Service, and asks
 * the view to show an item from a given icon view and x/y position. The presenter is also a
 * data-binding Observable.
 */
package com.mm.motomanager.main.statistics;

import android.databinding.Observable;

import com.mm.motomanager.BasePresenter;
import com.mm.motomanager.BaseView;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.main.statistics.chart.BarChartItem;
import com.mm.motomanager.main.statistics.chart.PieChartItem;

import java.util.List;

public interface StatsContract {

    interface View extends BaseView<Presenter> {

        void setPieChartData(List<PieChartItem> pieChartItems);

        void setBarChartData(List<BarChartItem> barChartItems);

        void showItem(ModelBase item, android.view.View icon, float x, float y);
    }

    interface Presenter extends BasePresenter, Observable {

        void setVehicleId(int id);

        String getVehicleName();

        Service getServiceFromItem(BarChartItem entry);

        void showItem(BarChartItem entry, android.view.View icon, float x, float y);
    }
}
