package com.mm.motomanager.googledocs;

import android.content.Context;
import android.util.Log;

import com.google.api.services.sheets.v4.model.Spreadsheet;
import com.mm.googledriveaccess.DataRow;
import com.mm.googledriveaccess.EmptyDataError;
import com.mm.googledriveaccess.GoogleDriveAccess;
import com.mm.motomanager.AppComponent;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.NullObserver;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;
import rx.subjects.Subject;

class DataExporter {
    private final GoogleDriveAccess driveAccess;
    private final MotoManagerDataSource dataSource;
    private final Context context;
    private final DataFormatter dataFormatter;

    /**
     * Tab id passed to every append; it advances after a services tab is written and after each
     * failed attempt, and carries over from one vehicle to the next within an export.
     */
    private int tabId;
    /**
     * True only until the first services tab of a new spreadsheet is written; it is passed to each
     * append until then and is never changed by the existing-spreadsheet path, which passes false
     * directly.
     */
    private boolean renameFirstTab;
    /**
     * Checked before the vehicle fetch and before each vehicle's write, so a cancel stops the
     * export at the next check with a UserCancelledError rather than interrupting a write already
     * under way.
     */
    private boolean isCancelled;
    /**
     * Set once the current vehicle's services are written, so a retry writes only its todos.
     */
    private boolean servicesWritten;
    /**
     * Last error recorded by writeItemsToSpreadsheet; it becomes the vehicle's error when all
     * eleven attempts fail.
     */
    private Throwable writeError;

    /**
     * Takes the formatter and data source from the application's component, so the context must
     * belong to a MotoManagerApplication.
     */
    DataExporter(Context context, GoogleDriveAccess driveAccess) {
        this.context = context;
        this.driveAccess = driveAccess;

        AppComponent appComponent = MotoManagerApplication.get(context).getAppComponent();

        this.dataFormatter = appComponent.dataFormatter();

        this.dataSource = appComponent.dataSource();
    }

