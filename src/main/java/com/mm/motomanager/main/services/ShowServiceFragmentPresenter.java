/*
 * Abstract base for service detail presenters: it edits a Service held in a field, writing text
 * changes for cost, notes, odometer and name straight into it. Bindable getters expose the
 * service, its date and localized error messages, and notifyPropertyChanged tells the binding when
 * to refresh them. validateFields raises the name and date error flags. Editing the name clears
 * the name flag, and picking a date of today or earlier clears the date flag. While service is
 * null every handler does nothing, so a subclass must assign it.
 */
package com.mm.motomanager.main.services;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.databinding.Bindable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.mm.motomanager.BR;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.main.generic.GenericItemContract;
import com.mm.motomanager.main.generic.ShowGenericItemFragmentPresenter;

import java.util.Calendar;
import java.util.Date;

public abstract class ShowServiceFragmentPresenter extends ShowGenericItemFragmentPresenter implements ServicesContract.ShowServiceFragmentPresenter {

    protected Service service;
    /**
     * Set only when a date is picked in this presenter; validateFields needs it even if
     * displayDate already holds a value.
     */
    protected boolean dateSet;
    protected boolean showDateError;
    private boolean showNameError;

    public ShowServiceFragmentPresenter(GenericItemContract.ShowGenericItemFragmentView view, MotoManagerDataSource dataSource) {
        super(view, dataSource);
    }

    @Override
    @Bindable
    public ModelBase getItem() {
        return service;
    }

    @Override
    public void onCostChanged(CharSequence s, int start, int before, int count) {
        if (service != null) {
            try {
                // Empty text stores 0.0; text that fails to parse, such as "1,5", is only logged,
                // and the previous price stays.
                if (s.toString().isEmpty())
                    service.price = 0.0;
                else
                    service.price = Double.parseDouble(s.toString());
            } catch (NumberFormatException nfe) {
                Log.e("ShowServiceFragmentPres", "Error while parsing price", nfe);
            }
        }
    }

    @Override
    public void onServiceDetailsChanged(CharSequence s, int start, int before, int count) {
        if (service != null) {
            service.userNote = s.toString();
        }
    }

    @Override
    public void onOdometerChanged(CharSequence s, int start, int before, int count) {
        if (service != null) {
            try {
                // Same rules as cost: empty text gives 0, and "12.5" or a number beyond the int
                // range is logged and leaves the old odometer.
                if (s.toString().isEmpty())
                    service.odometer = 0;
                else
                    service.odometer = Integer.parseInt(s.toString());
            } catch (NumberFormatException nfe) {
                Log.e("ShowServiceFragmentPres", "Error while parsing odometer", nfe);
            }
        }
    }

    @Override
    public void changeDate(final View view) {
        if (service != null) {
            // The current moment: it sets the picker's initial day, serves as the upper bound, and
            // supplies the time of day kept in the chosen date.
            final Calendar calendar = Calendar.getInstance();

            DatePickerDialog datePicker = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(Calendar.YEAR, year);
                    newDate.set(Calendar.MONTH, monthOfYear);
                    newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Copying the time fields makes the check compare days only: picking today
                    // gives 0 and is accepted, while tomorrow gives a positive result and is
                    // rejected.
                    newDate.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                    newDate.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                    newDate.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                    newDate.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
                    int compared = newDate.compareTo(calendar);
                    if (compared <= 0) {
                        // Only the day changes, so displayDate becomes the chosen day at the
                        // current time.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        service.displayDate = calendar.getTime();

                        dateSet = true;
                        // BR.dateError is raised each time showDateError changes, here and in
                        // validateFields.
                        notifyPropertyChanged(BR.serviceDate);

                        showDateError = false;
                        notifyPropertyChanged(BR.dateError);
                    } else {
                        // A future date opens a dialog whose OK button calls changeDate again, so
                        // the picker reopens until an allowed date is chosen.
                        new AlertDialog.Builder(view.getContext())
                                .setTitle(R.string.dialog_title_add_service_wrong_date)
                                .setMessage(R.string.dialog_add_service_wrong_date)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        changeDate(view);
                                    }
                                })
                                .show();
                    }
                }
            },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            datePicker.show();
        }
    }

    @Override
    @Bindable
    public Service getService() {
        return (Service) getItem();
    }

    @Override
    @Bindable
    public Date getServiceDate() {
        return service == null ? null : service.displayDate;
    }

    @Override
    @Bindable
    public String getNameError() {
        // Gives the localized message while the flag is set and null otherwise; getDateError
        // follows the same pattern.
        return this.showNameError ? view.getContext().getString(R.string.add_service_empty_name_error) : null;
    }

    @Override
    @Bindable
    public String getDateError() {
        return this.showDateError ? view.getContext().getString(R.string.add_service_empty_date_error) : null;
    }

    @Override
    protected void setLabelColor(int colorInt) {
        // The colour is stored, and the parent is told, only when a service exists.
        if (service != null) {
            service.labelColor = colorInt;
            super.setLabelColor(colorInt);
        }
    }

    @Override
    public void handleItemNameChanged(CharSequence s, int start, int before, int count) {
        if (service != null) {
            // Any edit clears the name error, even one that leaves the name empty; only
            // validateFields sets it again.
            this.showNameError = false;
            service.displayName = s.toString();
            notifyPropertyChanged(BR.service);
            notifyPropertyChanged(BR.nameError);
        }
    }

    @Override
    protected boolean validateFields() {
        boolean isValid = false;

        // With no service, both flags are set but no change is notified, and the result is false.
        if (service == null) {
            this.showDateError = true;
            this.showNameError = true;
        } else {
            if (service.displayName == null || service.displayName.isEmpty()) {
                this.showNameError = true;
                notifyPropertyChanged(BR.nameError);
            }

            // Fails if the picker was never used in this presenter, even when the service already
            // has a date.
            if (service.displayDate == null || !dateSet) {
                this.showDateError = true;
                notifyPropertyChanged(BR.dateError);
            }

            // Flags can still be set from an earlier failed check, so the result is valid only
            // after each raised error has been cleared by an edit.
            if (!this.showNameError && !this.showDateError)
                isValid = true;
        }

        return isValid;
    }
}
