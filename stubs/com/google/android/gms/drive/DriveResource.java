// Stand-in for Google Play services' DriveResource (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/** A file or folder in Drive. */
public interface DriveResource {

    interface MetadataResult extends Result {

        /** The metadata, or null when the status is a failure. */
        Metadata getMetadata();
    }

    /**
     * The resource's metadata. The client must be connected and built with Drive.API; otherwise
     * the result carries a failed status.
     */
    PendingResult<MetadataResult> getMetadata(GoogleApiClient client);
}
