// Stand-in for Google Play services' DriveFile (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

/** A file in Drive; DriveId.asDriveFile() gives one. */
public interface DriveFile extends DriveResource {
}
