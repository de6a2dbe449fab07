// Stand-in for Google Play services' MetadataBuffer (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

import java.util.Collections;
import java.util.List;

/** The Metadata entries a Drive query found. */
public final class MetadataBuffer {

    private List<Metadata> entries;

    MetadataBuffer(List<Metadata> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    /** Frees the entries; the buffer is empty afterwards. */
    public void release() {
        entries = Collections.emptyList();
    }

}
