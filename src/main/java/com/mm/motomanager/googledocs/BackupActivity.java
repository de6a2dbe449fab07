/*
 * Backs up the app's data to a Google spreadsheet and restores it from one. The chosen Google
 * account is saved in the default shared preferences. It configures an OAuth credential and a
 * Drive API client that are handed to driveAccess, which dataExporter and dataImporter both share.
 * The backup and restore buttons either ask for an account or, once the client is connected, open
 * the export dialog or the Drive spreadsheet picker. The picker's result returns through
 * onActivityResult and is routed by two waiting flags. Exports and imports run on the io
 * scheduler, report back on the main thread behind progress dialogs, and send failures to
 * handleError, whose recovery activities can re-enter onActivityResult and retry the last
 * operation.
 */
package com.mm.motomanager.googledocs;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityBuilder;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.util.ExponentialBackOff;
import com.mm.googledriveaccess.GoogleDriveAccess;
import com.mm.googledriveaccess.NoAccountNameError;
import com.mm.googledriveaccess.NoGooglePlayServicesError;
import com.mm.googledriveaccess.NoNetworkError;
import com.mm.motomanager.MotoManagerApplication;
import com.mm.motomanager.R;
import com.mm.motomanager.util.AdHelper;
import com.mm.motomanager.util.DialogUtil;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.NullObserver;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BackupActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
  private static final String TAG = "BackupActivity";

  /**
   * Key under which the chosen account name is kept across launches. setGoogleAccount writes null
   * here when it is given null.
   */
  private static final String PREFERENCE_ACCOUNT_ARG = "KEY_GOOGLE_ACCOUNT";

  /**
   * Both the read-only and the read-write spreadsheet scopes are requested for the credential, so
   * one authorization covers import and export.
   */
  private static final String[] SCOPES = { "https://www.googleapis.com/auth/spreadsheets.readonly", "https://www.googleapis.com/auth/spreadsheets" };

  /**
   * Created once in onCreate. setGoogleAccount gives it its account name, and chooseAccount uses
   * it to build the account picker intent.
   */
  private GoogleAccountCredential credential;
  /**
   * Null means no account has been chosen yet. Both buttons then open the account picker instead
   * of starting work.
   */
  private String googleAccount;
  private DataExporter dataExporter;
  private DataImporter dataImporter;
  private GoogleDriveAccess driveAccess;

  private TextView tvGoogleAccount;
  /**
   * Shared by the backup and restore buttons. It stays true for one second after either tap, so a
   * second tap on either button in that window is ignored.
   */
  private boolean isButtonDisabled;

  /**
   * Together with isWaitingForWriteSpreadsheetId, this says which flow the next Drive picker
   * result (request 3000) belongs to. onActivityResult clears both after every such result.
   */
  private boolean isWaitingForReadSpreadsheetId;
  private boolean isWaitingForWriteSpreadsheetId;

  /**
   * Export target: exportSheetId names an existing spreadsheet and exportSheetName a new one.
   * exportData prefers the name when it is non-null, and does nothing when both are null.
   */
  private String exportSheetId;
  private String exportSheetName;
  private AlertDialog exportDialog;
  private ProgressDialog exportInProgressDialog;

  private ProgressDialog importInProgressDialog;

  /**
   * Non-null while an import may need to be retried after an authorization prompt (request 1001).
   * exportData clears it so that a retry repeats the export instead.
   */
  private String importSpreadsheetId;

  private FirebaseHelper firebaseHelper;

  public static Intent getLaunchIntent(Context context) {
    return new Intent(context, BackupActivity.class);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The helper is created before the call to super, so it already exists for every later step.
    this.firebaseHelper = new FirebaseHelper(this);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.backup_act);

    // Initialize credentials and service object
    credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES))
                                        .setBackOff(new ExponentialBackOff());

    // driveAccess starts without a Drive client. setGoogleAccount assigns one, so
    // getGoogleApiClient can return null until an account is set.
    driveAccess = new GoogleDriveAccess(this, credential);

    // Exporter and importer share the same driveAccess, so they pick up whichever client and
    // account setGoogleAccount installs later.
    dataExporter = new DataExporter(this, driveAccess);
    dataImporter = new DataImporter(this, driveAccess);

    tvGoogleAccount = (TextView) findViewById(R.id.accountText);
    // Null on first launch or after no account was chosen. That case triggers chooseAccount at the
    // end of onCreate.
    String account = PreferenceManager.getDefaultSharedPreferences(this).getString(PREFERENCE_ACCOUNT_ARG, null);
    // Besides showing the name, this writes it back to preferences and, when it is non-null,
    // builds and connects the Drive client.
    setGoogleAccount(account);

    findViewById(R.id.accountImage).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        chooseAccount();
      }
    });

    findViewById(R.id.account).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        chooseAccount();
      }
    });

    findViewById(R.id.backup).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Debounce: the flag is set now and cleared by a one-second timer, so repeated taps within
        // that second do nothing.
        if (!isButtonDisabled)
        {
          isButtonDisabled = true;
          Observable.timer(1, TimeUnit.SECONDS)
                    .subscribe(new NullObserver<Long>()
                    {
                      @Override
                      public void onNext(Long aLong)
                      {
                        isButtonDisabled = false;
                      }
                    });

          // Three outcomes: with no account, the picker opens. With a connected client, the export
          // dialog opens. If the client is missing or still connecting, the tap is silently
          // dropped.
          if (googleAccount == null)
          {
            chooseAccount();
          }
          else if (driveAccess.getGoogleApiClient() != null && driveAccess.getGoogleApiClient().isConnected())
          {
            showExportDialog();
          }
        }
      }
    });

    findViewById(R.id.restore).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (!isButtonDisabled)
        {
          isButtonDisabled = true;
          Observable.timer(1, TimeUnit.SECONDS)
                    .subscribe(new NullObserver<Long>()
                    {
                      @Override
                      public void onNext(Long aLong)
                      {
                        isButtonDisabled = false;
                      }
                    });

          // Same account and connection checks as for backup.
          if (googleAccount == null)
          {
            chooseAccount();
          }
          else if (driveAccess.getGoogleApiClient() != null && driveAccess.getGoogleApiClient().isConnected())
          {
            // Set before the picker opens so the returning 3000 result is routed to importData
            // rather than to the export dialog.
            isWaitingForReadSpreadsheetId = true;
            showSpreadsheetsPicker();
          }
        }
      }
    });

    // set up clickable link
    TextView introTextView = (TextView) findViewById(R.id.intro_text);
    // Without this movement method, links in the intro text would not respond to taps.
    introTextView.setMovementMethod(LinkMovementMethod.getInstance());

    // Tests the local value read from preferences, which is the same one just passed to
    // setGoogleAccount.
    if (account == null)
    {
      chooseAccount();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // If no account was ever set, the client is null and the call throws. Like any disconnect
    // failure, that is only logged.
    try
    {
      driveAccess.getGoogleApiClient().disconnect();
    }
    catch (Exception e)
    {
      Log.w(TAG, "Could not disconnect google api client", e);
    }
  }

  /**
   * Called when an activity launched here (specifically, AccountPicker
   * and authorization) exits, giving you the requestCode you started it with,
   * the resultCode it returned, and any additional data from it.
   *
   * @param requestCode code indicating which activity result is incoming.
   * @param resultCode code indicating the result of the incoming
   *     activity result.
   * @param data Intent (containing result data) returned by incoming
   *     activity result.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes used in this class: 1000 account picker, 1001 authorization recovery, 1002
    // Play Services error dialog, 2000 connection resolution, 3000 Drive spreadsheet picker.
    switch (requestCode)
    {
      case 1002:
        // A non-OK result from the Play Services error dialog leaves the user with an explanatory
        // message. Nothing is retried.
        if (resultCode != RESULT_OK) {
          new AlertDialog.Builder(this)
              .setMessage(getString(R.string.dialog_missing_google_play_services))
              .setPositiveButton(android.R.string.ok, null)
              .show();
        }
        break;
      case 1000:
        // A cancelled or empty account picker result leaves the current account and client
        // unchanged.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null)
        {
          String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
          setGoogleAccount(accountName);
        }
        break;
      case 3000:
        if (resultCode == RESULT_OK)
        {
          // On RESULT_OK the data intent is read without a null check, so the picker is expected
          // to always return the Drive id extra.
          DriveId driveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
          Log.d(TAG, "Selected file's ID: " + driveId.getResourceId());
          // The read flag is checked first. Only one flow is normally pending, because each button
          // sets exactly one flag before opening the picker.
          if (isWaitingForReadSpreadsheetId)
          {
            isWaitingForReadSpreadsheetId = false;
            importData(driveId.getResourceId());
          }
          else if (isWaitingForWriteSpreadsheetId)
          {
            isWaitingForWriteSpreadsheetId = false;
            // The id is stored before the title lookup. If the lookup fails, the id is cleared
            // again, the name field is emptied and the error is shown.
            exportSheetId = driveId.getResourceId();
            // The title is fetched on the io scheduler and delivered on the main thread, so
            // onExportSpreadsheetSelected can touch the dialog's views.
            driveAccess.getSheetNameFromId(driveId)
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribeOn(Schedulers.io())
                       .subscribe(new NullObserver<String>()
                       {
                         @Override
                         public void onNext(String title)
                         {
                           onExportSpreadsheetSelected(title);
                         }

                         @Override
                         public void onError(Throwable e)
                         {
                           onExportSpreadsheetSelected("");
                           exportSheetId = null;
                           handleError(e);
                         }
                       });
          }
        }

        // Both flags are cleared whatever the result, including a cancelled picker. Any later
        // picker launch must set its flag again, which is why the select button in the export
        // dialog does so.
        isWaitingForReadSpreadsheetId = false;
        isWaitingForWriteSpreadsheetId = false;
        break;
      case 2000:
        if (resultCode == RESULT_OK)
        {
          // The user resolved the connection problem raised in onConnectionFailed, so the
          // connection is attempted again.
          driveAccess.connectGoogleApiClient();
        }
        break;
      // 1001 comes back after the user grants access asked for by a UserRecoverableAuthIOException
      // in handleError. The interrupted operation is repeated: importSpreadsheetId is set while an
      // import is the last one started, and an export clears it.
      case 1001:
        if (resultCode == RESULT_OK) {
          if (importSpreadsheetId != null)
          {
            importData(importSpreadsheetId);
          }
          else if (exportSheetId != null || exportSheetName != null)
          {
            exportData();
          }
        }
        break;
    }
  }

  /**
   * Shows the Google account picker.
   * If no activity can handle it, shows an error dialog.
   * Checks for the appropriate permission.
   */
  @AfterPermissionGranted(1003)
  private void chooseAccount() {
    // When the permission is missing, a request is made with code 1003. The
    // @AfterPermissionGranted annotation makes EasyPermissions call this method again once the
    // permission is granted.
    if (EasyPermissions.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
      try
      {
        // The chosen account returns through onActivityResult with code 1000 and is applied by
        // setGoogleAccount.
        startActivityForResult(credential.newChooseAccountIntent(), 1000);
      }
      catch (ActivityNotFoundException e)
      {
        Log.e(TAG, "Cannot choose account", e);

        // Without an activity to pick accounts, this screen cannot proceed, so confirming the
        // dialog closes it.
        new AlertDialog.Builder(this)
            .setTitle(R.string.google_activity_not_found_dialog_title)
            .setMessage(R.string.google_activity_not_found_dialog_message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                finish();
              }
            })
            .show();
      }
    } else {
      // Request the GET_ACCOUNTS permission via a user dialog
      EasyPermissions.requestPermissions(
          this,
          getString(R.string.permissions_request_get_accounts),
          1003,
          Manifest.permission.GET_ACCOUNTS);
    }
  }

  /**
   * Callback for when a permission is granted using the EasyPermissions
   * library.
   *
   * @param requestCode The request code associated with the requested
   *     permission
   * @param list The requested permission list. Never null.
   */
  @Override
  public void onPermissionsGranted(int requestCode, List<String> list)
  {
    // probably don't need to do anything about it
  }

  /**
   * Callback for when a permission is denied using the EasyPermissions
   * library.
   *
   * @param requestCode The request code associated with the requested
   *     permission
   * @param list The requested permission list. Never null.
   */
  @Override
  public void onPermissionsDenied(int requestCode, List<String> list)
  {
    // probably don't need to do anything about it
  }

  /**
   * Respond to requests for permissions at runtime for API 23 and above.
   *
   * @param requestCode The request code passed in
   *     requestPermissions(android.app.Activity, String, int, String[])
   * @param permissions The requested permissions. Never null.
   * @param grantResults The grant results for the corresponding permissions
   *     which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding to EasyPermissions lets it invoke the PermissionCallbacks and any method
    // annotated with the matching request code.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Accepts null: the field, the text and the preference are all cleared, and no client is built.
   */
  private void setGoogleAccount(String googleAccount)
  {
    this.googleAccount = googleAccount;
    tvGoogleAccount.setText(googleAccount);
    PreferenceManager.getDefaultSharedPreferences(this)
                     .edit()
                     .putString(PREFERENCE_ACCOUNT_ARG, googleAccount)
                     .apply();

    if (googleAccount != null)
    {
      // Each non-null account gets a fresh client that replaces the one held by driveAccess, so
      // later Drive calls use the new account.
      credential.setSelectedAccountName(googleAccount);

      // The client asks for the Drive file scope for the picker and title lookups. Its connection
      // callbacks go to driveAccess, and failures go to the listener below.
      GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
          .addApi(Drive.API)
          .addScope(Drive.SCOPE_FILE)
          .setAccountName(googleAccount)
          .addConnectionCallbacks(driveAccess)
          .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener()
          {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult result)
            {
              // Without a resolution, the Play Services error dialog is shown with request code 0,
              // which onActivityResult ignores. With one, the resolution activity is started, and
              // its OK result (2000) reconnects.
              if (!result.hasResolution())
              {
                // show the localized error dialog.
                GoogleApiAvailability.getInstance().getErrorDialog(BackupActivity.this, result.getErrorCode(), 0).show();
              }
              else
              {
                try
                {
                  result.startResolutionForResult(BackupActivity.this, 2000);
                }
                catch (IntentSender.SendIntentException e)
                {
                  Log.e(TAG, "Exception while starting resolution activity", e);
                }
              }
            }
          })
          .build();
      driveAccess.setGoogleApiClient(googleApiClient);

      // Connecting right after assignment means the buttons only start working once this
      // connection succeeds.
      driveAccess.connectGoogleApiClient();
    }
  }

  /**
   * Display an error dialog showing that Google Play Services is missing
   * or out of date.
   *
   * @param connectionStatusCode code describing the presence (or lack of)
   *                             Google Play Services on this device.
   */
  private void showGooglePlayServicesAvailabilityErrorDialog(
      final int connectionStatusCode) {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    // Request code 1002 routes the dialog's result back to onActivityResult, which shows a message
    // if the problem was not fixed.
    Dialog dialog = apiAvailability.getErrorDialog(
        BackupActivity.this,
        connectionStatusCode,
        1002);
    dialog.show();
  }

  private void showSpreadsheetsPicker()
  {
    // There is no client until an account is set, so the user is sent to choose one instead of
    // seeing the picker.
    if (driveAccess.getGoogleApiClient() == null)
    {
      chooseAccount();
    }
    else
    {
      // The picker lists only Google Sheets files. The chosen file returns through
      // onActivityResult with code 3000.
      IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder()
                                                .setMimeType(new String[] { "application/vnd.google-apps.spreadsheet" })
                                                .build(driveAccess.getGoogleApiClient());
      try
      {
        startIntentSenderForResult(intentSender, 3000, null, 0, 0, 0);
      }
      catch (IntentSender.SendIntentException e)
      {
        Log.w(TAG, "Unable to send intent", e);
      }
    }
  }

  private void showExportDialog()
  {
    // Any earlier export dialog is dismissed first so that exportDialog refers to only one visible
    // dialog.
    hideExportDialog();

    // Set so that a picker result arriving while this dialog is open is treated as the export
    // target.
    isWaitingForWriteSpreadsheetId = true;

    final View v = LayoutInflater.from(this).inflate(R.layout.export_data_dialog, null, false);
    exportDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.export_data_dialog_title))
                                                .setView(v)
                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                                {
                                                  @Override
                                                  public void onClick(DialogInterface dialogInterface, int i)
                                                  {
                                                    CheckBox checkbox = v.findViewById(R.id.toggle_create_new);
                                                    // A checked box means exporting to an existing
                                                    // spreadsheet, so createNewSheet is its inverse.
                                                    // Checked keeps the id chosen through the picker and
                                                    // nulls the name. Unchecked takes the typed name and
                                                    // nulls the id.
                                                    boolean createNewSheet = !checkbox.isChecked();

                                                    exportSheetName = createNewSheet ? ((TextView)v.findViewById(R.id.spreadsheetName)).getText().toString() : null;
                                                    // Keeping exactly one of id and name non-null lets
                                                    // exportData decide between the new and existing
                                                    // spreadsheet paths.
                                                    exportSheetId = !createNewSheet ? exportSheetId : null;
                                                    exportData();
                                                  }
                                                })
                                                .setNegativeButton(android.R.string.cancel, null)
                                                .show();

    CheckBox checkbox = v.findViewById(R.id.toggle_create_new);
    checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
      {
        // In existing-spreadsheet mode, the select button is shown and the name field is disabled;
        // it then only displays the title filled in by onExportSpreadsheetSelected.
        v.findViewById(R.id.selectSpreadsheet).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

        TextView spreadsheetName = v.findViewById(R.id.spreadsheetName);
        spreadsheetName.setEnabled(!isChecked);
        spreadsheetName.setHint(isChecked ? R.string.export_select_spreadsheet : R.string.export_new_spreadsheet_name_hint);
        spreadsheetName.setText("");

        // Switching modes drops any previous target so that a selection made in one mode is not
        // used by the other.
        exportSheetId = null;
        exportSheetName = null;
      }
    });

    v.findViewById(R.id.selectSpreadsheet).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Set again here because onActivityResult clears both waiting flags after every picker
        // result.
        isWaitingForWriteSpreadsheetId = true;
        showSpreadsheetsPicker();
      }
    });
  }

  private void hideExportDialog()
  {
    if (exportDialog != null && exportDialog.isShowing())
    {
      exportDialog.dismiss();
    }

    // Reset even when the dialog was not showing, so later checks see no dialog.
    exportDialog = null;
  }

  private void onExportSpreadsheetSelected(String sheetName)
  {
    // If the dialog was closed before the title lookup finished, the title is dropped.
    // exportSheetId keeps the selection anyway.
    if (exportDialog != null && exportDialog.isShowing())
    {
      TextView textView = (TextView) exportDialog.findViewById(R.id.spreadsheetName);
      textView.setText(sheetName);
    }
  }

  private void showExportInProgressDialog()
  {
    // Completion of an empty Observable observed on the main thread runs the body on the UI
    // thread. This lets the method be called from io-thread callbacks such as exportData's.
    Observable.empty()
              .subscribeOn(Schedulers.trampoline())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new NullObserver<Object>()
              {
                @Override
                public void onCompleted()
                {
                  // Any earlier progress dialog is dismissed so only one is tracked in the field.
                  hideExportInProgressDialog();

                  exportInProgressDialog = new ProgressDialog(BackupActivity.this);
                  exportInProgressDialog.setMessage(getString(R.string.export_in_progress_dialog_title));
                  // Back and outside taps cannot close it. Only the Cancel button can, and it asks
                  // the exporter to cancel; the outcome still arrives through the export
                  // subscriber.
                  exportInProgressDialog.setCancelable(false);
                  exportInProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                  {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                      dataExporter.cancel();
                    }
                  });
                  exportInProgressDialog.show();
                }
              });
  }

  private void hideExportInProgressDialog()
  {
    if (exportInProgressDialog != null && exportInProgressDialog.isShowing())
    {
      exportInProgressDialog.dismiss();
    }
    exportInProgressDialog = null;
  }

  private void showImportInProgressDialog()
  {
    // Same main-thread hop as for the export progress dialog, since importData's steps may run on
    // the io scheduler.
    Observable.empty()
              .subscribeOn(Schedulers.trampoline())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new NullObserver<Object>()
              {
                @Override
                public void onCompleted()
                {
                  hideImportInProgressDialog();

                  importInProgressDialog = new ProgressDialog(BackupActivity.this);
                  importInProgressDialog.setMessage(getString(R.string.import_in_progress_dialog_title));
                  importInProgressDialog.setCancelable(false);
                  importInProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                  {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                      // Cancelling only signals the importer. The progress dialog is closed by the
                      // import subscriber's completion or error path.
                      dataImporter.cancel();
                    }
                  });
                  importInProgressDialog.show();
                }
              });
  }

  private void hideImportInProgressDialog()
  {
    if (importInProgressDialog != null && importInProgressDialog.isShowing())
    {
      importInProgressDialog.dismiss();
    }
    importInProgressDialog = null;
  }

  private void handleError(final Throwable error)
  {
    // Errors arrive from io and main-thread callbacks alike, so the dialogs and activity launches
    // are moved onto the main thread.
    Observable.empty()
              .subscribeOn(Schedulers.trampoline())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new NullObserver<Object>()
              {
                @Override
                public void onCompleted()
                {
                  if (error instanceof NoAccountNameError)
                  {
                    // A missing account name is handled by asking for an account, not by showing
                    // an error.
                    chooseAccount();
                  }
                  else if (error instanceof NoGooglePlayServicesError)
                  {
                    firebaseHelper.logCustomEvent("DATA_BACKUP", "Error: Google Play Services missing or too old");
                    // The status code from the error fills the Play Services dialog, whose result
                    // comes back as 1002.
                    showGooglePlayServicesAvailabilityErrorDialog(((NoGooglePlayServicesError)error).getConnectionStatusCode());
                  }
                  else if (error instanceof NoNetworkError)
                  {
                    firebaseHelper.logCustomEvent("DATA_BACKUP", "Error: no network");
                    DialogUtil.showNoNetworkDialog(BackupActivity.this);
                  }
                  else if (error instanceof UserRecoverableAuthIOException)
                  {
                    // The recovery intent asks the user for the missing authorization. With OK,
                    // onActivityResult (1001) repeats the import or export that failed.
                    startActivityForResult(((UserRecoverableAuthIOException)error).getIntent(), 1001);
                  }
                  else
                  {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);

                    // Cancellation gets its own title and message. All other errors share a
                    // generic dialog.
                    if (error instanceof UserCancelledError)
                    {
                      firebaseHelper.logCustomEvent("DATA_BACKUP", "Error: user cancelled");
                      builder.setTitle(R.string.import_export_cancel_error_dialog_title);
                      builder.setMessage(R.string.export_import_cancel_error_dialog_message);
                    }
                    else
                    {
                      firebaseHelper.logCustomEvent("DATA_BACKUP", "Error: unknown error");
                      builder.setTitle(R.string.import_export_error_dialog_title);
                      builder.setMessage(R.string.export_import_general_error_dialog_message);
                    }

                    builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                      @Override
                      public void onClick(DialogInterface dialog, int which)
                      {
                        dataImporter.cancel();
                      }
                    });
                    builder.show();
                  }
                }
              });
  }

  private void showImportCompletedDialog(final boolean success)
  {
    // Closed directly here, while the completion dialog itself is built on the main thread.
    hideImportInProgressDialog();

    Observable.empty()
              .subscribeOn(Schedulers.trampoline())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new NullObserver<Object>()
              {
                @Override
                public void onCompleted()
                {
                  // Logged as an import success even when success is false; only the dialog
                  // message distinguishes a partial import.
                  firebaseHelper.logCustomEvent("DATA_BACKUP", "Success: import completed");
                  new AlertDialog.Builder(BackupActivity.this).setTitle(R.string.data_imported_dialog_title)
                                                              .setMessage(success ? R.string.data_imported_no_error_dialog_message : R.string.data_imported_some_errors_dialog_message)
                                                              .setPositiveButton(android.R.string.ok, null)
                                                              .show();
                }
              });
  }

  private void showExportCompletedDialog()
  {
    // Closed directly here, while the completion dialog itself is built on the main thread.
    hideExportInProgressDialog();

    Observable.empty()
              .subscribeOn(Schedulers.trampoline())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new NullObserver<Object>()
              {
                @Override
                public void onCompleted()
                {
                  firebaseHelper.logCustomEvent("DATA_BACKUP", "Success: export completed");
                  new AlertDialog.Builder(BackupActivity.this).setTitle(R.string.data_exported_dialog_title)
                                                              .setMessage(R.string.data_exported_dialog_message)
                                                              .setPositiveButton(android.R.string.ok, null)
                                                              .show();
                }
              });
  }

  private void exportData()
  {
    // An interstitial ad is requested before every export attempt, including retries from
    // onActivityResult.
    MotoManagerApplication.get(this).getAdHelper().showInterstitialAd(AdHelper.ShowAdProbability.Always);
    // Cleared so that a later 1001 authorization result retries this export instead of an earlier
    // import.
    importSpreadsheetId = null;

    // With no target chosen, nothing runs and no dialog appears.
    if (exportSheetId != null || exportSheetName != null)
    {
      showExportInProgressDialog();

      // Completion is delivered on the io scheduler, so the export is started off the main thread.
      // Its own results are observed back on the main thread.
      Observable.empty()
                .observeOn(Schedulers.io())
                .subscribe(new NullObserver<Object>()
                {
                  @Override
                  public void onCompleted()
                  {
                    // The name takes precedence. showExportDialog leaves only one of name and id
                    // set, so this selects the new spreadsheet path.
                    if (exportSheetName != null)
                    {
                      firebaseHelper.logCustomEvent("DATA_BACKUP", "Exporting data to new spreadsheet");
                      dataExporter.exportAllDataToNewSpreadsheet(exportSheetName)
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new NullObserver<Object>()
                                  {
                                    @Override
                                    public void onCompleted()
                                    {
                                      hideExportInProgressDialog();
                                      showExportCompletedDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {
                                      hideExportInProgressDialog();
                                      handleError(e);
                                    }
                                  });
                    }
                    else
                    {
                      firebaseHelper.logCustomEvent("DATA_BACKUP", "Exporting data to existing spreadsheet");
                      // The first attempt passes false. A SheetInvalidError then leads to
                      // handleExportToInvalidSheet, which retries with true only if the user
                      // agrees.
                      dataExporter.exportAllDataToExistingSpreadsheet(exportSheetId, false)
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new NullObserver<Object>()
                                  {
                                    @Override
                                    public void onCompleted()
                                    {
                                      hideExportInProgressDialog();
                                      showExportCompletedDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {
                                      hideExportInProgressDialog();
                                      // An incompatible existing spreadsheet gets a confirmation
                                      // prompt rather than the generic error dialog.
                                      if (e instanceof SheetInvalidError)
                                      {
                                        handleExportToInvalidSheet();
                                      }
                                      else
                                      {
                                        handleError(e);
                                      }
                                    }
                                  });
                    }
                  }

                  @Override
                  public void onError(Throwable e)
                  {
                    hideExportInProgressDialog();
                    handleError(e);
                  }
                });
    }
  }

  private void handleExportToInvalidSheet()
  {
    // OK repeats the export to the same exportSheetId with true. Cancel ends the flow with no
    // further dialog.
    new AlertDialog.Builder(this).setTitle(R.string.dialog_export_existing_invalid_sheet_title)
                                 .setMessage(R.string.dialog_export_existing_invalid_sheet_message)
                                 .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                     firebaseHelper.logCustomEvent("DATA_BACKUP", "Exporting data to existing spreadsheet - was incompatible but user selected to continue anyway");
                                     // Moves the retry onto the io scheduler, as exportData does
                                     // for the first attempt.
                                     Observable.empty()
                                               .observeOn(Schedulers.io())
                                               .subscribe(new NullObserver<Object>()
                                               {
                                                 @Override
                                                 public void onCompleted()
                                                 {
                                                   // Safe to call from the io thread because it builds
                                                   // the dialog on the main thread.
                                                   showExportInProgressDialog();
                                                   dataExporter.exportAllDataToExistingSpreadsheet(exportSheetId, true)
                                                               .observeOn(AndroidSchedulers.mainThread())
                                                               .subscribe(new NullObserver<Object>()
                                                               {
                                                                 @Override
                                                                 public void onCompleted()
                                                                 {
                                                                   hideExportInProgressDialog();
                                                                   showExportCompletedDialog();
                                                                 }

                                                                 @Override
                                                                 public void onError(Throwable e)
                                                                 {
                                                                   hideExportInProgressDialog();
                                                                   handleError(e);
                                                                 }
                                                               });
                                                 }

                                                 @Override
                                                 public void onError(Throwable e)
                                                 {
                                                   hideExportInProgressDialog();
                                                   handleError(e);
                                                 }
                                               });
                                   }
                                 })
                                 .setNegativeButton(android.R.string.cancel, null)
                                 .show();
  }

  /**
   * The id comes from the Drive picker or from a 1001 retry. The read runs on the io scheduler,
   * and its results are stored and shown on the main thread.
   */
  private void importData(final String spreadsheetId)
  {
    // An interstitial ad is requested before every import attempt, including retries.
    MotoManagerApplication.get(this).getAdHelper().showInterstitialAd(AdHelper.ShowAdProbability.Always);
    firebaseHelper.logCustomEvent("DATA_BACKUP", "Importing data");
    // Kept so that a 1001 authorization result can retry this same spreadsheet. It is cleared once
    // data is stored or the read completes.
    this.importSpreadsheetId = spreadsheetId;

    showImportInProgressDialog();

    Observable.empty()
              .observeOn(Schedulers.io())
              .subscribe(new NullObserver<Object>()
              {
                // Starts true and stays true when no sheets or an empty list are emitted.
                // Otherwise it takes storeImportedData's result. Example: three sheets are read
                // and storeImportedData returns false, so the completion dialog uses the
                // some-errors message.
                private boolean success = true;

                @Override
                public void onCompleted()
                {
                  dataImporter.importDataFromSpreadsheet(spreadsheetId, -1)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new NullObserver<List<DataImporter.SpreadsheetSheet>>()
                              {
                                @Override
                                public void onNext(List<DataImporter.SpreadsheetSheet> spreadsheetSheets)
                                {
                                  // A null or empty list is skipped, and the import still reports
                                  // completion with success unchanged.
                                  if (spreadsheetSheets != null && !spreadsheetSheets.isEmpty())
                                  {
                                    // Because of the observeOn above, storing the imported sheets
                                    // runs on the main thread.
                                    Log.d(TAG, "Read " + spreadsheetSheets.size() + " sheets. Attempting to import them.");
                                    // success may be false as well.
                                    success = dataImporter.storeImportedData(spreadsheetSheets);
                                    // Once data has been stored, a later authorization result must
                                    // not import the same spreadsheet again.
                                    importSpreadsheetId = null;
                                  }
                                }

                                @Override
                                public void onCompleted()
                                {
                                  // show message
                                  importSpreadsheetId = null;
                                  // Reads success as left by onNext, so the dialog reflects the
                                  // last stored batch.
                                  hideImportInProgressDialog();
                                  showImportCompletedDialog(success);
                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                  // importSpreadsheetId stays set on error, so an authorization
                                  // recovery (1001) can retry the same spreadsheet.
                                  hideImportInProgressDialog();
                                  handleError(e);
                                }
                              });
                }

                @Override
                public void onError(Throwable e)
                {
                  // Covers a failure on the outer io step before the importer was subscribed.
                  hideImportInProgressDialog();
                  handleError(e);
                }
              });
  }
}
