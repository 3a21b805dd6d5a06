/*
 * Loads AdMob banners, one shared preloaded interstitial and native ads into containers the caller
 * passes. Every entry point first calls adsAllowed, which reads the consent and remove-ads flags
 * that BaseActivity stores. Every request is built by buildRequest, which adds the
 * non-personalized extra when the user chose it.
 */
package com.symedor.zipunzip.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * AdMob banners, interstitials and native ads. Nothing is requested before consent is stored or
 * after ads were removed.
 */
public class AdsHelper {

    /**
     * Shared by all screens. loadInterstitialAd replaces it, and showInterstitialAd clears it
     * after showing and then preloads the next.
     */
    private static InterstitialAd interstitialAd;

    private static boolean adsAllowed(Activity activity) {
        AppPref pref = AppPref.getInstance(activity);
        // Example: consent stored true and remove-ads false gives true. Either flag the other way
        // makes every method here a no-op, and the banner container is hidden.
        return pref.getValue("ADS_CONSENT_SET_KEY", false) && !pref.getValue("REMOVE_ADS_KEY", false);
    }

    private static AdRequest buildRequest(Activity activity) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The "npa" extra set to "1" asks AdMob for non-personalized ads. Without it the request
        // is plain.
        if (AppPref.getInstance(activity).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void loadBannerAd(RelativeLayout rlAds, Activity activity) {
        if (!adsAllowed(activity)) {
            // When ads are not allowed the container is hidden, so no empty space is left where
            // the banner would go.
            rlAds.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Old views are removed first, so repeated calls do not stack banners.
        rlAds.removeAllViews();
        rlAds.addView(adView);
        rlAds.setVisibility(View.VISIBLE);
        adView.loadAd(buildRequest(activity));
    }

    public static void loadInterstitialAd(Activity activity) {
        if (!adsAllowed(activity)) {
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(buildRequest(activity));
    }

    /**
     * Shows the preloaded interstitial if one is ready; tells whether it showed.
     */
    public static boolean showInterstitialAd(Activity activity) {
        // Returns false without showing when ads are off, nothing was loaded, or the ad is still
        // loading.
        if (!adsAllowed(activity) || interstitialAd == null || !interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.show();
        // Cleared so the shown ad is never reused, and the next one starts loading at once.
        interstitialAd = null;
        loadInterstitialAd(activity);
        return true;
    }

    public static void showNativeAd(FrameLayout flNativeAd, boolean withMedia, Activity activity) {
        // Hidden first, so the container shows only once an ad has arrived; a failure hides it
        // again.
        flNativeAd.setVisibility(View.GONE);
        if (!adsAllowed(activity)) {
            return;
        }
        new AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(nativeAd -> {
                    // The ad view is built in code: a headline TextView, plus a MediaView only
                    // when withMedia is true. setNativeAd is called after those views are
                    // registered.
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                    TextView tvHeadline = new TextView(activity);
                    tvHeadline.setText(nativeAd.getHeadline());
                    adView.addView(tvHeadline);
                    adView.setHeadlineView(tvHeadline);
                    if (withMedia) {
                        MediaView mediaView = new MediaView(activity);
                        adView.addView(mediaView);
                        adView.setMediaView(mediaView);
                    }
                    adView.setNativeAd(nativeAd);
                    flNativeAd.removeAllViews();
                    flNativeAd.addView(adView);
                    flNativeAd.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        flNativeAd.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(buildRequest(activity));
    }
}
