// Stand-in for Google's Sheets v4 REST service (sheets.googleapis.com) for local runs and tests: a small
// in-memory HTTP server on 127.0.0.1 that serves only the calls the app's Sheets client makes
// (spreadsheets.create, spreadsheets.get, spreadsheets.values.get and spreadsheets.batchUpdate with
// updateSheetProperties, addSheet and appendCells). Point the app at it with -Dsheets.rootUrl=<getRootUrl()>.
package sheetsserver;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.sheets.v4.model.AddSheetRequest;
import com.google.api.services.sheets.v4.model.AddSheetResponse;
import com.google.api.services.sheets.v4.model.AppendCellsRequest;
import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetRequest;
import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetResponse;
import com.google.api.services.sheets.v4.model.CellData;
import com.google.api.services.sheets.v4.model.ExtendedValue;
import com.google.api.services.sheets.v4.model.Request;
import com.google.api.services.sheets.v4.model.Response;
import com.google.api.services.sheets.v4.model.RowData;
import com.google.api.services.sheets.v4.model.Sheet;
import com.google.api.services.sheets.v4.model.SheetProperties;
import com.google.api.services.sheets.v4.model.Spreadsheet;
import com.google.api.services.sheets.v4.model.SpreadsheetProperties;
import com.google.api.services.sheets.v4.model.UpdateSheetPropertiesRequest;
import com.google.api.services.sheets.v4.model.ValueRange;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Request and response bodies use the Sheets client's own JSON model classes, read and written with
 * google-http-client's Jackson2 factory, so the field names are those of the real API.
 */
public class SheetsServer {

    private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();
    private static final Pattern CELLS = Pattern.compile("([A-Za-z]*)([0-9]*)(?::([A-Za-z]*)([0-9]*))?");
    private static final Pattern PLAIN_TITLE = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final HttpServer server;
    private final Map<String, Book> books = new HashMap<>();
    private final Random random = new SecureRandom();

    /** One spreadsheet: its title and its tabs in index order. */
    private static class Book {
        String title;
        List<Tab> tabs = new ArrayList<>();

        Book copy() {
            Book b = new Book();
            b.title = title;
            for (Tab t : tabs) {
                b.tabs.add(t.copy());
            }
            return b;
        }
    }

    /** One tab: rows of formatted cell texts, "" being an empty cell. */
    private static class Tab {
        int sheetId;
        String title;
        List<List<String>> rows = new ArrayList<>();

        Tab(int sheetId, String title) {
            this.sheetId = sheetId;
            this.title = title;
        }

        Tab copy() {
            Tab t = new Tab(sheetId, title);
            for (List<String> row : rows) {
                t.rows.add(new ArrayList<>(row));
            }
            return t;
        }
    }

    /** An error answered to the client as Google's JSON error body. */
    private static class ApiError extends Exception {
        final int code;
        final String status;

