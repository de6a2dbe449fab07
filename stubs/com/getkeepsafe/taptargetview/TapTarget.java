// Stand-in for TapTargetView's TapTarget (com.getkeepsafe.taptargetview): only the members this app calls.
package com.getkeepsafe.taptargetview;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

/**
 * What a tap target points at (a view, a toolbar's navigation icon or one of its menu items) and
 * the title and description shown with it.
 */
public class TapTarget {

    private final View view;
    private final Toolbar toolbar;
    private final int menuItemId;
    final CharSequence title;
    final CharSequence description;
    boolean transparentTarget = false;

    private TapTarget(View view, Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        this.view = view;
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, null, View.NO_ID, title, description);
    }

    public static TapTarget forToolbarNavigationIcon(Toolbar toolbar, CharSequence title, CharSequence description) {
        return new TapTarget(null, toolbar, View.NO_ID, title, description);
    }

    public static TapTarget forToolbarMenuItem(Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        return new TapTarget(null, toolbar, menuItemId, title, description);
    }

    /** With true, the circle around the target is only outlined, so the target shows through. */
    public TapTarget transparentTarget(boolean transparent) {
        transparentTarget = transparent;
        return this;
    }

    /**
     * The view pointed at, looked up when asked because toolbar items exist only once the toolbar
     * is laid out; null if it cannot be found.
     */
    View findView() {
        if (view != null || toolbar == null)
            return view;
        if (menuItemId != View.NO_ID)
            return toolbar.findViewById(menuItemId);
        // The navigation button is the toolbar child that shows the navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && toolbar.getNavigationIcon() != null
                    && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon())
                return child;
        }
        return null;
    }
}