    /**
     * Resets the cancel flag, tab id and first-tab renaming, then creates the spreadsheet and
     * writes all vehicles into it with header rows; a null or empty vehicle list ends the returned
     * subject with NoVehiclesError.
     */
    Observable<Void> exportAllDataToNewSpreadsheet(String newSheetName) {
        isCancelled = false;
        tabId = 0;
        renameFirstTab = true;
        // A one-element array so the anonymous observers can share and change the flag; it stops
        // an outer onCompleted from completing the subject again after an inner branch has ended
        // it.
        final boolean[] onCompletedCalled = {false};

        // Returned before any event is guaranteed to arrive, so a subscriber that attaches after
        // the chain has finished synchronously does not see those events.
        final PublishSubject<Void> subject = PublishSubject.create();
        // Each emitted spreadsheet supplies the id every vehicle write for this export uses.
        driveAccess.createSpreadsheet(newSheetName)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<Spreadsheet>() {
                    @Override
                    public void onCompleted() {
                        // createSpreadsheet may complete after the nested chain has already
                        // emitted and completed the subject, so the flag keeps this from
                        // completing it twice.
                        if (!onCompletedCalled[0]) {
                            subject.onCompleted();
                            onCompletedCalled[0] = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(DataExporter.class.getSimpleName(), "Could not export data");
                        subject.onError(e);
                        onCompletedCalled[0] = true;
                    }

                    @Override
                    public void onNext(final Spreadsheet spreadsheet) {
                        // First cancel check, made before any vehicle data is read.
                        if (isCancelled) {
                            subject.onError(new UserCancelledError());
                        } else {
                            dataSource.getAllVehicles()
                                    .subscribeOn(Schedulers.immediate())
                                    .observeOn(Schedulers.immediate())
                                    .subscribe(new NullObserver<List<Vehicle>>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(DataExporter.class.getSimpleName(), "Could not export data");
                                            subject.onError(e);
                                            onCompletedCalled[0] = true;
                                        }

                                        @Override
                                        public void onNext(final List<Vehicle> vehicles) {
                                            // A null list is handled like an empty one, as there
                                            // is nothing to export.
                                            if (vehicles != null && !vehicles.isEmpty()) {
                                                if (isCancelled) {
                                                    subject.onError(new UserCancelledError());
                                                    onCompletedCalled[0] = true;
                                                } else {
                                                    // Each vehicle maps to one observable that emits a
                                                    // single null or fails, and buffer(vehicles.size())
                                                    // collects them into one list, so the subject gets
                                                    // one onNext only after every vehicle is written;
                                                    // with three vehicles, the third null releases the
                                                    // buffer.
                                                    Subject.from(vehicles)
                                                            .subscribeOn(Schedulers.immediate())
                                                            .observeOn(Schedulers.immediate())
                                                            .flatMap(new Func1<Vehicle, Observable<Void>>() {
                                                                @Override
                                                                public Observable<Void> call(Vehicle vehicle) {
                                                                    if (isCancelled) {
                                                                        return Observable.error(new UserCancelledError());
                                                                    } else {
                                                                        return writeVehicleDataToNewSpreadsheet(vehicle, spreadsheet.getSpreadsheetId());
                                                                    }
                                                                }
                                                            }).buffer(vehicles.size())
                                                            .subscribe(new NullObserver<List<Void>>() {
                                                                @Override
                                                                public void onNext(List<Void> voids) {
                                                                    // Emits the single success value before completing,
                                                                    // since subscribers may wait for either event.
                                                                    subject.onNext(null);
                                                                    if (!onCompletedCalled[0]) {
                                                                        subject.onCompleted();
                                                                        onCompletedCalled[0] = true;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    subject.onError(e);
                                                                    onCompletedCalled[0] = true;
                                                                }
                                                            });
                                                }

                                            } else {
                                                // Reported as an error so callers can tell an empty
                                                // database from a finished export.
                                                subject.onError(new NoVehiclesError());
                                                onCompletedCalled[0] = true;
                                            }
                                        }
                                    });
                        }
                    }
                });

