/*
 * Drives BackupActivity end to end through Robolectric against a local Sheets HTTP server. A new
 * server is started on a free port for every test, and its root URL is published in the
 * sheets.rootUrl system property. Tests sign in through the account chooser, back up to a new or
 * picked spreadsheet, or restore from one. They then check tabs and rows with the test's own
 * Sheets client and the data source. The Drive file picker is filled in by hand, and waitForDialog
 * polls until the expected message shows. Reflection reaches into the server for its spreadsheet
 * ids and to swap its request handler so chosen writes fail.
 */
package com.mm.motomanager;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.drive.OpenFileActivity;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.AddSheetRequest;
import com.google.api.services.sheets.v4.model.AppendCellsRequest;
import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetRequest;
import com.google.api.services.sheets.v4.model.CellData;
import com.google.api.services.sheets.v4.model.ExtendedValue;
import com.google.api.services.sheets.v4.model.Request;
import com.google.api.services.sheets.v4.model.RowData;
import com.google.api.services.sheets.v4.model.Sheet;
import com.google.api.services.sheets.v4.model.SheetProperties;
import com.google.api.services.sheets.v4.model.Spreadsheet;
import com.google.api.services.sheets.v4.model.UpdateSheetPropertiesRequest;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.googledocs.BackupActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import sheetsserver.SheetsServer;

import static com.mm.motomanager.data.ModelBase.ModelBaseContract.COLOR_RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backup to Google Sheets and restore, against the Sheets stand-in server on loopback. */
public class BackupTest extends AppTestBase {

    /**
     * The account name registered with the shadow AccountManager and returned by every chooser
     * result; the screen and the preferences are compared against it.
     */
    private static final String ACCOUNT = "rider@gmail.com";

