// Stand-in for CircularReveal's ViewAnimationUtils (io.codetail.animation): only the members this app calls.
package io.codetail.animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Hands the reveal to the framework's circular reveal (API 21+).
 */
public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
