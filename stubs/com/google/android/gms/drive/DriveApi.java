// Stand-in for Google Play services' DriveApi (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.query.Query;

/** Entry point of the Drive API, reached through Drive.DriveApi. */
public interface DriveApi {

    interface MetadataBufferResult extends Result {

        MetadataBuffer getMetadataBuffer();
    }

    OpenFileActivityBuilder newOpenFileActivityBuilder();

    PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query);
}