        return subject;
    }

    Observable<Void> exportAllDataToExistingSpreadsheet(final String exportSheetId, final boolean skipValidation) {
        isCancelled = false;
        tabId = 0;
        final PublishSubject<Void> subject = PublishSubject.create();
        final boolean[] onCompletedCalled = {false};

        DataImporter dataImporter = new DataImporter(context, driveAccess);
        // The imported sheets describe the tabs and header rows already present, which the
        // validation or tab creation below relies on.
        dataImporter.importDataFromSpreadsheet(exportSheetId, 2)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<List<DataImporter.SpreadsheetSheet>>() {
                    @Override
                    public void onError(Throwable e) {
                        subject.onError(e);
                        onCompletedCalled[0] = true;
                    }

                    @Override
                    public void onCompleted() {
                        if (!onCompletedCalled[0]) {
                            subject.onCompleted();
                            onCompletedCalled[0] = true;
                        }
                    }

                    @Override
                    public void onNext(List<DataImporter.SpreadsheetSheet> spreadsheetSheets) {
                        if (isCancelled) {
                            subject.onError(new UserCancelledError());
                            onCompletedCalled[0] = true;
                        } else {
                            // With validation on, a missing tab or bad header row rejects the
                            // whole sheet with SheetInvalidError before any data is written; with
                            // validation off, missing tabs are created instead.
                            if (!skipValidation) {
                                boolean isValid = validateExistingSpreadsheet(spreadsheetSheets);
                                if (!isValid) {
                                    subject.onError(new SheetInvalidError());
                                    onCompletedCalled[0] = true;
                                    return;
                                }
                            } else {
                                // Runs before the vehicle fetch so each vehicle's tabs already
                                // exist with their header rows when data rows are appended.
                                ensureTabsAreCreated(exportSheetId, spreadsheetSheets);
                            }

                            dataSource.getAllVehicles()
                                    .subscribeOn(Schedulers.immediate())
                                    .observeOn(Schedulers.immediate())
                                    .subscribe(new NullObserver<List<Vehicle>>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            subject.onError(e);
                                            onCompletedCalled[0] = true;
                                        }

                                        @Override
                                        public void onCompleted() {
                                            if (!onCompletedCalled[0]) {
                                                subject.onCompleted();
                                                onCompletedCalled[0] = true;
                                            }
                                        }

                                        @Override
                                        public void onNext(final List<Vehicle> vehicles) {
                                            if (vehicles != null && !vehicles.isEmpty()) {
                                                // Same per-vehicle fan-out and buffer as the
                                                // new-spreadsheet path, but each vehicle's write
                                                // appends rows without headers.
                                                Subject.from(vehicles)
                                                        .subscribeOn(Schedulers.immediate())
                                                        .observeOn(Schedulers.immediate())
                                                        .flatMap(new Func1<Vehicle, Observable<Void>>() {
                                                            @Override
                                                            public Observable<Void> call(Vehicle vehicle) {
                                                                if (isCancelled) {
                                                                    return Observable.error(new UserCancelledError());
                                                                } else {
                                                                    return writeVehicleDataToExistingSpreadsheet(vehicle, exportSheetId);
                                                                }
                                                            }
                                                        }).buffer(vehicles.size())
                                                        .subscribe(new NullObserver<List<Void>>() {
                                                            @Override
                                                            public void onNext(List<Void> voids) {
                                                                subject.onNext(null);
                                                                if (!onCompletedCalled[0]) {
                                                                    subject.onCompleted();
                                                                    onCompletedCalled[0] = true;
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                subject.onError(e);
                                                                onCompletedCalled[0] = true;
                                                            }
                                                        });
                                            } else {
                                                // An empty or null vehicle list ends the export with
                                                // NoVehiclesError.
                                                subject.onError(new NoVehiclesError());
                                            }
                                        }
                                    });
                        }

                    }
                });

        return subject;
    }

    /**
     * For each tab name that DataValidator reports as missing, writes the matching header rows to
     * create the tab, trying tab ids 0 through 10 and stopping at the first attempt whose append
     * reports no error.
     */
    private void ensureTabsAreCreated(final String sheetId, List<DataImporter.SpreadsheetSheet> spreadsheetSheets) {
        Observable.from(DataValidator.getAllMissingTabs(dataSource, dataFormatter, spreadsheetSheets))
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<String>() {
                    @Override
                    public void onNext(final String missingTabName) {
                        List<DataRow> headerRow = null;

                        if (dataFormatter.isServicesTab(missingTabName)) {
                            headerRow = DataFormatter.getServicesHeaderRows(context,
                                    context.getString(R.string.data_backup_sheet_header_warning_text));
                        } else if (dataFormatter.isTodosTab(missingTabName)) {
                            headerRow = DataFormatter.getTodoHeaderRows(context,
                                    context.getString(R.string.data_backup_sheet_header_warning_text));
                        }

                        // Eleven attempts, with the loop index used directly as the tab id,
                        // independent of the tabId field.
                        for (int i = 0; i <= 10; i++) {
                            final boolean[] error = {false};
                            driveAccess.appendRowsNewData(sheetId, missingTabName, i, headerRow, false)
                                    .subscribeOn(Schedulers.immediate())
                                    .observeOn(Schedulers.immediate())
                                    .subscribe(new NullObserver<Boolean>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            error[0] = true;
                                        }
                                    });

                            // The error flag is set only if the append fails before subscribe
                            // returns, so a failure reported later does not trigger another
                            // attempt.
                            if (!error[0]) {
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only when every expected tab is present and every sheet passed in has valid
     * header rows; if any tab is missing, the header rows are not checked at all.
     */
    private boolean validateExistingSpreadsheet(List<DataImporter.SpreadsheetSheet> spreadsheetSheets) {

        if (DataValidator.areAllTabsPresent(dataSource, dataFormatter, spreadsheetSheets)) {
            for (DataImporter.SpreadsheetSheet spreadsheetSheet : spreadsheetSheets) {
                if (!DataValidator.areHeaderRowsValid(context, dataFormatter, spreadsheetSheet)) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * The loop allows eleven attempts, with attemptCount running from 10 down to 0. Each failed
     * attempt advances the shared tabId. For example, starting at tabId 3 with two failures, the
     * third attempt writes at 5. tabId is not reset between vehicles. The subject replays a null
     * once the todos are written, or the last write error when every attempt failed.
     */
    private Observable<Void> writeVehicleDataToExistingSpreadsheet(final Vehicle vehicle, final String sheetId) {
        // A ReplaySubject because the subject ends before it is returned, and the flatMap
        // subscriber that attaches afterwards must still receive the null or the error.
        final ReplaySubject<Void> subject = ReplaySubject.create();
        // Reset per vehicle so a new vehicle starts with its services tab.
        servicesWritten = false;

        for (int attemptCount = 10; attemptCount >= 0; attemptCount--) { //on failure, try again with the next tab id
            boolean isSuccessful = writeVehicleServicesToExistingSpreadsheet(subject, vehicle, sheetId);
            if (!isSuccessful) {
                tabId++;
            }

            if (isSuccessful) {
                break;
            }
        }
        if (!subject.hasCompleted()) {
            subject.onError(writeError);
        }

        return subject;
    }

    /**
     * Same retry loop as the existing-spreadsheet version, but its writes include header rows and
     * may rename the first tab, and it shares tabId so each failure moves to the next id.
     */
    private Observable<Void> writeVehicleDataToNewSpreadsheet(final Vehicle vehicle, final String sheetId) {
        final ReplaySubject<Void> subject = ReplaySubject.create();
        servicesWritten = false;

        for (int attemptCount = 10; attemptCount >= 0; attemptCount--) { //on failure, try again with the next tab id
            boolean isSuccessful = writeVehicleServicesToNewSpreadsheet(subject, vehicle, sheetId);
            if (!isSuccessful) {
                tabId++;
            }

            if (isSuccessful) {
                break;
            }
        }
        if (!subject.hasCompleted()) {
            subject.onError(writeError);
        }

        return subject;
    }

    private boolean writeVehicleServicesToExistingSpreadsheet(final ReplaySubject<Void> subject, final Vehicle vehicle, final String sheetId) {
        if (servicesWritten) {
            return writeVehicleTodosToExistingSpreadsheet(subject, vehicle, sheetId);
        }
        final boolean[] result = {false};

        // Rows without headers, as the tabs in an existing sheet already have their header rows.
        writeItemsToSpreadsheet(sheetId, dataFormatter.getAllServicesWithoutHeaders(context, vehicle), dataFormatter.getSheetTabNameForServices(vehicle), tabId, false)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves result false, so the caller advances tabId and retries
                        // the tabs not written yet.
                        result[0] = false;
                    }

                    @Override
                    public void onCompleted() {
                        tabId++;
                        servicesWritten = true;
                        result[0] = writeVehicleTodosToExistingSpreadsheet(subject, vehicle, sheetId);
                    }
                });

        // Read straight after subscribe, so it reflects the write only if the observable delivered
        // its terminal event during that call; otherwise it stays false.
        return result[0];
    }

    private boolean writeVehicleTodosToExistingSpreadsheet(final ReplaySubject<Void> subject, final Vehicle vehicle, final String sheetId) {
        final boolean[] result = {false};

        writeItemsToSpreadsheet(sheetId, dataFormatter.getAllTodosWithoutHeaders(context, vehicle), dataFormatter.getSheetTabNameForTodos(vehicle), tabId, false)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        result[0] = false;
                    }

                    @Override
                    public void onCompleted() {
                        // Set before the subject events so the caller sees success even if a
                        // subscriber to the subject reacts synchronously.
                        result[0] = true;
                        subject.onNext(null);
                        subject.onCompleted();
                    }
                });

        return result[0];
    }

    /**
     * Like the existing-spreadsheet services write, but includes header rows and passes
     * renameFirstTab so the first services tab can take over the new spreadsheet's first tab.
     */
    private boolean writeVehicleServicesToNewSpreadsheet(final ReplaySubject<Void> subject, final Vehicle vehicle, final String sheetId) {
        if (servicesWritten) {
            return writeVehicleTodosToNewSpreadsheet(subject, vehicle, sheetId);
        }
        final boolean[] result = {false};

        // Headers are included here because the new spreadsheet's tabs start empty.
        writeItemsToSpreadsheet(sheetId, dataFormatter.getAllServicesWithHeaders(context, vehicle), dataFormatter.getSheetTabNameForServices(vehicle), tabId, renameFirstTab)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<Boolean>() {

                    @Override
                    public void onError(Throwable e) {
                        result[0] = false;
                    }

                    @Override
                    public void onCompleted() {
                        tabId++;
                        // Cleared after the first successful services write, so only the first
                        // vehicle's services tab renames the first tab; a failed attempt keeps the
                        // flag for the retry.
                        renameFirstTab = false;
                        servicesWritten = true;
                        result[0] = writeVehicleTodosToNewSpreadsheet(subject, vehicle, sheetId);
                    }
                });

        return result[0];
    }

    private boolean writeVehicleTodosToNewSpreadsheet(final ReplaySubject<Void> subject, final Vehicle vehicle, final String sheetId) {
        final boolean[] result = {false};

        writeItemsToSpreadsheet(sheetId, dataFormatter.getAllTodosWithHeaders(context, vehicle), dataFormatter.getSheetTabNameForTodos(vehicle), tabId, renameFirstTab)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        result[0] = false;
                    }

                    @Override
                    public void onCompleted() {
                        // Marks the vehicle as done and emits the one null that the caller's
                        // buffer counts.
                        result[0] = true;
                        subject.onNext(null);
                        subject.onCompleted();
                    }
                });

        return result[0];
    }

    /**
     * Appends each row list from the source to the named tab at the given tab id and completes
     * when the source does; a failure is stored in writeError before being forwarded so the retry
     * loop can report it.
     */
    private Observable<Boolean> writeItemsToSpreadsheet(final String sheetId, Observable<List<DataRow>> itemsSourceObservable, final String tabName, final int tabId, final boolean renameFirstTab) {
        final PublishSubject<Boolean> subject = PublishSubject.create();

        itemsSourceObservable.subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<List<DataRow>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Stored so a failure in building the rows can also become the vehicle's
                        // final error.
                        writeError = e;
                        subject.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        // Completes once every list (header rows, then items) is appended.
                        subject.onCompleted();
                    }

                    @Override
                    public void onNext(final List<DataRow> dataRows) {
                        // The tabId and renameFirstTab parameters hide the fields, so the values
                        // captured when this call was made are used even if the fields change
                        // later.
                        driveAccess.appendRowsNewData(sheetId, tabName, tabId, dataRows, renameFirstTab)
                                .subscribeOn(Schedulers.immediate())
                                .observeOn(Schedulers.immediate())
                                .subscribe(new NullObserver<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        subject.onNext(aBoolean);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // EmptyDataError means there were no rows to write, which
                                        // is treated as a finished write instead of a failure and
                                        // is not stored in writeError.
                                        if (!(e instanceof EmptyDataError)) {
                                            writeError = e;
                                            subject.onError(e);
                                        } else {
                                            subject.onCompleted();
                                        }
                                    }
                                });
                    }
                });


        return subject;
    }

    /**
     * Only sets the flag; the next check in a running export raises UserCancelledError, and the
     * next export start clears it.
     */
    public void cancel() {
        isCancelled = true;
    }
}
