/*
 * Wraps Google Sheets v4 reads and writes, plus Drive metadata calls, as RxJava 1 Observables. The
 * constructor builds one Sheets client from the account credential. setGoogleApiClient and
 * connectGoogleApiClient supply the Play Services client, and onConnected and
 * onConnectionSuspended flip the connected flag. Every request method except
 * getAllSpreadsheetSheets and getDriveFiles first calls checkPreconditions, which returns an error
 * Observable when Play Services, the account, the network, the client or its connection is
 * missing. Most then make their blocking call inside onCompleted of an empty Observable and push
 * the outcome into a Subject they return. getSpreadsheetSheetByName and getAllSpreadsheetSheets
 * block the caller instead.
 */
package com.mm.googledriveaccess;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.query.Query;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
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
import com.google.api.services.sheets.v4.model.SpreadsheetProperties;
import com.google.api.services.sheets.v4.model.UpdateSheetPropertiesRequest;
import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

/**
 * Implements ConnectionCallbacks so the connected flag tracks the Google API client;
 * checkPreconditions refuses requests while that flag is false.
 */
@SuppressWarnings("ALL")
public class GoogleDriveAccess implements GoogleApiClient.ConnectionCallbacks
{
	/**
	 * Its selected account name is checked before each guarded request, and the same credential
	 * authorizes every Sheets call.
	 */
	private GoogleAccountCredential credential;
	/**
	 * Built once in the constructor and shared by all Sheets requests.
	 */
	private Sheets sheets = null;
	private Context context;
	/**
	 * Null until setGoogleApiClient is called. While it is null, checkPreconditions reports
	 * NoAccountNameError, and getSheetNameFromId needs it for the metadata call.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * Set by onConnected and cleared by onConnectionSuspended. It starts false, so guarded
	 * requests fail with GoogleApiNotAvailableError until the client first connects.
	 */
	private boolean connected;

	public GoogleDriveAccess(Context context, GoogleAccountCredential credential)
	{
		this.context = context;
		this.credential = credential;
		HttpTransport transport = AndroidHttp.newCompatibleTransport();
		JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
		// The root URL comes from the sheets.rootUrl system property when it is set, otherwise
		// from the library default, so requests can be pointed at another endpoint without code
		// changes.
		sheets = new Sheets.Builder(transport, jsonFactory, credential).setApplicationName(
				"Google Sheets API").setRootUrl(System.getProperty("sheets.rootUrl", Sheets.DEFAULT_ROOT_URL)).build();

	}

