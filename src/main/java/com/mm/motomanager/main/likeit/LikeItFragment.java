/*
 * Builds the share and feedback screen. Each button first logs an event through FirebaseHelper
 * with a label naming the channel. It then hands off to SocialMediaSharer, to AppRatingHelper or
 * to an email intent. The +1 button is set up in onResume with the app's store URL, after
 * onCreateView has found it, and the click handlers use the FirebaseHelper created there.
 */
package com.mm.motomanager.main.likeit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.plus.PlusOneButton;
import com.mm.motomanager.R;
import com.mm.motomanager.util.FirebaseHelper;
import com.mm.motomanager.util.OsUtil;

public class LikeItFragment extends Fragment {

    /**
     * Created once per view creation from the inflater's context and shared by every click
     * handler.
     */
    private FirebaseHelper firebaseHelper;
    private PlusOneButton mPlusOneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        firebaseHelper = new FirebaseHelper(inflater.getContext());
        View rootView = inflater.inflate(R.layout.like_it_frag, container, false);
        mPlusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);
        rootView.findViewById(R.id.likeIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseHelper.logLikeIt("facebook");
                SocialMediaSharer.shareOnFacebook(getActivity());
            }
        });
        rootView.findViewById(R.id.tweetIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseHelper.logLikeIt("twitter");
                SocialMediaSharer.shareOnTwitter(getActivity());
            }
        });
        rootView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseHelper.logLikeIt("android share");
                SocialMediaSharer.shareAppPlaystoreUrl(getActivity());
            }
        });
        rootView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseHelper.logLikeIt("rate on google play");
                AppRatingHelper.startGooglePlayRatingActivity(getActivity());
            }
        });

        rootView.findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseHelper.logLikeIt("email developer");
                Activity activity = getActivity();
                // Started from the activity, not the fragment, so the result comes to
                // LikeItActivity's onActivityResult with REQ_EMAIL_DEVELOPER.
                if (activity != null) {
                    // A single recipient, read from string resources.
                    String[] emails = { activity.getString(R.string.send_email_to_developer_address) };
                    Intent sendEmailIntent = OsUtil.getSendEmailIntent(emails,
                            activity.getString(R.string.send_email_to_developer_email_subject));
                    activity.startActivityForResult(sendEmailIntent, LikeItActivity.REQ_EMAIL_DEVELOPER);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the second argument is the activity request code for the +1 flow.
        String urlToPlusOne = SocialMediaSharer.getAppPlaystoreUrl(getActivity());
        mPlusOneButton.initialize(urlToPlusOne, 0);
    }

}
