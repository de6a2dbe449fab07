package com.mm.motomanager.util;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mm.motomanager.R;

import java.util.Random;

import rx.functions.Func1;

/**
 * Loads the main screen's banner and shows interstitial ads now and then. One interstitial is
 * always kept loading or loaded, so showInterstitialAd can show it at once.
 */
public class AdHelper {

    /**
     * How likely a call to showInterstitialAd is to show the loaded interstitial.
     */
    public enum ShowAdProbability {
        Rare(0.1f),
        Normal(0.25f),
        Always(1f);

        private final float chance;

        ShowAdProbability(float chance) {
            this.chance = chance;
        }
    }

    private final Application application;
    private final Random random = new Random();

    private InterstitialAd interstitialAd;
    private boolean interstitialLoading;

    /**
     * Height in pixels of the loaded banner; 0 while no banner is shown.
     */
    private int bannerHeight;

    public AdHelper(Application application) {
        this.application = application;
        loadInterstitialAd();
    }

    /**
     * Loads a banner into adView. Once it has loaded, onBannerLoaded gets its height in pixels.
     * Nothing is reported when no ad fills.
     */
    public void loadBannerAd(final AdView adView, final Func1<Integer, Void> onBannerLoaded) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Right after loading the view may not be laid out yet; a smart banner's height
                // then follows from the screen size.
                int height = adView.getHeight();
                bannerHeight = height > 0 ? height : AdSize.SMART_BANNER.getHeightInPixels(application);
                onBannerLoaded.call(bannerHeight);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerHeight = 0;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public int getSmartBannerMeasuredHeight() {
        return bannerHeight;
    }

    /**
     * Shows the loaded interstitial with the chance given by probability. When the last load
     * failed, a new one is requested so that a later call can show it.
     */
    public void showInterstitialAd(ShowAdProbability probability) {
        if (interstitialAd.isLoaded()) {
            if (random.nextFloat() < probability.chance) {
                interstitialAd.show();
                // A shown interstitial cannot be shown again; the next one starts loading now.
                loadInterstitialAd();
            }
        } else if (!interstitialLoading) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(application);
        ad.setAdUnitId(application.getString(R.string.interstitial_ad_unit_id));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialLoading = false;
            }
        });
        interstitialAd = ad;
        // Set before loadAd, since the result may be reported before loadAd returns.
        interstitialLoading = true;
        ad.loadAd(new AdRequest.Builder().build());
    }
}
