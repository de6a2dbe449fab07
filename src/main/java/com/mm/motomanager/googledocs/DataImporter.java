package com.mm.motomanager.googledocs;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.mm.googledriveaccess.DataRow;
import com.mm.googledriveaccess.GoogleDriveAccess;
import com.mm.motomanager.AppComponent;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.NullObserver;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class DataImporter {
    private final Context context;
    private final GoogleDriveAccess driveAccess;
    private final DataFormatter dataFormatter;
    private final MotoManagerDataSource dataSource;
    /**
     * Reset only by importDataFromSpreadsheet; once cancel sets it, storeImportedData returns
     * false until a new import begins.
     */
    private boolean isCancelled;

    DataImporter(Context context, GoogleDriveAccess googleDriveAccess) {
        this.context = context;
        this.driveAccess = googleDriveAccess;

        // The formatter and data source come from the application component rather than from
        // constructor arguments.
        AppComponent appComponent = MotoManagerApplication.get(context).getAppComponent();
        this.dataFormatter = appComponent.dataFormatter();
        this.dataSource = appComponent.dataSource();
    }

    /**
     * Emits one list holding every accepted tab, each limited by the rowsCount passed to
     * getSpreadsheetSheetByName. toList emits only after every tab download completes.
     */
    Observable<List<SpreadsheetSheet>> importDataFromSpreadsheet(final String sheetId, final int rowsCount) {
        isCancelled = false;
        return driveAccess.getAllSpreadsheetSheets(sheetId)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String tabName) {
                        boolean isValidTab = false;
                        try {
                            isValidTab = (dataFormatter.isServicesTab(tabName) || dataFormatter.isTodosTab(tabName));
                        } catch (Exception ignore) {
                        }

                        return isValidTab;
                    }
                })
                .flatMap(new Func1<String, Observable<SpreadsheetSheet>>() {
                    @Override
                    public Observable<SpreadsheetSheet> call(final String tabName) {
                        // Cancellation is checked as flatMap reaches each tab. Once set, the
                        // stream ends with UserCancelledError, and toList emits no list.
                        return isCancelled
                                ? Observable.<SpreadsheetSheet>error(new UserCancelledError())
                                : driveAccess.getSpreadsheetSheetByName(sheetId, tabName, rowsCount)
                                .map(new Func1<List<DataRow>, SpreadsheetSheet>() {
                                    @Override
                                    public SpreadsheetSheet call(List<DataRow> dataRows) {
                                        return new SpreadsheetSheet(tabName, dataRows);
                                    }
                                });
                    }
                }).toList();
    }

    /**
     * Returns true only when not cancelled and every vehicle had both sheets with valid headers. A
     * missing or invalid sheet sets false, but the loop still imports the other sheet and the
     * other vehicles.
     */
    public boolean storeImportedData(final List<SpreadsheetSheet> sheets) {
        boolean success = false;
        if (!isCancelled) {
            // A one-element array lets the anonymous observer write the result, since the local it
            // captures must be effectively final.
            final boolean[] result = {true};
            // The read of result[0] after subscribe relies on onNext having already run on this
            // thread by the time subscribe returns.
            dataSource.getAllVehicles()
                    .subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate())
                    .subscribe(new NullObserver<List<Vehicle>>() {
                        @Override
                        public void onNext(List<Vehicle> vehicles) {
                            for (final Vehicle v : vehicles) {
                                // Breaking on cancel keeps whatever earlier vehicles already
                                // saved; nothing is rolled back.
                                if (isCancelled) {
                                    result[0] = false;
                                    break;
                                }
                                // An exact match against this vehicle's formatted tab name,
                                // stricter than the suffix test used when filtering tabs, so a tab
                                // whose name doesn't match a current vehicle is ignored here.
                                final SpreadsheetSheet servicesSheet = CollectionUtils.find(sheets, new Predicate<SpreadsheetSheet>() {
                                    @Override
                                    public boolean evaluate(SpreadsheetSheet s) {
                                        return s.getSheetName().equals(dataFormatter.getSheetTabNameForServices(v));
                                    }
                                });

                                if (isCancelled) {
                                    result[0] = false;
                                    break;
                                }
                                final SpreadsheetSheet todosSheet = CollectionUtils.find(sheets, new Predicate<SpreadsheetSheet>() {
                                    @Override
                                    public boolean evaluate(SpreadsheetSheet s) {
                                        return s.getSheetName().equals(dataFormatter.getSheetTabNameForTodos(v));
                                    }
                                });

                                if (isCancelled) {
                                    result[0] = false;
                                    break;
                                }

                                if (servicesSheet != null && DataValidator.areHeaderRowsValid(context, dataFormatter, servicesSheet)) {
                                    Log.d("DataImporter", "Importing sheet: " + servicesSheet.getSheetName());
                                    // Blocks for the first list of local services. If nothing is
                                    // emitted, the default is null and the sheet is skipped
                                    // without changing the result.
                                    List<Service> localServices = dataSource.getAllServices(v).toBlocking().firstOrDefault(null);
                                    if (localServices != null) {
                                        importMissingServices(v, localServices, servicesSheet);
                                    }
                                } else {
                                    Log.d("DataImporter", "Services sheet is null or header is not valid");
                                    result[0] = false;
                                }

                                if (isCancelled) {
                                    result[0] = false;
                                    break;
                                }

                                if (todosSheet != null && DataValidator.areHeaderRowsValid(context, dataFormatter, todosSheet)) {
                                    Log.d("DataImporter", "Importing sheet: " + todosSheet.getSheetName());
                                    List<Todo> localTodos = dataSource.getAllTodos(v).toBlocking().firstOrDefault(null);
                                    if (localTodos != null) {
                                        importMissingTodos(v, localTodos, todosSheet);
                                    }
                                } else {
                                    Log.d("DataImporter", "Todos sheet is null or header is not valid");
                                    result[0] = false;
                                }
                            }
                        }
                    });
            success = result[0];
        }
        return success;
    }

    private void importMissingTodos(Vehicle vehicle, List<Todo> localTodos, SpreadsheetSheet todosSheet) {
        List<Todo> externalTodos = DataFormatter.todosFromDataRows(context, vehicle, todosSheet.getData());
        for (final Todo external : externalTodos) {
            Todo alreadyExisting = CollectionUtils.find(localTodos, new Predicate<Todo>() {
                @Override
                public boolean evaluate(Todo local) {
                    return (DateFormat.getDateFormat(context).format(local.displayDueDate).equals(DateFormat.getDateFormat(context).format(external.displayDueDate))
                            && local.odometer == external.odometer
                            && local.displayName.equals(external.displayName)
                            && local.price == external.price
                            && local.userNote.equals(external.userNote)
                            && local.labelColor == external.labelColor);
                }
            });
            if (alreadyExisting == null) {
                dataSource.saveTodo(external);
            }
        }
    }

    private void importMissingServices(Vehicle vehicle, List<Service> localServices, SpreadsheetSheet servicesSheet) {
        // Rows whose date does not parse were already dropped by servicesFromDataRows, so they are
        // never saved.
        List<Service> externalServices = DataFormatter.servicesFromDataRows(context, vehicle, servicesSheet.getData());
        for (final Service external : externalServices) {
            Service alreadyExisting = CollectionUtils.find(localServices, new Predicate<Service>() {
                @Override
                public boolean evaluate(Service local) {
                    // Same six-field rule as importMissingTodos, using each service's display
                    // date.
                    return (DateFormat.getDateFormat(context).format(local.displayDate).equals(DateFormat.getDateFormat(context).format(external.displayDate))
                            && local.odometer == external.odometer
                            && local.displayName.equals(external.displayName)
                            && local.price == external.price
                            && local.userNote.equals(external.userNote)
                            && local.labelColor == external.labelColor);
                }
            });
            if (alreadyExisting == null) {
                dataSource.saveService(external);
            }
        }
    }

    public void cancel() {
        // Only sets the flag; running work stops at its next isCancelled check, not immediately.
        isCancelled = true;
    }

    /**
     * Pairs a downloaded tab's name with its rows, so storeImportedData can find a vehicle's sheet
     * by name.
     */
    class SpreadsheetSheet {
        private String sheetName;
        private List<DataRow> data;

        SpreadsheetSheet(String sheetName, List<DataRow> data) {
            this.sheetName = sheetName;
            this.data = data;
        }

        public String getSheetName() {
            return sheetName;
        }

        public List<DataRow> getData() {
            return data;
        }
    }
}
