// Stand-in for Google Play services' PlusOneButton (com.google.android.gms.plus): only the members this app calls.
package com.google.android.gms.plus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A "+1" button for a URL. No Google+ service is reachable here: once initialized, a tap opens the
 * URL in a browser.
 */
public class PlusOneButton extends FrameLayout {

    private static final String TAG = "PlusOneButton";

    private String url;

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("+1");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setEnabled(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url == null) {
                    return;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "No activity can open " + url, e);
                }
            }
        });
    }

    /** Sets the URL to +1; the activity request code is not used, as no +1 activity runs here. */
    public void initialize(String url, int activityRequestCode) {
        this.url = url;
        setEnabled(url != null);
    }
}
