// Stand-in for Google Play services' Metadata (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

/** The metadata of a Drive file, as known from its DriveId. */
public final class Metadata {

    private final DriveId driveId;

    Metadata(DriveId driveId) {
        this.driveId = driveId;
    }

    public String getTitle() {
        return driveId.getTitle();
    }
}
