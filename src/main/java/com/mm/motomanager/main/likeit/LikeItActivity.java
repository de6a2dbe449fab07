/*
 * Hosts a LikeItFragment in the main container. After recreation it reuses the instance registered
 * under the "frgLike" tag instead of adding a second one. A back press reports RESULT_OK to
 * whoever started this activity.
 */
package com.mm.motomanager.main.likeit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.mm.motomanager.R;

public class LikeItActivity extends AppCompatActivity {
    /**
     * Request code the fragment uses when it starts the email intent from this activity, so the
     * result arrives in the activity.
     */
    public static final int REQ_EMAIL_DEVELOPER = 100;

    private LikeItFragment mPlusOneFragment;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, LikeItActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed(), which finishes the activity; a result set after
        // finishing would not be delivered.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_it_act);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment itself, so
        // adding unconditionally would stack two copies.
        mPlusOneFragment = (LikeItFragment) fm.findFragmentByTag(
                "frgLike");
        if (mPlusOneFragment == null) {
            mPlusOneFragment = new LikeItFragment();
            FragmentTransaction t = fm.beginTransaction();
            t.add(R.id.mainContainer, mPlusOneFragment,
                    "frgLike");
            t.commit();
        }
    }
}
