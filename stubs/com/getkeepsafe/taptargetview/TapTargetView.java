// Stand-in for TapTargetView's TapTargetView (com.getkeepsafe.taptargetview): only the members this app calls.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dimmed overlay over the whole window with the target's title and description, and a circle
 * around the target view when it can be found. A tap anywhere on it removes it and tells the
 * listener (userInitiated = true).
 */
public class TapTargetView extends LinearLayout {

    /** Told when the overlay goes away; override what you need. */
    public static class Listener {
        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    private final TapTarget target;
    private final Listener listener;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];

    private TapTargetView(Context context, TapTarget target, Listener listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setWillNotDraw(false);
        int padding = dp(32);
        setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(target.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        TextView descriptionView = new TextView(context);
        descriptionView.setText(target.description);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setPadding(0, dp(8), 0, 0);
        addView(descriptionView);

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap removes the overlay and reports userInitiated as true here, unlike
                // TapTargetView, where a tap on the target goes to the listener's onTargetClick
                // and a tap outside it cancels with userInitiated false only when the view is
                // cancelable.
                dismiss(true);
            }
        });
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        return show((ViewGroup) activity.getWindow().getDecorView(), activity, target, listener);
    }

    public static TapTargetView showFor(Dialog dialog, TapTarget target) {
        return show((ViewGroup) dialog.getWindow().getDecorView(), dialog.getContext(), target, new Listener());
    }

    private static TapTargetView show(ViewGroup decor, Context context, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(context, target, listener == null ? new Listener() : listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void dismiss(boolean userInitiated) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null)
            return;
        parent.removeView(this);
        listener.onTargetDismissed(this, userInitiated);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View targetView = target.findView();
        if (targetView == null || !targetView.isShown())
            return;
        // Both positions are taken in the window, so their difference places the target on this view.
        targetView.getLocationInWindow(location);
        float x = location[0] + targetView.getWidth() / 2f;
        float y = location[1] + targetView.getHeight() / 2f;
        getLocationInWindow(location);
        x -= location[0];
        y -= location[1];
        float radius = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f + dp(12);
        circlePaint.setColor(Color.WHITE);
        if (target.transparentTarget) {
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(dp(3));
        } else {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAlpha(120);
        }
        canvas.drawCircle(x, y, radius, circlePaint);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
