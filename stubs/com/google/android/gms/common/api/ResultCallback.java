// Stand-in for Google Play services' ResultCallback (com.google.android.gms.common.api): only the members this app calls.
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

/** Receives the result of a PendingResult on the main thread. */
public interface ResultCallback<R extends Result> {

    void onResult(@NonNull R result);
}
