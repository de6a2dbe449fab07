// Stand-in for Google Play services' DriveId (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Identifies a Drive file: its resource id (for a Google Sheets file, the spreadsheet id) and the
 * title the file had when it was picked. The file picker returns one of these in its result.
 */
public final class DriveId implements Parcelable {

    private final String resourceId;
    private final String title;

    public DriveId(String resourceId, String title) {
        this.resourceId = resourceId;
        this.title = title;
    }

    public String getResourceId() {
        return resourceId;
    }

    String getTitle() {
        return title;
    }

    public DriveFile asDriveFile() {
        return new File(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DriveId)) {
            return false;
        }
        String other = ((DriveId) o).resourceId;
        return resourceId == null ? other == null : resourceId.equals(other);
    }

    @Override
    public int hashCode() {
        return resourceId == null ? 0 : resourceId.hashCode();
    }

    @Override
    public String toString() {
        return "DriveId{resourceId=" + resourceId + ", title=" + title + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(title);
    }

    private static final class File implements DriveFile {
        private final DriveId driveId;

        File(DriveId driveId) {
            this.driveId = driveId;
        }

        @Override
        public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
            final Status status;
            final Metadata metadata;
            if (client == null || !client.isConnected() || !client.hasApi(Drive.API)) {
                status = new Status(Status.SIGN_IN_REQUIRED, "The GoogleApiClient with Drive.API is not connected");
                metadata = null;
            } else {
                status = Status.RESULT_SUCCESS;
                // This stub builds the metadata only from the title kept in this DriveId, which is
                // the title the picker was given or the file id. The real API reads the file's
                // metadata, including its title, from Drive.
                metadata = new Metadata(driveId);
            }
            return new PendingResult<MetadataResult>(new MetadataResult() {
                @Override
                public Metadata getMetadata() {
                    return metadata;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel source) {
            return new DriveId(source.readString(), source.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };
}