        ApiError(int code, String status, String message) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    private SheetsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the given port; 0 picks any free port. */
    public static SheetsServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final SheetsServer sheetsServer = new SheetsServer(httpServer);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sheetsServer.handle(exchange);
            }
        });
        httpServer.start();
        return sheetsServer;
    }

    /** The root URL to give the Sheets client, e.g. "http://127.0.0.1:8089/". */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        SheetsServer sheetsServer = start(port);
        System.out.println(sheetsServer.getRootUrl());
        // The HTTP server's dispatcher thread is not a daemon, so the process keeps serving
        // after main returns, until it is killed.
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            answer = route(exchange);
        }
        catch (ApiError e) {
            code = e.code;
            answer = new GenericJson().set("error", new GenericJson()
                    .set("code", e.code)
                    .set("message", e.getMessage())
                    .set("status", e.status));
        }
        catch (RuntimeException e) {
            code = 500;
            answer = new GenericJson().set("error", new GenericJson()
                    .set("code", 500)
                    .set("message", String.valueOf(e))
                    .set("status", "INTERNAL"));
        }
        byte[] bytes = JSON.toByteArray(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Paths, relative to the root URL: POST v4/spreadsheets, GET v4/spreadsheets/{id},
     * POST v4/spreadsheets/{id}:batchUpdate and GET v4/spreadsheets/{id}/values/{range}. Query
     * parameters are ignored.
     */
    private Object route(HttpExchange exchange) throws ApiError {
        // Any Authorization header is ignored and every call is served, whereas the real service
        // answers 401 to a request without valid credentials.
        String method = exchange.getRequestMethod();
        String[] parts = exchange.getRequestURI().getRawPath().split("/", -1);
        if (parts.length < 3 || !parts[0].isEmpty() || !"v4".equals(parts[1]) || !"spreadsheets".equals(parts[2])) {
            throw notFound();
        }
        if (parts.length == 3 && "POST".equals(method)) {
            return create(readBody(exchange, Spreadsheet.class));
        }
        if (parts.length == 4 && parts[3].endsWith(":batchUpdate") && "POST".equals(method)) {
            String id = decode(parts[3].substring(0, parts[3].length() - ":batchUpdate".length()));
            return batchUpdate(id, readBody(exchange, BatchUpdateSpreadsheetRequest.class));
        }
        if (parts.length == 4 && "GET".equals(method)) {
            return get(decode(parts[3]));
        }
        if (parts.length >= 6 && "values".equals(parts[4]) && "GET".equals(method)) {
            StringBuilder range = new StringBuilder();
            for (int i = 5; i < parts.length; i++) {
                range.append(i > 5 ? "/" : "").append(decode(parts[i]));
            }
            return getValues(decode(parts[3]), range.toString());
        }
        throw notFound();
    }

    private synchronized Spreadsheet create(Spreadsheet body) {
        Book book = new Book();
        SpreadsheetProperties props = body.getProperties();
        book.title = props != null && props.getTitle() != null ? props.getTitle() : "Untitled spreadsheet";
        // The sheets listed in the request body are ignored, so every new spreadsheet starts with
        // a single tab, "Sheet1" with id 0; the real service creates the sheets given in the
        // create request.
        book.tabs.add(new Tab(0, "Sheet1"));
        byte[] idBytes = new byte[33];
        random.nextBytes(idBytes);
        String id = Base64.getUrlEncoder().withoutPadding().encodeToString(idBytes);
        books.put(id, book);
        return toSpreadsheet(id, book);
    }

    private synchronized Spreadsheet get(String id) throws ApiError {
        return toSpreadsheet(id, findBook(id));
    }

    private synchronized ValueRange getValues(String id, String range) throws ApiError {
        Book book = findBook(id);
        String title = null;
        String cells = range;
        if (range.isEmpty()) {
            throw badRange(range);
        }
        else if (range.startsWith("'")) {
            // 'Tab name'!A1:Z, with '' standing for one quote inside the name.
            int end = 1;
            StringBuilder name = new StringBuilder();
            while (true) {
                int quote = range.indexOf('\'', end);
                if (quote < 0) {
                    throw badRange(range);
                }
                name.append(range, end, quote);
                if (quote + 1 < range.length() && range.charAt(quote + 1) == '\'') {
                    name.append('\'');
                    end = quote + 2;
                }
                else {
                    end = quote + 1;
                    break;
                }
            }
            title = name.toString();
            if (end == range.length()) {
                cells = "";
            }
            else if (range.charAt(end) == '!') {
                cells = range.substring(end + 1);
            }
            else {
                throw badRange(range);
            }
        }
        else if (range.lastIndexOf('!') >= 0) {
            title = range.substring(0, range.lastIndexOf('!'));
            cells = range.substring(range.lastIndexOf('!') + 1);
        }
        else if (findTab(book, range) != null || !CELLS.matcher(range).matches()) {
            // A bare sheet name means the whole sheet; a bare A1 range means the first sheet.
            title = range;
            cells = "";
        }
        Tab tab = title == null ? book.tabs.get(0) : findTab(book, title);
        if (tab == null) {
            throw badRange(range);
        }

        // Bounds, 0-based and inclusive; MAX_VALUE for an open end.
        int firstCol = 0;
        int firstRow = 0;
        int lastCol = Integer.MAX_VALUE;
        int lastRow = Integer.MAX_VALUE;
        if (!cells.isEmpty()) {
            Matcher m = CELLS.matcher(cells);
            if (!m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()
                    || m.group(3) != null && m.group(3).isEmpty() && m.group(4).isEmpty()) {
                throw badRange(range);
            }
            if (m.group(3) == null && (m.group(1).isEmpty() || m.group(2).isEmpty())) {
                throw badRange(range);
            }
            firstCol = m.group(1).isEmpty() ? 0 : column(m.group(1));
            firstRow = m.group(2).isEmpty() ? 0 : row(m.group(2), range);
            if (m.group(3) == null) {
                lastCol = firstCol;
                lastRow = firstRow;
            }
            else {
                lastCol = m.group(3).isEmpty() ? Integer.MAX_VALUE : column(m.group(3));
                lastRow = m.group(4).isEmpty() ? Integer.MAX_VALUE : row(m.group(4), range);
            }
        }

        // Like Google: trailing empty cells of each row and trailing empty rows are left out,
        // and no "values" at all for an empty range.
        List<List<Object>> values = new ArrayList<>();
        for (int r = firstRow; r <= lastRow && r < tab.rows.size(); r++) {
            List<String> row = tab.rows.get(r);
            List<Object> out = new ArrayList<>();
            for (int c = firstCol; c <= lastCol && c < row.size(); c++) {
                out.add(row.get(c));
            }
            while (!out.isEmpty() && "".equals(out.get(out.size() - 1))) {
                out.remove(out.size() - 1);
            }
            values.add(out);
        }
        while (!values.isEmpty() && values.get(values.size() - 1).isEmpty()) {
            values.remove(values.size() - 1);
        }

        ValueRange answer = new ValueRange()
                .setRange(quote(tab.title) + (cells.isEmpty() ? "" : "!" + cells.toUpperCase()))
                .setMajorDimension("ROWS");
        if (!values.isEmpty()) {
            answer.setValues(values);
        }
        return answer;
    }

    /** Applies the requests in order to a copy, which replaces the spreadsheet only if all succeed. */
    private synchronized BatchUpdateSpreadsheetResponse batchUpdate(String id, BatchUpdateSpreadsheetRequest body)
            throws ApiError {
        Book book = findBook(id).copy();
        List<Request> requests = body.getRequests();
        if (requests == null || requests.isEmpty()) {
            throw badRequest("Must specify at least one request.");
        }
        List<Response> replies = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            Request request = requests.get(i);
            String where = "Invalid requests[" + i + "].";
            Response reply = new Response();
            if (request.getUpdateSheetProperties() != null) {
                updateSheetProperties(book, request.getUpdateSheetProperties(), where + "updateSheetProperties: ");
            }
            else if (request.getAddSheet() != null) {
                reply.setAddSheet(addSheet(book, request.getAddSheet(), where + "addSheet: "));
            }
            else if (request.getAppendCells() != null) {
                appendCells(book, request.getAppendCells(), where + "appendCells: ");
            }
            else {
                throw badRequest(where.substring(0, where.length() - 1) + ": request kind not supported by this stand-in");
            }
            replies.add(reply);
        }
        books.put(id, book);
        return new BatchUpdateSpreadsheetResponse().setSpreadsheetId(id).setReplies(replies);
    }

    private void updateSheetProperties(Book book, UpdateSheetPropertiesRequest request, String where)
            throws ApiError {
        SheetProperties props = request.getProperties() != null ? request.getProperties() : new SheetProperties();
        Tab tab = findTab(book, props.getSheetId() != null ? props.getSheetId() : 0);
        if (tab == null) {
            throw badRequest(where + "No grid with id: " + props.getSheetId());
        }
        String fields = request.getFields();
        if (fields == null || fields.trim().isEmpty()) {
            throw badRequest(where + "At least one field must be updated, but none were specified.");
        }
        for (String field : fields.split(",")) {
            field = field.trim();
            // Only the title field can be changed here, and "*" changes just the title, while in
            // the real service "*" overwrites every sheet property (index, grid properties,
            // colours and so on) with the values sent.
            if ("title".equals(field) || "*".equals(field)) {
                checkNewTitle(book, tab, props.getTitle(), where);
                tab.title = props.getTitle();
            }
            else {
                throw badRequest(where + "field '" + field + "' is not supported by this stand-in");
            }
        }
    }

    private AddSheetResponse addSheet(Book book, AddSheetRequest request, String where) throws ApiError {
        SheetProperties props = request.getProperties() != null ? request.getProperties() : new SheetProperties();
        Integer sheetId = props.getSheetId();
        if (sheetId != null && findTab(book, sheetId) != null) {
            throw badRequest(where + "A sheet with the id " + sheetId + " already exists.");
        }
        while (sheetId == null || findTab(book, sheetId) != null) {
            sheetId = random.nextInt(Integer.MAX_VALUE);
        }
        String title = props.getTitle();
        for (int n = book.tabs.size() + 1; title == null; n++) {
            if (findTab(book, "Sheet" + n) == null) {
                title = "Sheet" + n;
            }
        }
        checkNewTitle(book, null, title, where);
        Tab tab = new Tab(sheetId, title);
        // The new tab is always appended last and any requested index, grid size or other property
        // besides id and title is ignored; the real service inserts the sheet at the requested
        // index and applies those properties.
        book.tabs.add(tab);
        return new AddSheetResponse().setProperties(toProperties(book, tab));
    }

    private void appendCells(Book book, AppendCellsRequest request, String where) throws ApiError {
        // The request's fields mask is not read here, so rows are appended whatever it holds; the
        // real service rejects appendCells when no field is specified.
        Tab tab = findTab(book, request.getSheetId() != null ? request.getSheetId() : 0);
        if (tab == null) {
            throw badRequest(where + "No grid with id: " + request.getSheetId());
        }
        // New rows go after the last row that has data.
        while (!tab.rows.isEmpty() && isEmpty(tab.rows.get(tab.rows.size() - 1))) {
            tab.rows.remove(tab.rows.size() - 1);
        }
        if (request.getRows() == null) {
            return;
        }
        for (RowData rowData : request.getRows()) {
            List<String> row = new ArrayList<>();
            if (rowData != null && rowData.getValues() != null) {
                for (CellData cell : rowData.getValues()) {
                    row.add(format(cell));
                }
            }
            tab.rows.add(row);
        }
    }

    /** The cell as Google's FORMATTED_VALUE shows it with the default number format. */
    private static String format(CellData cell) {
        ExtendedValue value = cell != null ? cell.getUserEnteredValue() : null;
        if (value == null) {
            return "";
        }
        if (value.getStringValue() != null) {
            return value.getStringValue();
        }
        if (value.getNumberValue() != null) {
            return BigDecimal.valueOf(value.getNumberValue()).stripTrailingZeros().toPlainString();
        }
        if (value.getBoolValue() != null) {
            return value.getBoolValue() ? "TRUE" : "FALSE";
        }
        // Formula and error values, and any other kind of value, come out as an empty cell; the
        // real service evaluates a formula and shows its result.
        return "";
    }

    private static boolean isEmpty(List<String> row) {
        for (String cell : row) {
            if (!cell.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static void checkNewTitle(Book book, Tab renamed, String title, String where) throws ApiError {
        if (title == null || title.trim().isEmpty()) {
            throw badRequest(where + "The sheet name cannot be empty.");
        }
        Tab other = findTab(book, title);
        if (other != null && other != renamed) {
            throw badRequest(where + "A sheet with the name \"" + title + "\" already exists. Please enter another name.");
        }
    }

    private static Spreadsheet toSpreadsheet(String id, Book book) {
        List<Sheet> sheets = new ArrayList<>();
        for (Tab tab : book.tabs) {
            sheets.add(new Sheet().setProperties(toProperties(book, tab)));
        }
        return new Spreadsheet()
                .setSpreadsheetId(id)
                .setProperties(new SpreadsheetProperties().setTitle(book.title))
                .setSheets(sheets);
    }

    private static SheetProperties toProperties(Book book, Tab tab) {
        // Only the id, title and index are filled in; the real service also returns the sheet type
        // and grid properties such as row and column counts.
        return new SheetProperties()
                .setSheetId(tab.sheetId)
                .setTitle(tab.title)
                .setIndex(book.tabs.indexOf(tab));
    }

    private Book findBook(String id) throws ApiError {
        Book book = books.get(id);
        if (book == null) {
            throw notFound();
        }
        return book;
    }

    private static Tab findTab(Book book, int sheetId) {
        for (Tab tab : book.tabs) {
            if (tab.sheetId == sheetId) {
                return tab;
            }
        }
        return null;
    }

    /** Sheet names are matched case-insensitively, as in Google's A1 notation. */
    private static Tab findTab(Book book, String title) {
        for (Tab tab : book.tabs) {
            if (tab.title.equalsIgnoreCase(title)) {
                return tab;
            }
        }
        return null;
    }

    private static String quote(String title) {
        return PLAIN_TITLE.matcher(title).matches() ? title : "'" + title.replace("'", "''") + "'";
    }

    /** "A" is 0, "Z" 25, "AA" 26. */
    private static int column(String letters) {
        int n = 0;
        for (char ch : letters.toUpperCase().toCharArray()) {
            n = n * 26 + (ch - 'A' + 1);
        }
        return n - 1;
    }

    private static int row(String digits, String range) throws ApiError {
        int n;
        try {
            n = Integer.parseInt(digits);
        }
        catch (NumberFormatException e) {
            throw badRange(range);
        }
        if (n < 1) {
            throw badRange(range);
        }
        return n - 1;
    }

    private static <T> T readBody(HttpExchange exchange, Class<T> type) throws ApiError {
        try {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            if (bytes.size() == 0) {
                return type.getDeclaredConstructor().newInstance();
            }
            return JSON.fromInputStream(new ByteArrayInputStream(bytes.toByteArray()), StandardCharsets.UTF_8, type);
        }
        catch (IllegalArgumentException | IOException | ReflectiveOperationException e) {
            throw badRequest("Invalid JSON payload received. " + e.getMessage());
        }
    }

    /** Decodes one %XX-escaped path segment ('+' stays a plus sign). */
    private static String decode(String segment) {
        try {
            return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        }
        catch (IOException | IllegalArgumentException e) {
            return segment;
        }
    }

    private static ApiError badRequest(String message) {
        return new ApiError(400, "INVALID_ARGUMENT", message);
    }

    private static ApiError badRange(String range) {
        return badRequest("Unable to parse range: " + range);
    }

    private static ApiError notFound() {
        return new ApiError(404, "NOT_FOUND", "Requested entity was not found.");
    }
}
