// Stand-in for Google Play services' Drive (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.util.Collections;

/**
 * The Drive API. No Drive storage is reachable here: files are known only through the DriveIds the
 * file picker (OpenFileActivity) returns, so a query finds no files.
 */
public final class Drive {

    public static final Api API = new Api("Drive.API");

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    public static final DriveApi DriveApi = new DriveApi() {
        @Override
        public OpenFileActivityBuilder newOpenFileActivityBuilder() {
            return new OpenFileActivityBuilder();
        }

        @Override
        public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
            final Status status = client != null && client.isConnected() && client.hasApi(API)
                    ? Status.RESULT_SUCCESS
                    : new Status(Status.SIGN_IN_REQUIRED, "The GoogleApiClient with Drive.API is not connected");
            final MetadataBuffer buffer = new MetadataBuffer(Collections.<Metadata>emptyList());
            return new PendingResult<MetadataBufferResult>(new MetadataBufferResult() {
                @Override
                public MetadataBuffer getMetadataBuffer() {
                    return buffer;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    };

    private Drive() {
    }
}
