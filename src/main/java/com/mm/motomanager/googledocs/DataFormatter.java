package com.mm.motomanager.googledocs;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.mm.googledriveaccess.DataRow;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class DataFormatter {
    /**
     * Used only by the instance tab-name methods; the Observable methods use the Context passed to
     * them instead.
     */
    private Context context;
    private MotoManagerDataSource dataSource;

    public DataFormatter(Context context, MotoManagerDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    /**
     * Each list the data source emits is mapped through toDataRows, giving one row list per
     * emission with no header rows.
     */
    public Observable<List<DataRow>> getAllServicesWithoutHeaders(final Context context, Vehicle vehicle) {
        return dataSource.getAllServices(vehicle).map(new Func1<List<Service>, List<DataRow>>() {
            @Override
            public List<DataRow> call(List<Service> services) {
                return toDataRows(context, services);
            }
        });
    }

    public Observable<List<DataRow>> getAllServicesWithHeaders(final Context context, Vehicle vehicle) {
        // The header list is built eagerly when this method is called, because Observable.just
        // takes a ready value. concat then emits it before subscribing to the data source, so
        // subscribers get the three header rows as the first list and the services' rows after it.
        return Observable.concat(Observable.just(getServicesHeaderRows(context, context.getString(R.string.data_backup_sheet_header_warning_text))),
                dataSource.getAllServices(vehicle).map(new Func1<List<Service>, List<DataRow>>() {
                    @Override
                    public List<DataRow> call(List<Service> services) {
                        return toDataRows(context, services);
                    }
                }));
    }

    public Observable<List<DataRow>> getAllTodosWithoutHeaders(final Context context, Vehicle vehicle) {
        return dataSource.getAllTodos(vehicle).map(new Func1<List<Todo>, List<DataRow>>() {
            @Override
            public List<DataRow> call(List<Todo> todos) {
                return todosToDataRows(context, todos);
            }
        });
    }

    public Observable<List<DataRow>> getAllTodosWithHeaders(final Context context, Vehicle vehicle) {
        return Observable.concat(Observable.just(getTodoHeaderRows(context, context.getString(R.string.data_backup_sheet_header_warning_text))),
                dataSource.getAllTodos(vehicle).map(new Func1<List<Todo>, List<DataRow>>() {
                    @Override
                    public List<DataRow> call(List<Todo> todos) {
                        return todosToDataRows(context, todos);
                    }
                }));
    }

    public String getSheetTabNameForServices(Vehicle vehicle) {
        // DataImporter matches downloaded tab names against this exact formatted string, so a
        // services tab is tied to one vehicle by its display name.
        return context.getString(R.string.google_drive_services_sheet_name, vehicle.displayName);
    }

    public String getSheetTabNameForTodos(Vehicle vehicle) {
        return context.getString(R.string.google_drive_todos_sheet_name, vehicle.displayName);
    }

    public boolean isServicesTab(String tabName) {
        // Formatting the resource with an empty name leaves only its fixed part. Any tab whose
        // lowercased name ends in that part is accepted, whatever vehicle name comes before it. A
        // null name returns false.
        return (tabName != null)
                && tabName.toLowerCase().endsWith(context.getString(R.string.google_drive_services_sheet_name, ""));
    }

    public boolean isTodosTab(String tabName) {
        return (tabName != null)
                && tabName.toLowerCase().endsWith(context.getString(R.string.google_drive_todos_sheet_name, ""));
    }

    /**
     * Writes six cells per service in a fixed order: date, odometer, name, price, note, label
     * color. These match the titles from getServicesHeaderRows and the column positions
     * servicesFromDataRows reads back.
     */
    public static List<DataRow> toDataRows(Context context, List<Service> services) {
        ArrayList<DataRow> rows = new ArrayList<>(services.size());

        for (Service s : services) {
            DataRow dataRow = new DataRow();
            // A null date becomes an empty cell; any other date uses the device's locale short
            // date format, which tryParseDate tries first on import.
            dataRow.add((s.displayDate == null )? "" : android.text.format.DateFormat.getDateFormat(context).format(s.displayDate));
            // An odometer or price of zero is written as an empty cell, and on import an empty
            // cell turns back into 0.
            dataRow.add((s.odometer == 0) ? "" : String.valueOf(s.odometer));
            dataRow.add((s.displayName == null )? "" : s.displayName);
            dataRow.add((s.price == 0) ? "" : String.valueOf(s.price));
            dataRow.add((s.userNote == null )? "" : s.userNote);
            // The label color is always written, even 0, so column 5 is present on every exported
            // row.
            dataRow.add(String.valueOf(s.labelColor));
            rows.add(dataRow);
        }

        return rows;
    }

    /**
     * Returns three rows: the warning text alone, a blank spacer row, then the six column titles.
     */
    public static List<DataRow> getServicesHeaderRows(Context context, String warningText) {
        List<DataRow> servicesHeaderRow = new ArrayList<>();

        DataRow warningDataRow = new DataRow();
        warningDataRow.add(warningText);
        servicesHeaderRow.add(warningDataRow);

        DataRow emptyDataRow = new DataRow();
        emptyDataRow.add("");
        servicesHeaderRow.add(emptyDataRow);

        DataRow dataRow = new DataRow();
        dataRow.add(context.getString(R.string.google_drive_header_svc_date));
        // The odometer title embeds the units from app settings, and the cost title embeds the
        // default locale's currency symbol.
        dataRow.add(context.getString(R.string.google_drive_header_svc_odo, MotoManagerApplication.appSettings.getOdometerUnits()));
        dataRow.add(context.getString(R.string.google_drive_header_svc_name));
        dataRow.add(context.getString(R.string.google_drive_header_svc_cost, NumberFormat.getCurrencyInstance(Locale.getDefault()).getCurrency().getSymbol()));
        dataRow.add(context.getString(R.string.google_drive_header_svc_notes));
        dataRow.add(context.getString(R.string.google_drive_header_svc_label));
        servicesHeaderRow.add(dataRow);

        return servicesHeaderRow;
    }

    /**
     * When the user supplies the stats to the google drive, the Service doesn't have to be a perfect match.
     * There should be (minimum):
     * Date (col 0): in correct format
     * Odo (col 1): only number
     * Title (col 2): string
     * The rest is optional.
     */
    public static List<Service> servicesFromDataRows(Context context, Vehicle vehicle, List<DataRow> serviceRows) {
        // Sized for every input row, but rejected rows are never added, so the result can be
        // shorter than the input.
        ArrayList<Service> rows = new ArrayList<>(serviceRows.size());

        for (DataRow row : serviceRows) {
            try {
                List<String> rowValues = row.getValues();

                // An unparseable date throws here, and the outer catch turns that into skipping
                // the whole row.
                Date displayDate = tryParseDate(context, rowValues);

                if (displayDate == null) {
                    throw new Exception("Date format is wrong");
                }

                // Columns 1 and 2 are read without a guard, so a row with fewer than three cells
                // throws and is skipped.
                String odometer = rowValues.get(1);
                // An empty odometer becomes "0". A non-numeric one fails later at
                // Integer.parseInt, which drops the row.
                if (odometer == null || odometer.isEmpty()) {
                    odometer = "0";
                }
                String displayName = rowValues.get(2);

                // Price and note may be missing at the end of a short row;
                // IndexOutOfBoundsException falls back to "0" and "" instead of dropping the row.
                String price;
                try {
                    price = rowValues.get(3);
                    if (price == null || price.isEmpty()) {
                        price = "0";
                    }
                }catch (IndexOutOfBoundsException e) {
                    price = "0";
                }

                String userNote;
                try {
                    userNote = rowValues.get(4);
                }catch (IndexOutOfBoundsException e) {
                    userNote = "";
                }

                // The color stays 0 unless column 5 parses to one of the five listed colors or 0.
                // A missing, non-numeric or unknown value silently falls back to 0 without
                // rejecting the row.
                int labelColor = 0;
                try {
                    int newColor = Integer.parseInt(rowValues.get(5));
                    if(newColor == ModelBase.ModelBaseContract.COLOR_BLUE
                            || newColor == ModelBase.ModelBaseContract.COLOR_GREEN
                            || newColor == ModelBase.ModelBaseContract.COLOR_ORANGE
                            || newColor == ModelBase.ModelBaseContract.COLOR_RED
                            || newColor == ModelBase.ModelBaseContract.COLOR_VIOLET
                            || newColor == 0){

                        labelColor = newColor;
                    }
                }catch (Exception e){}
                // Odometer and price are parsed only here, so a bad number still drops the row.
                // For example, "12.5" becomes 12.5, but "12,50" makes Double.parseDouble throw.
                // The current time is passed next to the parsed date.
                rows.add(new Service(vehicle,
                        displayName,
                        userNote,
                        new Date(),
                        displayDate,
                        Integer.parseInt(odometer),
                        Double.parseDouble(price),
                        labelColor));

            } catch (Exception e) {
                // A row that fails only logs a warning, so one bad row does not stop the remaining
                // rows from being read.
                Log.w("DataFormatter", "Unable to parse data row " + e.toString());
            }
        }

        return rows;
    }

    public static List<DataRow> todosToDataRows(Context context, List<Todo> todos) {
        ArrayList<DataRow> rows = new ArrayList<>(todos.size());

        for (Todo t : todos) {
            DataRow dataRow = new DataRow();
            dataRow.add((t.displayDueDate == null || t.displayDueDate.compareTo(Todo.NO_DATE)==0 )? "" : android.text.format.DateFormat.getDateFormat(context).format(t.displayDueDate));
            dataRow.add((t.odometer == 0)? "" : String.valueOf(t.odometer));
            dataRow.add((t.displayName == null )? "" : t.displayName);
            dataRow.add((t.price == 0)? "" : String.valueOf(t.price));
            dataRow.add((t.userNote == null )? "" : t.userNote);
            dataRow.add(String.valueOf(t.labelColor));
            dataRow.add((t.reminderDate == null || t.reminderDate.compareTo(Todo.NO_DATE)==0)? "" :
                    t.reminderEnabled ?
                            context.getString(R.string.todo_to_service_conversion_reminder_enabled)+" "+android.text.format.DateFormat.getDateFormat(context).format(t.reminderDate) :
                            context.getString(R.string.todo_to_service_conversion_reminder_disabled)+" "+android.text.format.DateFormat.getDateFormat(context).format(t.reminderDate));
            rows.add(dataRow);
        }

        return rows;
    }

    /**
     * When the user supplies the stats to the google drive, the Todo doesn't have to be a perfect match.
     * There should be (minimum):
     * Date (col 0): falls back to Todo.NO_DATE if it can't be parsed
     * Odo (col 1): only number
     * Title (col 2): string
     * The rest is optional.
     */
    public static List<Todo> todosFromDataRows(Context context, Vehicle vehicle, List<DataRow> todoRows) {
        ArrayList<Todo> rows = new ArrayList<>(todoRows.size());

        for (DataRow row : todoRows) {
            try {
                List<String> rowValues = row.getValues();

                Date displayDueDate = tryParseDate(context, rowValues);

                if(displayDueDate == null){
                    displayDueDate = Todo.NO_DATE;
                }

                // As with services, columns 1 and 2 are required, and a non-numeric odometer drops
                // the row at Integer.parseInt.
                String odometer = rowValues.get(1);
                if (odometer == null || odometer.isEmpty()) {
                    odometer = "0";
                }
                String displayName = rowValues.get(2);

                String price;
                try {
                    price = rowValues.get(3);
                    if (price == null || price.isEmpty()) {
                        price = "0";
                    }
                }catch (IndexOutOfBoundsException e) {
                    price = "0";
                }

                String userNote;
                try {
                    userNote = rowValues.get(4);
                }catch (IndexOutOfBoundsException e) {
                    userNote = "";
                }

                // Same color check as servicesFromDataRows: only the five listed colors or 0 are
                // kept, and anything else becomes 0.
                int labelColor = 0;
                try {
                    int newColor = Integer.parseInt(rowValues.get(5));
                    if(newColor == ModelBase.ModelBaseContract.COLOR_BLUE
                            || newColor == ModelBase.ModelBaseContract.COLOR_GREEN
                            || newColor == ModelBase.ModelBaseContract.COLOR_ORANGE
                            || newColor == ModelBase.ModelBaseContract.COLOR_RED
                            || newColor == ModelBase.ModelBaseContract.COLOR_VIOLET
                            || newColor == 0){

                        labelColor = newColor;
                    }
                }catch (Exception e){}

                rows.add(new Todo(vehicle,
                        displayName,
                        userNote,
                        new Date(),
                        displayDueDate,
                        Integer.parseInt(odometer),
                        Double.parseDouble(price),
                        0,
                        Todo.NO_DATE,
                        false,
                        false,
                        false,
                        labelColor));

            } catch (Exception e) {
                Log.w("DataFormatter", "Unable to parse data row " + e.toString());
            }
        }

        return rows;
    }

    /**
     * Uses the same three-row layout as the services header, with a reminder title added. The
     * seven titles match the seven columns written by todosToDataRows.
     */
    public static List<DataRow> getTodoHeaderRows(Context context, String warningText) {
        List<DataRow> todosHeaderRow = new ArrayList<>();

        DataRow warningDataRow = new DataRow();
        warningDataRow.add(warningText);
        todosHeaderRow.add(warningDataRow);

        DataRow emptyDataRow = new DataRow();
        emptyDataRow.add("");
        todosHeaderRow.add(emptyDataRow);

        DataRow dataRow = new DataRow();
        dataRow.add(context.getString(R.string.google_drive_header_todo_date));
        dataRow.add(context.getString(R.string.google_drive_header_todo_odo, MotoManagerApplication.appSettings.getOdometerUnits()));
        dataRow.add(context.getString(R.string.google_drive_header_todo_name));
        dataRow.add(context.getString(R.string.google_drive_header_todo_cost, NumberFormat.getCurrencyInstance(Locale.getDefault()).getCurrency().getSymbol()));
        dataRow.add(context.getString(R.string.google_drive_header_todo_notes));
        dataRow.add(context.getString(R.string.google_drive_header_todo_label));
        dataRow.add(context.getString(R.string.google_drive_header_todo_reminder));
        todosHeaderRow.add(dataRow);


        return todosHeaderRow;
    }

    // Parses column 0 with the locale date format, retrying with the separators swapped; null if nothing fits.
    private static Date tryParseDate(Context context, List<String> rowValues) {

        // This read sits outside every try, so a row with no cells throws
        // IndexOutOfBoundsException to the caller's per-row catch.
        String dateString = rowValues.get(0);
        Date parsedDate = null;

        // Each fallback runs only if the string contains the separator it replaces. Otherwise the
        // previous exception is rethrown to skip straight to the next attempt. For example, with a
        // dotted locale pattern, "05/03/2020" fails first, then "/" becomes "." and "05.03.2020"
        // parses.
        try{
            parsedDate= android.text.format.DateFormat.getDateFormat(context).parse(dateString);
        }catch (Exception e1) {
            try {
                if(!dateString.contains("/"))
                    throw e1;
                parsedDate= android.text.format.DateFormat.getDateFormat(context).parse(dateString.replaceAll("/","."));
            }catch (Exception e2){
                try {
                    if(!dateString.contains("-"))
                        throw e2;
                    parsedDate= android.text.format.DateFormat.getDateFormat(context).parse(dateString.replaceAll("-","."));
                } catch (Exception e3) {
                    try {
                        if(!dateString.contains("."))
                            throw e3;
                        // Dots use replace rather than replaceAll because replaceAll treats "." as
                        // a regex matching any character; "/" and "-" have no regex meaning, so
                        // replaceAll treats them literally.
                        parsedDate= android.text.format.DateFormat.getDateFormat(context).parse(dateString.replace(".","/"));
                    } catch (Exception e4) {
                        try {
                            if(!dateString.contains("-"))
                                throw e4;
                            parsedDate= android.text.format.DateFormat.getDateFormat(context).parse(dateString.replaceAll("-","/"));
                        } catch (Exception e5) {
                            try {
                                if(!dateString.contains("."))
                                    throw e5;
                                parsedDate= android.text.format.DateFormat.getDateFormat(context).parse(dateString.replace(".","-"));
                            } catch (Exception e6) {
                                try {
                                    if(!dateString.contains("/"))
                                        throw e5;
                                    parsedDate= android.text.format.DateFormat.getDateFormat(context).parse(dateString.replaceAll("/","-"));
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null when every attempt failed; callers treat null as "no date".
        return parsedDate;
    }

    public class ParserException extends Exception {}
}
