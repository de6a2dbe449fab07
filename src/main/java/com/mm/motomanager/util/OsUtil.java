package com.mm.motomanager.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class OsUtil {

    private static final int EDIT_MENU_ANIMATION_DURATION_MS = 600;

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The fragment's host activity as type, or null when the fragment is detached or its host is
     * not a type (a class or an interface).
     */
    public static <T> T getActivity(Fragment fragment, Class<T> type) {
        Activity activity = fragment.getActivity();
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    public static boolean isLollipopOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellybeanMr2OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Hides the soft keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Draws the user's attention to the edit button: it pulses (grows and shrinks back) while
     * turning once around.
     */
    public static void startCompositeEditMenuAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f));
        animatorSet.setDuration(EDIT_MENU_ANIMATION_DURATION_MS);
        animatorSet.start();
    }

    /**
     * An intent for e-mail apps only (mailto:), addressed to emails with the given subject.
     */
    public static Intent getSendEmailIntent(String[] emails, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }
}
