package com.mm.motomanager.main.statistics.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mm.motomanager.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The tooltip over a highlighted bar: the bar's total as a price in the default locale's currency,
 * shown in the tvContent text of the given layout, centred above the bar.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault());

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(currencyInstance.format(e.getY()));
    }

    @Override
    public int getXOffset(float xpos) {
        // Horizontally centred on the bar.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Bottom edge at the top of the bar.
        return -getHeight();
    }
}
