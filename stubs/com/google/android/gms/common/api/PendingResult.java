// Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api): only the members this app calls.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * The result of an API call. The stand-in APIs compute their result when the call is made, so
 * await() returns it at once and a callback receives it on the next turn of the main looper.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Blocks until the result is ready and returns it; must not be called on the main thread. */
    public R await() {
        return result;
    }

    public void setResultCallback(@NonNull final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
