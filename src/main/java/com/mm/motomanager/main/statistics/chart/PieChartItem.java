/*
 * A mutable pie slice that pairs a colour with a running cost total, which StatsPresenter
 * accumulates through setTotalCost.
 */
package com.mm.motomanager.main.statistics.chart;

public class PieChartItem {

    private double totalCost;
    private int color;

    /**
     * The float argument widens to the double field, and StatsPresenter passes 0 as the starting
     * total.
     */
    public PieChartItem(float totalCost, int color) {
        this.totalCost = totalCost;
        this.color = color;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public int getColor() {
        return color;
    }
}
