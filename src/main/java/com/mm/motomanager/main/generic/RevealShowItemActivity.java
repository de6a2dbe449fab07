/*
 * Base activity for item screens that opens by growing a circle from the point the user tapped and
 * closes by shrinking it back. A subclass sets its content view and then calls initUi, which binds
 * the toolbar and collapsing app bar and, on first creation only, hides the root and waits for the
 * first layout before running circularRevealActivity. Closing goes through close or the back
 * button into closeActivity, which plays the shrinking animation and calls finish when it ends.
 */
package com.mm.motomanager.main.generic;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mm.motomanager.R;
import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.util.OsUtil;

public abstract class RevealShowItemActivity extends AppCompatActivity {
    public static final String EXTRA_ADDED_ITEM_ID = "EXTRA_ADDED_ITEM_ID";

    // milliseconds
    public static final int REVEAL_DURATION_MS = OsUtil.isLollipopOrNewer() ? 1000 : 1300;
    /**
     * Closing takes half the opening time: 500 ms when OsUtil.isLollipopOrNewer() is true,
     * otherwise 650 ms.
     */
    public static final int UNREVEAL_DURATION_MS = REVEAL_DURATION_MS / 2;
    /**
     * Extras holding the circle centre relative to rootLayout; reveal and unreveal both fall back
     * to the centre of rootLayout when they are absent, e.g. (540, 960) for a 1080x1920 root.
     */
    protected static final String EXTRA_CLICK_X = "EXTRA_CLICK_X";
    protected static final String EXTRA_CLICK_Y = "EXTRA_CLICK_Y";
    /**
     * Set once closeActivity starts, so repeated close or back presses neither start a second
     * unreveal nor call finish twice.
     */
    protected boolean isFinishing;

    /**
     * Null until initUi runs, so every method below that uses these views needs initUi to have
     * been called after the content view was set.
     */
    protected AppBarLayout appbarLayout;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected NestedScrollView nestedScroll;
    protected ImageView image;
    protected View rootLayout;


    /**
     * The layout must contain the toolbar, main_appbar, collapsing, nestedScroll,
     * main_backdropVehicle and root ids; setSupportActionBar comes first so getSupportActionBar is
     * not null.
     */
    protected void initUi(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);

        // Initialize accessories
        appbarLayout = ((AppBarLayout) findViewById(R.id.main_appbar));
        collapsingToolbarLayout = ((CollapsingToolbarLayout) findViewById(R.id.collapsing));
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        nestedScroll = (NestedScrollView) findViewById(R.id.nestedScroll);
        image = (ImageView) findViewById(R.id.main_backdropVehicle);
        rootLayout = findViewById(R.id.root);


