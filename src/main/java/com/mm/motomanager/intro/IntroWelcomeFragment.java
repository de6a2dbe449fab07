/*
 * Shows a static intro slide: newInstance takes no arguments, and onCreateView inflates the
 * welcome layout without attaching it.
 */
package com.mm.motomanager.intro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.motomanager.R;

/**
 * First intro slide: a static welcome page with no interaction.
 */
public class IntroWelcomeFragment extends Fragment {

    public static IntroWelcomeFragment newInstance() {
        return new IntroWelcomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment manager.
        return inflater.inflate(R.layout.intro_welcome_frag, container, false);
    }
}
