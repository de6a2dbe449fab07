// Stand-in for Google Play services' OpenFileActivityBuilder (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Builds the IntentSender of the Drive file picker (OpenFileActivity). Started for result, the
 * picker returns RESULT_OK with the picked file's DriveId under EXTRA_RESPONSE_DRIVE_ID.
 */
public class OpenFileActivityBuilder {

    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    private String[] mimeTypes;

    OpenFileActivityBuilder() {
    }

    /** Only files of these MIME types may be picked. */
    public OpenFileActivityBuilder setMimeType(String[] mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public IntentSender build(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("Client must be connected");
        }
        if (!client.hasApi(Drive.API)) {
            throw new IllegalStateException("Client must be built with Drive.API");
        }
        Context context = client.getContext();
        Intent intent = new Intent(context, OpenFileActivity.class)
                .putExtra(OpenFileActivity.EXTRA_MIME_TYPES, mimeTypes);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, 0, intent, flags).getIntentSender();
    }
}