        // Slightly different code for Lollipop or newer and older versions
        if (savedInstanceState == null) {
            // On a fresh start the root is hidden so nothing shows before the circle grows; when
            // restored from saved state the reveal is skipped and the root stays visible.
            rootLayout.setVisibility(View.INVISIBLE);
            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                // The reveal needs rootLayout's measured width and height, which are zero before
                // layout, so it waits for the first global layout pass.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself after one reveal so later layout passes do
                        // not replay it; older releases only offer the
                        // removeGlobalOnLayoutListener name.
                        circularRevealActivity();
                        if (OsUtil.isLollipopOrNewer()) {
                            //noinspection deprecation
                            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    protected void circularRevealActivity() {
        int cx = getIntent().getIntExtra(EXTRA_CLICK_X, rootLayout.getWidth() / 2);
        int cy = getIntent().getIntExtra(EXTRA_CLICK_Y, rootLayout.getHeight() / 2);

        // 1.41 is close to the square root of 2, so the radius is at least the diagonal and covers
        // every corner from any centre inside the root: 1920 * 1.41 = 2707.2 for a 1080x1920 root,
        // whose diagonal is about 2202.9.
        float finalRadius = Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.41f;

        rootLayout.setVisibility(View.VISIBLE);

        // The platform reveal is used when OsUtil.isLollipopOrNewer() is true; otherwise the
        // io.codetail createCircularReveal gives the same effect when
        // OsUtil.isJellybeanMr2OrNewer() is true.
        if (OsUtil.isLollipopOrNewer()) {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, 0, finalRadius);
            circularReveal.setDuration(REVEAL_DURATION_MS);
            circularReveal.setInterpolator(new DecelerateInterpolator());
            circularReveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            circularReveal.start();
        } else if (OsUtil.isJellybeanMr2OrNewer()) {
            Animator animator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, 0, finalRadius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(REVEAL_DURATION_MS);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
        // older versions: no reveal animation
    }

//region Exit

    protected void circularUnRevealActivity(final Runnable animationEndedRunnable) {
        int cx = getIntent().getIntExtra(EXTRA_CLICK_X, rootLayout.getWidth() / 2);
        int cy = getIntent().getIntExtra(EXTRA_CLICK_Y, rootLayout.getHeight() / 2);

        // Starts from max(width, height) without the 1.41 factor, e.g. 1920 for a 1080x1920 root,
        // and shrinks to zero.
        float startRadius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());

        if (OsUtil.isLollipopOrNewer()) {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, startRadius, 0);
            circularReveal.setDuration(UNREVEAL_DURATION_MS);
            circularReveal.setInterpolator(new DecelerateInterpolator());
            circularReveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // End and cancel both run the callback and then hide the root, so the activity
                // still finishes if the animation is interrupted.
                @Override
                public void onAnimationEnd(Animator animation) {
                    animationEndedRunnable.run();
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animationEndedRunnable.run();
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            circularReveal.start();
        } else if (OsUtil.isJellybeanMr2OrNewer()) {
            Animator animator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, startRadius, 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(UNREVEAL_DURATION_MS);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationEndedRunnable.run();
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animationEndedRunnable.run();
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            // Without an animator the root is hidden and the callback runs at once, inside this
            // call.
            rootLayout.setVisibility(View.GONE);
            animationEndedRunnable.run();
        }
    }

    protected void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    /**
     * This base version ignores itemId and always reports RESULT_CANCELED before the animated
     * close.
     */
    public void close(int itemId) {
        setResult(Activity.RESULT_CANCELED);
        closeActivity();
    }

    protected void closeActivity() {
        if (!isFinishing) {
            isFinishing = true;
            OsUtil.hideKeyboard(this);

            circularUnRevealActivity(new Runnable() {
                @Override
                public void run() {
                    // finish runs only after the circle has shrunk; the do_not_move transition
                    // replaces the default exit animation on the releases that played the
                    // unreveal.
                    finish();
                    if (OsUtil.isJellybeanMr2OrNewer()) {
                        overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same animated close, passing Integer.MIN_VALUE, the value the
        // presenter treats as no item.
        close(Integer.MIN_VALUE);
    }
//endregion

    protected void collapseAndLockToolbar() {

        // Posted so it runs after pending layout; nested scrolling is then turned off on all three
        // views so scrolling the content cannot expand the bar again.
        appbarLayout.post(new Runnable() {
            @Override
            public void run() {
                appbarLayout.setExpanded(false, true);
                ViewCompat.setNestedScrollingEnabled(appbarLayout, false);
                ViewCompat.setNestedScrollingEnabled(collapsingToolbarLayout, false);
                ViewCompat.setNestedScrollingEnabled(nestedScroll, false);
            }
        });
    }

    protected void expandAndUnlockToolbar() {
        // Reverse of collapseAndLockToolbar: animates the bar open and turns nested scrolling back
        // on for the same three views.
        appbarLayout.post(new Runnable() {
            @Override
            public void run() {
                appbarLayout.setExpanded(true, true);
                ViewCompat.setNestedScrollingEnabled(appbarLayout, true);
                ViewCompat.setNestedScrollingEnabled(collapsingToolbarLayout, true);
                ViewCompat.setNestedScrollingEnabled(nestedScroll, true);
            }
        });
    }

    public void setTitleAndVehicle(String title, Vehicle vehicle) {
        collapsingToolbarLayout.setTitle(title);
        image.setImageDrawable(Vehicle.getVehicleImageDrawable(vehicle, this));
    }
}
