/*
 * Observer that only logs each event, so subclasses can override just the callbacks they need and
 * call super to keep the logging.
 */
package com.mm.motomanager.util;

import android.util.Log;

import rx.Observer;

public class NullObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {
        Log.d("NullObserver", "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Log.e("NullObserver", "onError", e);
    }

    @Override
    public void onNext(T t) {
        Log.d("NullObserver", "onNext");
    }
}
