package com.mm.motomanager.main.statistics.chart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shows a chart value as a price in the currency of the default locale, read once when the
 * formatter is created (like MyAxisValueFormatter).
 */
public class PriceValueFormatter implements ValueFormatter {

    private NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault());

    public PriceValueFormatter(Context context) {
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return currencyInstance.format(value);
    }
}
