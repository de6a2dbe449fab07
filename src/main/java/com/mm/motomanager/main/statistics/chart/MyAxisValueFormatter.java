/*
 * Formats chart axis values as currency in the device's default locale.
 */
package com.mm.motomanager.main.statistics.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.NumberFormat;
import java.util.Locale;

public class MyAxisValueFormatter implements AxisValueFormatter {

    /**
     * The locale is captured when the formatter is created, so 1234.5 in a US locale gives
     * $1,234.50 even if the locale changes later.
     */
    private NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault());
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return currencyInstance.format(value);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
