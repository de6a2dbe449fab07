package com.mm.motomanager.main.statistics.chart;

import java.util.Date;

/**
 * One service on the bar chart: its id, name, date and price. The year and month of the bar it
 * belongs to are filled in when the items are grouped by month.
 */
public class BarChartItem {

    private int itemId;
    private String name;
    private Date date;
    private float price;
    private int year;
    private int month;

    public BarChartItem(int itemId, String name, Date date, float price) {
        this.itemId = itemId;
        this.name = name;
        this.date = date;
        this.price = price;
    }

    /**
     * The id of the Service this item stands for.
     */
    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public float getPrice() {
        return price;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Month from 1 (January) to 12.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
