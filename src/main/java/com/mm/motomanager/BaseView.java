/*
 * View contract that ties a view to its presenter type and an Android Context.
 */
package com.mm.motomanager;

import android.content.Context;

public interface BaseView<T extends BasePresenter> {
    T getPresenter();
    Context getContext();
}