    private SheetsServer server;
    /** The test's own Sheets client, to read and prepare spreadsheets on the server. */
    private Sheets sheets;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so repeated runs do not clash over a fixed one.
        server = SheetsServer.start(0);
        // Set before any activity is built, and cleared in stopServer so that one test's server
        // URL does not outlive that test.
        System.setProperty("sheets.rootUrl", server.getRootUrl());
        sheets = new Sheets.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), null)
                .setRootUrl(server.getRootUrl()).setApplicationName("BackupTest").build();
        // Gives the shadow AccountManager one account of type com.google, so the account chooser
        // has an account to offer.
        shadowOf(AccountManager.get(app())).addAccount(new Account(ACCOUNT, "com.google"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sheets.rootUrl");
    }

    @Test
    public void firstOpenAsksForTheAccountThenConnects() {
        BackupActivity backup = openBackup();
        // Without the permission granted, the first open requests GET_ACCOUNTS and nothing else.
        ShadowActivity.PermissionsRequest request = shadowOf(backup).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.GET_ACCOUNTS), Arrays.asList(request.requestedPermissions));

        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Granting the permission in the shadow app and then calling the callback mirrors what the
        // system does after the user allows it; the screen then starts the account chooser for a
        // result.
        backup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult chooser = shadowOf(backup).getNextStartedActivityForResult();
        // Hands back the chooser's result carrying the account name, as the real chooser would.
        shadowOf(backup).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));

        assertEquals(ACCOUNT, ((TextView) backup.findViewById(R.id.accountText)).getText().toString());
        // The chosen account is also stored in the default preferences under KEY_GOOGLE_ACCOUNT,
        // which later opens of the screen rely on.
        assertEquals(ACCOUNT, PreferenceManager.getDefaultSharedPreferences(app()).getString("KEY_GOOGLE_ACCOUNT", null));
        // Backup opens its dialog only once the Drive client is connected.
        backup.findViewById(R.id.backup).performClick();
        // Finding toggle_create_new shows that the export dialog is the one that opened.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.toggle_create_new));
    }

    @Test
    public void backupToANewSpreadsheetWritesTheTabsOfEveryVehicle() throws Exception {
        Vehicle bike = addVehicle("Bike", 1000);
        Vehicle van = addVehicle("Van", 5000);
        addService(bike, "Oil change", "synthetic", day(2025, 3, 4), 1200, 45.5, COLOR_RED);
        addService(bike, "Chain", "", day(2025, 1, 10), 0, 0, 0);
        addService(van, "Tyres", "front", day(2024, 11, 2), 4800, 120, 0);
        addTodo(bike, "Brake pads", "check", 0);

        BackupActivity backup = openSignedIn();
        exportToNew(backup, "My backup");
        // The export runs off the main thread, so the test polls until the success message shows.
        waitForDialog(R.string.data_exported_dialog_message);

        String id = onlySpreadsheetId();
        assertEquals(Arrays.asList("Bike - services", "Bike - todos", "Van - services", "Van - todos"), tabs(id));
        List<List<Object>> bikeServices = rows(id, "Bike - services");
        // Rows 0 to 2 form the header block of a new tab: the warning text, an empty row and the
        // column titles, so data starts at row index 3.
        assertEquals(Arrays.asList(app().getString(R.string.data_backup_sheet_header_warning_text)), bikeServices.get(0));
        assertEquals(Collections.emptyList(), bikeServices.get(1));
        assertEquals(Arrays.asList("Date", "Odometer (km)", "Name", "Cost ($)", "Notes", "Label"), bikeServices.get(2));
        // Dates are written in short numeric form, the odometer and price as text, and the label
        // as a number.
        assertEquals(Arrays.asList("3/4/25", "1200", "Oil change", "45.5", "synthetic", "-769226"), bikeServices.get(3));
        // A zero odometer and a zero price come out as empty cells, while a zero label stays "0".
        assertEquals(Arrays.asList("1/10/25", "", "Chain", "", "", "0"), bikeServices.get(4));
        // Header block plus exactly two data rows, with no trailing row.
        assertEquals(5, bikeServices.size());
        List<List<Object>> bikeTodos = rows(id, "Bike - todos");
        assertEquals(7, bikeTodos.get(2).size());
        assertEquals("Brake pads", bikeTodos.get(3).get(2));
        assertEquals(4, bikeTodos.size());
        // A price of 120 is written as "120.0" while 45.5 stays "45.5", which matches the double's
        // own string form.
        assertEquals(Arrays.asList("11/2/24", "4800", "Tyres", "120.0", "front", "0"), rows(id, "Van - services").get(3));
        assertEquals(3, rows(id, "Van - todos").size());
    }

    @Test
    public void backupToAnotherSpreadsheetAsksThenAddsTheMissingTabs() throws Exception {
        Vehicle bike = addVehicle("Bike", 1000);
        Vehicle van = addVehicle("Van", 5000);
        addService(bike, "Oil change", "synthetic", day(2025, 3, 4), 1200, 45.5, COLOR_RED);
        addTodo(bike, "Brake pads", "check", 0);
        addService(van, "Tyres", "front", day(2024, 11, 2), 4800, 120, 0);
        // The user's own spreadsheet: a first tab and a tab made by hand, which Google gave a large id.
        String id = newSpreadsheet();
        writeTab(id, 0, "Sheet1", new String[]{"fuel", "40"});
        // A sheetId far above the number of tabs checks that appending to an existing tab does not
        // depend on the ids running 0, 1, 2.
        writeTab(id, 812345, "Bike - services", new String[]{"my notes"});

        exportToExisting(openSignedIn(), id);
        // A spreadsheet that no backup made first brings up this confirmation; pressing its
        // positive button lets the export go on.
        waitForDialog(R.string.dialog_export_existing_invalid_sheet_message);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForDialog(R.string.data_exported_dialog_message);

        // Tabs that already exist keep their place; the missing ones are added after them.
        assertEquals(Arrays.asList("Sheet1", "Bike - services", "Bike - todos", "Van - services", "Van - todos"), tabs(id));
        assertEquals(Arrays.asList(Arrays.asList("fuel", "40")), rows(id, "Sheet1"));
        List<List<Object>> bikeServices = rows(id, "Bike - services");
        // An existing tab gets no header block: the data row is appended right after the user's
        // own row, while each newly added tab gets the full header.
        assertEquals(Arrays.asList(Arrays.asList("my notes"),
                Arrays.asList("3/4/25", "1200", "Oil change", "45.5", "synthetic", "-769226")), bikeServices);
        List<List<Object>> bikeTodos = rows(id, "Bike - todos");
        assertEquals(4, bikeTodos.size());
        assertEquals("Brake pads", bikeTodos.get(3).get(2));
        List<List<Object>> vanServices = rows(id, "Van - services");
        assertEquals(Arrays.asList("11/2/24", "4800", "Tyres", "120.0", "front", "0"), vanServices.get(3));
        // The newly added Van services tab has three header rows plus its one service.
        assertEquals(4, vanServices.size());
        assertEquals(3, rows(id, "Van - todos").size());
    }

    @Test
    public void backupToTheSameSpreadsheetAgainAppendsTheRowsAndAFailedWriteIsReported() throws Exception {
        Vehicle bike = addVehicle("Bike", 1000);
        addService(bike, "Oil change", "synthetic", day(2025, 3, 4), 1200, 45.5, COLOR_RED);
        addTodo(bike, "Brake pads", "check", 0);
        exportToNew(openSignedIn(), "My backup");
        waitForDialog(R.string.data_exported_dialog_message);
        // The first run created exactly one spreadsheet, and the later exports reuse it.
        String id = onlySpreadsheetId();

        // No sign-in steps are needed here, because the screen relies on the account that the
        // first sign-in stored in the preferences.
        exportToExisting(openBackup(), id);
        waitForDialog(R.string.data_exported_dialog_message);

        // A spreadsheet made by a backup is accepted without the confirmation, and it gains no new
        // tabs.
        assertEquals(Arrays.asList("Bike - services", "Bike - todos"), tabs(id));
        List<List<Object>> services = rows(id, "Bike - services");
        // Existing tabs get only data rows appended: three header rows plus two copies of the oil
        // change row.
        assertEquals(5, services.size());
        assertEquals(services.get(3), services.get(4));
        assertEquals(5, rows(id, "Bike - todos").size());

        // From here on the server fails every write of the todo: the services are written once
        // and the failure is shown.
        failWritesOf("Brake pads");
        exportToExisting(openBackup(), id);
        waitForDialog(R.string.export_import_general_error_dialog_message);
        assertEquals(6, rows(id, "Bike - services").size());
        assertEquals(5, rows(id, "Bike - todos").size());

        // In a new spreadsheet the same failure leaves the services tab with its header block and
        // one data row, four rows in all.
        exportToNew(openBackup(), "Second backup");
        waitForDialog(R.string.export_import_general_error_dialog_message);
        // Copied into a new set because spreadsheetIds returns the server map's own key view, and
        // removing from that view would delete the spreadsheet from the server.
        Set<String> ids = new HashSet<>(spreadsheetIds());
        ids.remove(id);
        assertEquals(4, rows(ids.iterator().next(), "Bike - services").size());
    }

    @Test
    public void restoreAddsWhatTheDeviceLacks() throws Exception {
        Vehicle bike = addVehicle("Bike", 1000);
        Vehicle van = addVehicle("Van", 5000);
        addService(bike, "Oil change", "synthetic", day(2025, 3, 4), 1200, 45.5, COLOR_RED);
        Service chain = addService(bike, "Chain", "", day(2025, 1, 10), 0, 0, 0);
        Todo pads = addTodo(bike, "Brake pads", "check", 0);
        addTodo(bike, "Wash", "", 1);
        addService(van, "Tyres", "front", day(2024, 11, 2), 4800, 120, 0);
        exportToNew(openSignedIn(), "My backup");
        waitForDialog(R.string.data_exported_dialog_message);
        data().deleteService(chain).toBlocking().first();
        data().deleteTodo(pads).toBlocking().first();

        BackupActivity backup = openBackup();
        // Restore first opens the Drive picker; pick fills in only the id.
        backup.findViewById(R.id.restore).performClick();
        pick(backup, onlySpreadsheetId());
        waitForDialog(R.string.data_imported_no_error_dialog_message);

        List<Service> services = data().getAllServices(bike).toBlocking().first();
        // The oil change is not duplicated, and the restored chain service comes second in the
        // list.
        assertEquals(2, services.size());
        Service restored = services.get(1);
        assertEquals(Arrays.asList("Chain", "", 0, 0.0, 0), Arrays.<Object>asList(restored.displayName, restored.userNote,
                restored.odometer, restored.price, restored.labelColor));
        // The sheet holds only the day, so the restored date is that day at midnight, not the 9:30
        // the original had.
        assertEquals(midnight(day(2025, 1, 10)), restored.displayDate);
        List<Todo> todos = data().getAllTodos(bike).toBlocking().first();
        assertEquals(new HashSet<>(Arrays.asList("Brake pads/check", "Wash/")),
                todos.stream().map(todo -> todo.displayName + "/" + todo.userNote).collect(Collectors.toSet()));
        assertEquals(2, todos.size());
        // Van was not touched, so it still has just its one service.
        assertEquals(1, data().getAllServices(van).toBlocking().first().size());
    }

    @Test
    public void restoreSkipsForeignTabsBadHeadersAndBadRows() throws Exception {
        Vehicle bike = addVehicle("Bike", 1000);
        String warning = app().getString(R.string.data_backup_sheet_header_warning_text);
        String id = newSpreadsheet();
        writeTab(id, 0, "Bike - services", new String[]{warning}, new String[]{""}, new String[]{"Date"},
                new String[]{"5/6/25", "1500", "Brakes", "80", "", "-769226"},
                new String[]{"5/7/25", "1,600", "Fork oil"},
                new String[]{"5/8/25", "1700"});
        writeTab(id, 1, "Bike - todos", new String[]{"Due date"}, new String[]{"", "", "Wash"});
        writeTab(id, 2, "Car - services", new String[]{warning}, new String[]{"5/6/25", "900", "Wipers"});

        BackupActivity backup = openSignedIn();
        backup.findViewById(R.id.restore).performClick();
        pick(backup, id);
        // Anything skipped turns the message into the some-errors variant instead of the no-error
        // one.
        waitForDialog(R.string.data_imported_some_errors_dialog_message);

        List<Service> services = data().getAllServices(bike).toBlocking().first();
        // Only the full row is restored; the row with the comma in its odometer and the two-cell
        // row are dropped.
        assertEquals(1, services.size());
        // The full row's label text maps back to COLOR_RED, and the price "80" becomes 80.0.
        assertEquals(Arrays.asList("Brakes", 1500, 80.0, COLOR_RED), Arrays.<Object>asList(services.get(0).displayName,
                services.get(0).odometer, services.get(0).price, services.get(0).labelColor));
        assertTrue(data().getAllTodos(bike).toBlocking().first().isEmpty());
        // No vehicle is created for the Car tab.
        assertEquals(1, data().getAllVehicles().toBlocking().first().size());
    }

    @Test
    public void cancellingARunningBackupSaysSo() throws Exception {
        addService(addVehicle("Bike", 1000), "Oil change", "", day(2025, 3, 4), 1200, 0, 0);
        BackupActivity backup = openSignedIn();
        // While the test holds the server, it answers no request, so the export stays running.
        synchronized (server) {
            exportToNew(backup, "My backup");
            // waitUntil keeps idling the main looper while the server thread waits on the monitor,
            // so the progress dialog can appear before any answer comes.
            waitUntil("the progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idled while the server is still held, so the cancel is handled before any request
            // can be answered.
            idle();
        }
        // After the server is released, the cancel message must show rather than the success
        // message.
        waitForDialog(R.string.export_import_cancel_error_dialog_message);
    }

    @Test
    public void noNetworkAndServerErrorsShowTheirDialogs() throws Exception {
        addService(addVehicle("Bike", 1000), "Oil change", "", day(2025, 3, 4), 1200, 0, 0);
        BackupActivity backup = openSignedIn();
        backup.findViewById(R.id.restore).performClick();
        // An id the server does not know makes the read fail, which shows the general error
        // dialog.
        pick(backup, "no-such-spreadsheet");
        waitForDialog(R.string.export_import_general_error_dialog_message);

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the export is refused before any request is sent, so no
        // spreadsheet is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The Backup button takes taps again a second after the Restore tap.
        Thread.sleep(1100);
        exportToNew(backup, "My backup");
        waitForDialog(R.string.no_network_dialog_message);
        assertTrue(spreadsheetIds().isEmpty());

        // Access granted (1001) repeats the export that came last, not the failed import.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(backup).callOnActivityResult(1001, Activity.RESULT_OK, null);
        waitForDialog(R.string.data_exported_dialog_message);
        // The repeated export creates exactly the one spreadsheet.
        assertEquals(1, spreadsheetIds().size());
    }

    // ---- helpers

    /** Opens the Backup screen the first time and picks the account in the chooser. */
    private BackupActivity openSignedIn() {
        // Granting the permission before opening skips the permission request, so the screen goes
        // straight to the account chooser.
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        BackupActivity backup = openBackup();
        ShadowActivity.IntentForResult chooser = shadowOf(backup).getNextStartedActivityForResult();
        shadowOf(backup).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        return backup;
    }

    private static BackupActivity openBackup() {
        // setup runs the activity through create, start and resume with the screen's own launch
        // intent.
        return Robolectric.buildActivity(BackupActivity.class, BackupActivity.getLaunchIntent(app())).setup().get();
    }

    private static void exportToNew(BackupActivity backup, String name) {
        backup.findViewById(R.id.backup).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.spreadsheetName)).setText(name);
        // The positive button starts the export under the typed name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the spreadsheet in the export dialog, waits until the dialog shows its title, and confirms. */
    private static void exportToExisting(BackupActivity backup, String id) throws Exception {
        backup.findViewById(R.id.backup).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Turning off create-new switches the dialog to picking an existing spreadsheet.
        dialog.findViewById(R.id.toggle_create_new).performClick();
        dialog.findViewById(R.id.selectSpreadsheet).performClick();
        pick(backup, id, "Picked backup");
        // The dialog fills in the title only after the pick result is handled, so the test waits
        // for it before confirming.
        waitUntil("the picked title", () ->
                "Picked backup".equals(((TextView) dialog.findViewById(R.id.spreadsheetName)).getText().toString()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pick(BackupActivity backup, String spreadsheetId) {
        // Restore needs only the id, so the title is left empty.
        pick(backup, spreadsheetId, "");
    }

    /** Types the id and title into the Drive file picker the screen started and hands its result back. */
    private static void pick(BackupActivity backup, String spreadsheetId, String title) {
        // The screen started the picker through an IntentSender; its request code is needed to
        // route the result back to the screen.
        int requestCode = shadowOf(backup).getLastIntentSenderRequest().requestCode;
        // The picker is built from the next intent started in the shadow application.
        OpenFileActivity picker = Robolectric.buildActivity(OpenFileActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // The picker's form is read by child index: the id field at 1, the title field at 2 and
        // the second child of row 3 as the button clicked, so a change to that layout breaks this
        // helper.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(spreadsheetId);
        ((EditText) form.getChildAt(2)).setText(title);
        ((ViewGroup) form.getChildAt(3)).getChildAt(1).performClick();
        // The result code and intent the picker set are handed to the screen's onActivityResult
        // under the original request code.
        shadowOf(backup).callOnActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void waitForDialog(final int message) throws Exception {
        // Matches on the message text and also requires the dialog to be showing, so a dismissed
        // older dialog with the same text does not count.
        waitUntil(app().getString(message), () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
            return text != null && dialog.isShowing() && app().getString(message).equals(text.getText().toString());
        });
    }

    private static Date day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so month 3 becomes index 2; the time is fixed at 9:30 so
        // that midnight() gives a different value.
        calendar.set(year, month - 1, day, 9, 30, 0);
        return calendar.getTime();
    }

    private static Date midnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Keeps the date fields and zeroes the hour, minute and second; milliseconds need their
        // own set, because this six-argument set leaves them unchanged.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The ids of the spreadsheets on the server; the app keeps no note of the ids it creates. */
    @SuppressWarnings("unchecked")
    private Set<String> spreadsheetIds() throws Exception {
        // books is a private field of SheetsServer read by reflection; its keys are the
        // spreadsheet ids.
        Field books = SheetsServer.class.getDeclaredField("books");
        books.setAccessible(true);
        // Returns the map's live key set, so callers copy it before changing it.
        return ((Map<String, ?>) books.get(server)).keySet();
    }

    private String onlySpreadsheetId() throws Exception {
        // Fails the test unless exactly one spreadsheet exists.
        assertEquals(1, spreadsheetIds().size());
        return spreadsheetIds().iterator().next();
    }

    /** From now on the server answers each request whose body holds the text with a 503. */
    private void failWritesOf(String text) throws Exception {
        // Reaches the server's private HttpServer and its handle method, so the root context can
        // be swapped for a filter that still hands requests to the server's own handler.
        Field field = SheetsServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server);
        Method handle = SheetsServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        // Removing and recreating the context for "/" replaces the handler for every path.
        http.removeContext("/");
        http.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            // A request body can be read only once, so setStreams puts a fresh copy back for
            // handle to read after the check.
            exchange.setStreams(new ByteArrayInputStream(body), null);
            InputStream in = new ByteArrayInputStream(body);
            // Bodies may arrive gzip-compressed; they are unpacked only for the text search, while
            // handle gets the original bytes.
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            if (new String(readAll(in), StandardCharsets.UTF_8).contains(text)) {
                // A length of -1 sends the 503 with no body.
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            try {
                // Requests without the text go to the server's own handler unchanged.
                handle.invoke(server, exchange);
            } catch (ReflectiveOperationException e) {
                // Reflection errors are rethrown as IOException, which the handler interface
                // allows.
                throw new IOException(e);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KB chunks until read reports end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String newSpreadsheet() throws Exception {
        // writeTab relies on the new spreadsheet already having a first tab with sheetId 0.
        return sheets.spreadsheets().create(new Spreadsheet()).execute().getSpreadsheetId();
    }

    /** Names the first tab (sheetId 0) or adds a tab, and appends rows of text cells to it. */
    private void writeTab(String id, int sheetId, String title, String[]... rows) throws Exception {
        SheetProperties tab = new SheetProperties().setSheetId(sheetId).setTitle(title);
        List<RowData> data = new ArrayList<>();
        for (String[] row : rows) {
            List<CellData> cells = new ArrayList<>();
            for (String text : row) {
                cells.add(new CellData().setUserEnteredValue(new ExtendedValue().setStringValue(text)));
            }
            data.add(new RowData().setValues(cells));
        }
        // Both requests go in one batchUpdate and run in order, so the tab is named or added
        // before cells are appended to its sheetId.
        List<Request> requests = Arrays.asList(sheetId == 0
                        ? new Request().setUpdateSheetProperties(new UpdateSheetPropertiesRequest().setProperties(tab).setFields("title"))
                        : new Request().setAddSheet(new AddSheetRequest().setProperties(tab)),
                new Request().setAppendCells(new AppendCellsRequest().setSheetId(sheetId).setRows(data).setFields("*")));
        sheets.spreadsheets().batchUpdate(id, new BatchUpdateSpreadsheetRequest().setRequests(requests)).execute();
    }

    private List<String> tabs(String id) throws Exception {
        List<String> titles = new ArrayList<>();
        for (Sheet sheet : sheets.spreadsheets().get(id).execute().getSheets()) {
            titles.add(sheet.getProperties().getTitle());
        }
        return titles;
    }

    private List<List<Object>> rows(String id, String tab) throws Exception {
        // The tab name is quoted because it contains spaces, and A1:Z covers columns A to Z from
        // row 1 down; an empty row comes back as an empty list.
        List<List<Object>> values = sheets.spreadsheets().values().get(id, "'" + tab + "'!A1:Z").execute().getValues();
        // A tab with no values returns null, so an empty list is returned and size checks still
        // work.
        return values == null ? new ArrayList<List<Object>>() : values;
    }
}