    /**
     * Looks up a Drive file's title from its DriveId and emits it once before completing. It emits
     * an error instead when the lookup fails or a precondition is unmet.
     */
    public Observable<String> getSheetNameFromId(final DriveId driveId) {
        Observable result = checkPreconditions();
        if (result == null){
            Observable<Object> getResults = Observable.empty();
            final ReplaySubject<String> pub = ReplaySubject.create();
            result = pub;
            // Observable.empty never emits onNext, so the real work runs in onCompleted on an io
            // thread, off the caller. The ReplaySubject replays the result to an observer that
            // subscribes after it arrives.
            getResults
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onNext(Object o) {
                            pub.onNext(null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            pub.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            try {
                                DriveFile file = driveId.asDriveFile();
                                PendingResult<DriveResource.MetadataResult> res = file.getMetadata(googleApiClient);
                                // await blocks until Drive answers, which is why this runs on the
                                // io scheduler rather than on the subscriber's thread.
                                DriveResource.MetadataResult result = res.await();
                                // A null result and an unsuccessful status both become an error
                                // that carries no status detail.
                                if (result != null && result.getStatus().isSuccess()){
                                    String name = result.getMetadata().getTitle();
                                    pub.onNext(name);
                                    pub.onCompleted();
                                }
                                else{
                                    pub.onError(new Exception("Could not get name from sheet ID"));
                                }
                            }
                            catch (Exception ex) {
                                Log.e("GoogleDriveAccess", "Error while getting sheet name from google API", ex);
                                pub.onError(ex);
                            }
                        }
                    });
        }
        return result;
    }

	/**
	 * Reads every row of columns A to Z, emits them as one list of DataRow objects, then
	 * completes.
	 */
	public Observable<List<DataRow>> getSpreadsheet(final String spreadsheetId) {
        Observable result = checkPreconditions();
        if (result == null){
            Observable<Object> getResults = Observable.empty();
            final PublishSubject<List<DataRow>> pub = PublishSubject.create();
            result = pub;
			getResults
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onNext(Object o) {
                            pub.onNext(null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            pub.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            try {
                                List<DataRow> dataRows = new ArrayList<>();
                                // With no sheet name, the A1 range refers to the spreadsheet's
                                // first visible sheet, and the open-ended Z takes all rows from
                                // row 1 down.
                                ValueRange valueRange = sheets.spreadsheets()
                                        .values()
                                        .get(spreadsheetId, "A1:Z")
                                        .execute();

                                List<List<Object>> values = valueRange.getValues();

                                // values is null when the response has no values field; an empty
                                // list is then emitted rather than an error.
                                if (values != null) {
                                    for (List row : values) {
                                        DataRow dataRow = new DataRow();
                                        for (Object item : row) {
                                            // Every cell becomes text through String.valueOf,
                                            // whatever type the JSON parser produced for it.
                                            dataRow.add(String.valueOf(item));
                                        }
                                        dataRows.add(dataRow);
                                    }
                                }

                                pub.onNext(dataRows);
                                pub.onCompleted();
                            }
                            catch (Exception ex) {
                                Log.e("GoogleDriveAccess", "Error while getting results from google API", ex);
                                pub.onError(ex);
                            }
                        }
                    });
        }

        return result;
	}

	/**
	 * Reads one tab by name on the calling thread. The request finishes before this method
	 * returns, so a caller on the main thread blocks on the network.
	 */
	public Observable<List<DataRow>> getSpreadsheetSheetByName(String spreadsheetId, final String sheetName, final int maxRowNumber) {
        Observable result = checkPreconditions();
        if (result == null){
			try {
                List<DataRow> dataRows = new ArrayList<>();
                // The range is built from the tab name and an optional row limit. sheetName
                // "Services" with maxRowNumber 50 gives "Services!A1:Z50", while 0 or a negative
                // limit gives "Services!A1:Z", meaning all rows.
                ValueRange valueRange = sheets.spreadsheets()
                        .values()
                        .get(spreadsheetId, sheetName + "!A1:Z" + (maxRowNumber > 0 ? maxRowNumber : ""))
                        .execute();

                List<List<Object>> values = valueRange.getValues();

                if (values != null) {
                    for (List row : values) {
                        DataRow dataRow = new DataRow();
                        for (Object item : row) {
                            dataRow.add(String.valueOf(item));
                        }
                        dataRows.add(dataRow);
                    }
                }

				// Success and failure are both returned as Observables rather than thrown, so
				// subscribers handle them the same way as with the asynchronous methods.
				result = Observable.just(dataRows);
			}
            catch (Exception ex) {
				Log.e("GoogleDriveAccess", "Error while getting results from google API", ex);
				result = Observable.error(ex);
			}
        }

        return result;
	}

	/**
	 * Appends data as rows to the tab named newSheetName and emits true once the batch succeeds.
	 * When no tab has that name, it first renames tab 0 or adds a tab with sheetId.
	 */
	public Observable<Boolean> appendRowsNewData(final String spreadsheetId, @Nullable final String newSheetName, final int sheetId, final List<DataRow> data, final boolean renameFirstTabIfDataExist) {
        Observable result;
        // This is checked before checkPreconditions, so null or empty data fails with
        // EmptyDataError even when offline.
        if (data == null || data.isEmpty()){
            return Observable.error(new EmptyDataError());
        }
        result = checkPreconditions();
        if (result == null){
            Observable<Object> appendResults = Observable.empty();
            final ReplaySubject<Boolean> pub = ReplaySubject.create();
            result = pub;
            // With immediate schedulers the batch update runs on the calling thread and finishes
            // before this method returns; the ReplaySubject replays its result to the caller.
            appendResults
                    .observeOn(Schedulers.immediate())
                    .subscribeOn(Schedulers.immediate())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onNext(Object o) {
                            pub.onNext(null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            pub.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            try {
                                BatchUpdateSpreadsheetRequest requestBody = new BatchUpdateSpreadsheetRequest();
                                // Each DataRow becomes one RowData, and each string becomes one
                                // CellData that holds it as a string value, so numeric text is
                                // stored as text, not as a number.
                                List<RowData> rowsData = new ArrayList<>();
                                for (DataRow row : data) {
                                    List<String> values = row.getValues();
                                    RowData rowData = new RowData();
                                    List<CellData> cellData = new ArrayList<>();
                                    for (String value : values) {
                                        CellData cd = new CellData();
                                        ExtendedValue ev = new ExtendedValue();
                                        ev.setStringValue(value);
                                        cd.setUserEnteredValue(ev);
                                        if (isValidUrl(value)){
                                            cd.setHyperlink(value); //if it's a valid url - set it as a link
                                        }
                                        cellData.add(cd);
                                    }
                                    rowData.setValues(cellData);
                                    rowsData.add(rowData);
                                }
                                try {
                                    List<Request> requests = new ArrayList<>();
                                    // This sends its own spreadsheet GET before the batch. An
                                    // IOException from it skips the batch and reaches the outer
                                    // catch.
                                    int foundSheetId = findSheetId(spreadsheetId, newSheetName);
                                    AppendCellsRequest appendRows = new AppendCellsRequest();
                                    appendRows.setRows(rowsData);

                                    // MIN_VALUE means the tab was not found, so a tab is renamed
                                    // or added before appending.
                                    if (foundSheetId == Integer.MIN_VALUE){
                                        Log.d("GoogleDriveAccess", "tab " + newSheetName + " not found");
                                        if (renameFirstTabIfDataExist){
                                            Log.d("GoogleDriveAccess", "renaming first tab id=0");
                                            Request renameRequest = new Request();
                                            // Tab id 0 gets the new title, and the "title" field
                                            // mask limits the update to that property; the append
                                            // then targets id 0. For example, if no tab is named
                                            // "Services" and renaming is enabled, tab 0 becomes
                                            // "Services" and the rows land there.
                                            SheetProperties sheetProperties = new SheetProperties().setSheetId(0).setTitle(newSheetName);
                                            UpdateSheetPropertiesRequest sheetPropertiesRequest = new UpdateSheetPropertiesRequest().setProperties(sheetProperties).setFields("title");
                                            renameRequest = renameRequest.setUpdateSheetProperties(sheetPropertiesRequest);
                                            requests.add(renameRequest);
                                            appendRows.setSheetId(0);
                                        }
                                        else{
                                            // The new tab takes the caller's sheetId, so the
                                            // append in the same batch can address it before it
                                            // exists on the server.
                                            SheetProperties sheetProperties = new SheetProperties().setSheetId(sheetId).setTitle(newSheetName);
                                            AddSheetRequest addSheetRequest = new AddSheetRequest().setProperties(sheetProperties);
                                            Request addRequest = new Request().setAddSheet(addSheetRequest);
                                            Log.d("GoogleDriveAccess", "trying to add new tab with id = " + sheetId);
                                            requests.add(addRequest);
                                            appendRows.setSheetId(sheetId);
                                        }
                                    }
                                    else{
                                        Log.d("GoogleDriveAccess", "tab " + newSheetName + " found, appending data to tab id = " + sheetId);
                                        // The existing tab's id from findSheetId is used, not the
                                        // sheetId argument.
                                        appendRows.setSheetId(foundSheetId);
                                    }

                                    // The "*" field mask writes every field set on each CellData,
                                    // so both the user-entered value and any hyperlink are stored.
                                    appendRows.setFields("*");

                                    Request appendRequest = new Request();
                                    appendRequest.setAppendCells(appendRows);

                                    // Batch requests are applied in order, so the append goes
                                    // last, after any rename or add has prepared the target tab.
                                    requests.add(appendRequest);
                                    requestBody.setRequests(requests);

                                    //send rename tab or new tab and append rows requests
                                    sheets.spreadsheets().batchUpdate(spreadsheetId, requestBody).execute();
                                }
                                catch (GoogleJsonResponseException ex) {
                                    Log.e("GoogleDriveAccess", "Error while appending rows new data", ex);
                                    pub.onError(ex);
                                    return;
                                }

                                // Reached only after batchUpdate returned without throwing.
                                pub.onNext(true);
                                pub.onCompleted();
                            }
                            catch (Exception ex) {
                                Log.e("GoogleDriveAccess", "Error while getting results from google API", ex);
                                pub.onError(ex);
                            }
                        }
                    });
        }

        return result;
	}

	/**
	 * Emits each tab title in list order, then completes. The GET runs on the calling thread
	 * without the precondition checks, and an IOException becomes an error Observable.
	 */
	public Observable<String> getAllSpreadsheetSheets(String spreadsheetId) {
		Observable result;
		try {
			Spreadsheet spreadsheetObj = sheets.spreadsheets().get(spreadsheetId).execute();
			ArrayList<Sheet> sheetsList = (ArrayList<Sheet>) spreadsheetObj.get("sheets");
			result = Observable.from(sheetsList).map(new Func1<Sheet, String>() {
				@Override public String call(Sheet sheet) {
					return sheet.getProperties().getTitle();
				}
			});
		}
		catch (IOException e) {
			result = Observable.error(e);
		}

		return result;
	}

	/**
	 * Case-insensitive title match; the first matching tab wins, and its sheetId is returned, the id
	 * appendCells needs. MIN_VALUE is the sentinel because 0 is a valid sheetId. A failed request
	 * is passed on to the caller.
	 */
	private int findSheetId(String spreadsheetId, String sheetTitleToFind) throws IOException {
		try {
			Spreadsheet spreadsheetObj = sheets.spreadsheets().get(spreadsheetId).execute();
			ArrayList<Sheet> sheetsList = (ArrayList<Sheet>) spreadsheetObj.get("sheets");
			for (Sheet sh : sheetsList){
				SheetProperties sheetProps = sh.getProperties();
				if (sheetProps.getTitle().equalsIgnoreCase(sheetTitleToFind)){
					return sheetProps.getSheetId();
				}
			}

		}
		catch (Exception ex){
			// Rethrowing the caught Exception still compiles under throws IOException, because
			// Java rethrows only the checked types the try block can throw.
			throw ex;
		}

		return Integer.MIN_VALUE;

	}

	/**
	 * Creates a new spreadsheet with only its title set and emits the Spreadsheet the server
	 * returns, which carries the id and properties the API assigned.
	 */
	public Observable<Spreadsheet> createSpreadsheet(final String title) {
		Observable result = checkPreconditions();
		if (result == null){
			Observable<Object> createResults = Observable.empty();
			final PublishSubject<Spreadsheet> pub = PublishSubject.create();
			result = pub;
			createResults
					.observeOn(Schedulers.io())
					.subscribe(new Observer<Object>() {
						@Override
						public void onNext(Object o) {
							pub.onNext(null);
						}

						@Override
						public void onError(Throwable e) {
							pub.onError(e);
						}

						@Override
						public void onCompleted() {
							try {
								Spreadsheet spreadSheet = new Spreadsheet();
								SpreadsheetProperties properties = new SpreadsheetProperties();
								properties.setTitle(title);
								spreadSheet.setProperties(properties);

								Spreadsheet createdSpreadsheet = sheets.spreadsheets()
										.create(spreadSheet)
										.execute();

								pub.onNext(createdSpreadsheet);
								pub.onCompleted();
							}
							catch (Exception ex) {
								Log.e("GoogleDriveAccess", "Error while creating new spreadsheet", ex);
								pub.onError(ex);
							}
						}
					});
		}

		return result;
	}

	/**
	 * Writes values into range of the given spreadsheet, overwriting what is there, and emits true
	 * on success.
	 */
	public Observable<Boolean> updateRow(final String spreadsheetId, final String range, final ValueRange values) {
		Observable result = checkPreconditions();
		if (result == null){
			Observable<Object> updateResults = Observable.empty();
			final PublishSubject<Boolean> pub = PublishSubject.create();
			result = pub;
			updateResults
					.observeOn(Schedulers.io())
					.subscribe(new Observer<Object>() {
						@Override
						public void onNext(Object o) {
							pub.onNext(null);
						}

						@Override
						public void onError(Throwable e) {
							pub.onError(e);
						}

						@Override
						public void onCompleted() {
							try {

								Sheets.Spreadsheets.Values.Update request =
										sheets.spreadsheets().values().update(spreadsheetId, range, values);
								// RAW stores the values exactly as given, so text such as
								// "=SUM(A1:A2)" is kept as a string rather than evaluated.
								request.setValueInputOption("RAW");
								request.execute();

								pub.onNext(true);
								pub.onCompleted();
							}
							catch (Exception ex) {
								Log.e("GoogleDriveAccess", "Error while deleting results from google API", ex);
								pub.onError(ex);
							}
						}
					});
		}

		return result;
	}

	public Observable<Boolean> deleteRow(final String spreadsheetId, final String range) {
		Observable result = checkPreconditions();
		if (result == null){
			Observable<Object> deleteResults = Observable.empty();
			final PublishSubject<Boolean> pub = PublishSubject.create();
			result = pub;
			deleteResults
					.observeOn(Schedulers.io())
					.subscribe(new Observer<Object>() {
						@Override
						public void onNext(Object o) {
							pub.onNext(null);
						}

						@Override
						public void onError(Throwable e) {
							pub.onError(e);
						}

						@Override
						public void onCompleted() {
							try {
								pub.onNext(true);
								pub.onCompleted();
							}
							catch (Exception ex) {
								Log.e("GoogleDriveAccess", "Error while deleting results from google API", ex);
								pub.onError(ex);
							}
						}
					});
		}

		return result;
	}

	/**
	 * Returns an error Observable for the first unmet requirement, or null when all are met;
	 * callers treat null as permission to proceed.
	 */
	@Nullable
	private <T> Observable<T> checkPreconditions()
	{
		Observable result = null;
		// Checks run in a fixed order: Play Services, account name, network, then client and
		// connection. Only the earliest failure is reported.
		if (isPlayServicesAvailable() == false)
		{
			// A Play Services problem the user cannot resolve gives no code, so it falls to a
			// generic Exception instead of NoGooglePlayServicesError.
			Integer errorCode = getPlayServicesErrorCode();
			if (errorCode != null)
			{
				result = Observable.error(new NoGooglePlayServicesError(errorCode));
			}
			else
			{
				result = Observable.error(new Exception("Error while accessign Google Play Services"));
			}
		}
		else if (credential.getSelectedAccountName() == null)
		{
			result = Observable.error(new NoAccountNameError());
		}
		else if (isNetworkConnected() == false)
		{
			result = Observable.error(new NoNetworkError());
		}
		else
		{
			// A missing client is reported as NoAccountNameError, the same type as a missing
			// account. A client that exists but is not connected gives GoogleApiNotAvailableError.
			if (googleApiClient == null)
			{
				result = Observable.error(new NoAccountNameError());
			}
			else if (connected == false)
			{
				result = Observable.error(new GoogleApiNotAvailableError());
			}
		}
		return result;
	}

	private boolean isNetworkConnected()
	{
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no default network, and that counts as
		// disconnected.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	private boolean isPlayServicesAvailable()
	{
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Nullable
	private Integer getPlayServicesErrorCode()
	{
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		// Availability is queried again here. The code is kept only when the user can resolve it,
		// for example by updating Play Services, and is null otherwise.
		int code = api.isGooglePlayServicesAvailable(context);
		Integer returnCode = null;
		if (api.isUserResolvableError(code))
			returnCode = code;
		return returnCode;
	}

	/**
	 * Any string the URL parser accepts counts as a link. A value needs a protocol the parser
	 * knows, such as http, so "Oil change" returns false, and a null value or any other exception
	 * also gives false.
	 */
	private static boolean isValidUrl(String url){
	    try{
            new URL(url);
            return true;
        }
        catch (MalformedURLException ex){
            return false;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Only stores the client; connectGoogleApiClient must be called afterwards to start
     * connecting.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;

    }

    public DriveApi.MetadataBufferResult getDriveFiles() {
        Query query = new Query.Builder().build();
        Drive.DriveApi.query(googleApiClient, query)
                .setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        countBuffer((DriveApi.MetadataBufferResult) result);
                    }

                    private void countBuffer(DriveApi.MetadataBufferResult result){
                        result.getMetadataBuffer().getCount();
                        // Releasing the metadata buffer frees the resources it holds once its
                        // count has been read.
                        result.getMetadataBuffer().release();
                    }
                });
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d("GoogleDriveAccess", "Google API connected");
        // From now on checkPreconditions passes the connection check.
        connected = true;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.w("GoogleDriveAccess", "Google API disconnected");
        // Guarded requests fail with GoogleApiNotAvailableError until onConnected runs again.
        connected = false;
    }

    public void connectGoogleApiClient() {
        // Does nothing without a client or when the client is already connected. connect returns
        // before the connection exists, and connected stays false until onConnected is called.
        if (googleApiClient != null && googleApiClient.isConnected() == false){
            googleApiClient.connect();
        }
    }

    public GoogleApiClient getGoogleApiClient(){
        return googleApiClient;
    }
}
