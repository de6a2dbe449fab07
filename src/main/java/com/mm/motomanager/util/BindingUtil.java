package com.mm.motomanager.util;

import android.databinding.BindingAdapter;
import android.widget.EditText;

public class BindingUtil {

    /**
     * Shows errorMessage as the field's error; null clears it.
     */
    @BindingAdapter("errorMessage")
    public static void setErrorMessage(EditText view, String errorMessage) {
        view.setError(errorMessage);
    }
}
