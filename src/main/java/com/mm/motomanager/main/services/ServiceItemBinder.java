/*
 * Fills one service list row through a ServiceItemProvider that supplies the context and views.
 * Each bind method reads Service fields and writes to one view, so the caller decides which parts
 * to refresh.
 */
package com.mm.motomanager.main.services;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.util.OsUtil;

import java.text.NumberFormat;
import java.util.Locale;

public class ServiceItemBinder {

    /**
     * A katakana middle dot with a space on each side, placed between detail parts.
     */
    private static final String DETAILS_SEPARATOR = " \u30fb ";

    private ServiceItemProvider itemProvider;

    public ServiceItemBinder(ServiceItemProvider itemProvider) {
        this.itemProvider = itemProvider;
    }

    public void bindImageColorFilters() {
        itemProvider.getRootView()
                .setBackgroundColor(OsUtil.getColor(itemProvider.getContext(), R.color.listItemBackground));
        itemProvider.getImage().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The label is always made visible. Colour 0 is tinted with the list background colour so that
     * it blends in. Any exception is logged without its stack trace.
     */
    public void bindLabelColor(Service service) {
        try {
            itemProvider.getLabel().setVisibility(View.VISIBLE);
            if (service.labelColor == 0) {
                itemProvider.getLabel()
                        .setColorFilter(
                                OsUtil.getColor(itemProvider.getContext(), R.color.listItemBackground),
                                PorterDuff.Mode.SRC_ATOP);
            } else {
                itemProvider.getLabel()
                        .setColorFilter(service.labelColor, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            Log.e("ServiceItemBinder", "Error while parsing label color");
        }
    }

    public void bindDetails(Service service) {
        StringBuilder details = new StringBuilder();
        if (service.displayDate != null && service.displayDate.compareTo(Todo.NO_DATE) != 0) {
            details.append(DateFormat.getDateFormat(itemProvider.getContext())
                                     .format(service.displayDate))
                   .append(DETAILS_SEPARATOR);
        }
        if (service.odometer != 0) {
            // %d with the default locale may use localized digits.
            details.append(String.format("%d", service.odometer))
                   .append(" ")
                   .append(MotoManagerApplication.appSettings.getOdometerUnits().toString())
                   .append(DETAILS_SEPARATOR);
        }
        if (service.price != 0) {
            details.append(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(service.price));
        }
        String detailsText = details.toString();
        if (detailsText.endsWith(DETAILS_SEPARATOR)) {
            // Takes the substring from the builder, which holds the same text as detailsText.
            detailsText = details.substring(0, detailsText.length() - DETAILS_SEPARATOR.length());
        }
        itemProvider.getDetails().setText(detailsText);
    }

    public void bindName(Service service) {
        itemProvider.getName().setText(service.displayName);
    }

    /**
     * Implemented by the row that owns the views, letting the binder work without knowing the row
     * class.
     */
    public interface ServiceItemProvider {
        Context getContext();

        ImageView getImage();

        ImageView getLabel();

        TextView getName();

        TextView getDetails();

        View getRootView();
    }
}
