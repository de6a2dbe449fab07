package com.mm.motomanager.main.statistics.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * One month on the bar chart: its year, month (1 to 12), the items of that month and the sum of
 * their prices as the bar height. A new item has no items and a height of 0.
 */
public class AggregatedChartItem {

    private int year;
    private int month;
    private float chartYValue = 0f;
    private List<BarChartItem> items = new ArrayList<>();

    public AggregatedChartItem() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public float getChartYValue() {
        return chartYValue;
    }

    public void setChartYValue(float chartYValue) {
        this.chartYValue = chartYValue;
    }

    /**
     * The list itself, so callers add the month's items to it directly.
     */
    public List<BarChartItem> getItems() {
        return items;
    }
}
