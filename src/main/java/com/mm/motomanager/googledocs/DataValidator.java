package com.mm.motomanager.googledocs;

import android.content.Context;

import com.mm.googledriveaccess.DataRow;
import com.mm.motomanager.R;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.data.source.MotoManagerDataSource;
import com.mm.motomanager.util.NullObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import rx.schedulers.Schedulers;

/**
 * Validates spreadsheet data
 */
class DataValidator {
    public static boolean areAllTabsPresent(MotoManagerDataSource dataSource, DataFormatter dataFormatter, List<DataImporter.SpreadsheetSheet> spreadsheetSheets) {
        return getMissingTabs(dataSource, dataFormatter, spreadsheetSheets, true).isEmpty();
    }

    public static List<String> getAllMissingTabs(MotoManagerDataSource dataSource, DataFormatter dataFormatter, List<DataImporter.SpreadsheetSheet> spreadsheetSheets) {
        return getMissingTabs(dataSource, dataFormatter, spreadsheetSheets, false);
    }

    /**
     * With breakOnMissing set, the list holds at most one name, because the return leaves onNext
     * and skips all later tabs and vehicles. Example: one vehicle lacking both tabs gives two
     * names without the flag and only the services name with it.
     */
    private static List<String> getMissingTabs(MotoManagerDataSource dataSource, DataFormatter dataFormatter, List<DataImporter.SpreadsheetSheet> spreadsheetSheets, boolean breakOnMissing) {
        final ArrayList<String> result = new ArrayList<>();
        // Both schedulers are immediate, so emissions reach the observer on the calling thread
        // instead of being posted elsewhere. The result is read right after subscribe returns.
        dataSource.getAllVehicles()
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NullObserver<List<Vehicle>>() {
                    @Override
                    public void onNext(List<Vehicle> vehicles) {
                        for (Vehicle v : vehicles) {
                            final String sheetTabNameForServices = dataFormatter.getSheetTabNameForServices(v);
                            final String sheetTabNameForTodos = dataFormatter.getSheetTabNameForTodos(v);

                            // CollectionUtils.find returns the first sheet whose name equals the
                            // derived name exactly, or null when no sheet matches.
                            DataImporter.SpreadsheetSheet servicesTab = CollectionUtils.find(spreadsheetSheets, new Predicate<DataImporter.SpreadsheetSheet>() {
                                @Override
                                public boolean evaluate(DataImporter.SpreadsheetSheet sheet) {
                                    return sheet.getSheetName().equals(sheetTabNameForServices);
                                }
                            });
                            DataImporter.SpreadsheetSheet todosTab = CollectionUtils.find(spreadsheetSheets, new Predicate<DataImporter.SpreadsheetSheet>() {
                                @Override
                                public boolean evaluate(DataImporter.SpreadsheetSheet sheet) {
                                    return sheet.getSheetName().equals(sheetTabNameForTodos);
                                }
                            });
                            if (servicesTab == null) {
                                result.add(sheetTabNameForServices);

                                if (breakOnMissing) {
                                    return;
                                }
                            }
                            if (todosTab == null) {
                                result.add(sheetTabNameForTodos);

                                if (breakOnMissing) {
                                    return;
                                }
                            }
                        }
                    }
                });
        return result;
    }

    public static boolean areHeaderRowsValid(Context context, DataFormatter dataFormatter, DataImporter.SpreadsheetSheet sheet) {
        List<DataRow> headerRows = null;
        if (dataFormatter.isServicesTab(sheet.getSheetName())) {
            headerRows = DataFormatter.getServicesHeaderRows(context, context.getString(R.string.data_backup_sheet_header_warning_text));
        } else if (dataFormatter.isTodosTab(sheet.getSheetName())) {
            headerRows = DataFormatter.getTodoHeaderRows(context, context.getString(R.string.data_backup_sheet_header_warning_text));
        }
        if (headerRows == null) {
            // nothing to do
            return true;
        }

        List<DataRow> sheetDataRows = sheet.getData();
        if (sheetDataRows == null || sheetDataRows.isEmpty() || sheetDataRows.size() < 1) {
            // no header row to compare
            return false;
        }

        try {
            DataRow firstSheetRow = sheetDataRows.get(0);
            DataRow firstRow = headerRows.get(0);
            if (firstRow == null || firstRow.getValues() == null || firstRow.getValues().size() != firstSheetRow.getValues().size()) {
                return false;
            }
            for (int i = 0; i < firstSheetRow.getValues().size(); i++) {
                if (!firstRow.getValues().get(i).equals(firstSheetRow.getValues().get(i))){
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure while reading the rows, such as a sheet row whose values are null,
            // counts as an invalid header.
            return false;
        }
    }
}
