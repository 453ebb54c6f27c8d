/*
 * Runs one banner and one interstitial for a host activity, driven by the lifecycle calls the
 * activity forwards through BaseAdController. onCreate must run first, because it builds both ad
 * objects that every other method uses; with both load flags true, it also sends both requests.
 * Each ad is requested at most once per instance, since the loaded flags turn true when a request
 * is sent, not when an ad arrives. show() sets showWhenLoaded so that InterstitialListener can
 * display the interstitial once it loads. While the inherited enabled flag is false,
 * addToContainer and show do nothing.
 */
package com.leon.assistivetouch.main.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public final class AdMobController extends BaseAdController {

    private AdView bannerAd;
    /**
     * Package-private so that InterstitialListener can check isLoaded() and call show() on it.
     */
    InterstitialAd interstitialAd;
    private boolean loadBannerOnCreate = true;
    private boolean loadInterstitialOnCreate = true;
    private boolean bannerLoaded = false;
    private boolean interstitialLoaded = false;
    private String bannerUnitId;
    private String interstitialUnitId;
    /**
     * Set by show() and read by InterstitialListener. Nothing here clears it, so a load that
     * completes after any show() call is displayed.
     */
    boolean showWhenLoaded = false;

    public AdMobController(Context context, String bannerUnitId, String interstitialUnitId) {
        super(context);
        this.bannerUnitId = bannerUnitId;
        this.interstitialUnitId = interstitialUnitId;
    }

    private void loadBanner() {
        if (!bannerLoaded) {
            final Bundle extras = new Bundle();
            extras.putString("color_bg", "DDDDDD");
            extras.putString("color_border", "DDDDDD");
            extras.putString("color_text", "000000");
            final AdMobExtras adMobExtras = new AdMobExtras(extras);

            AdRequest.Builder requestBuilder = new AdRequest.Builder().addNetworkExtras(adMobExtras);
            // Debug builds register one device as a test device so that it receives test ads.
            if (Logger.debug) {
                requestBuilder.addTestDevice("C9F5E2311B25CF18CD06BCEA82D1DC86");
            }
            bannerAd.loadAd(requestBuilder.build());
            bannerLoaded = true;
        }
    }

    /**
     * Load an interstitial
     */
    private void loadInterstitial() {
        if (!interstitialLoaded) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            if (Logger.debug) {
                requestBuilder.addTestDevice("C9F5E2311B25CF18CD06BCEA82D1DC86");
            }
            AdRequest request = requestBuilder.build();
            // The banner keeps its own request with the color extras, sent at most once.
            loadBanner();
            // The listener is attached before loadAd so that the load-complete callback cannot be
            // missed.
            interstitialAd.setAdListener(new InterstitialListener(this));
            interstitialAd.loadAd(request);
            interstitialLoaded = true;
        }
    }

    @Override
    public void onPause() {
        bannerAd.pause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerAd = new AdView(context);
        bannerAd.setAdUnitId(bannerUnitId);
        bannerAd.setAdSize(AdSize.BANNER);
        if (loadBannerOnCreate) {
            loadBanner();
        }

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialUnitId);
        if (loadInterstitialOnCreate) {
            loadInterstitial();
        }
    }

    @Override
    public void addToContainer(ViewGroup container) {
        if (enabled) {
            loadBanner();
            // The banner view can sit in only one parent, so adding it to a second container
            // without first removing it throws IllegalStateException.
            container.addView(bannerAd);
        }
    }

    @Override
    public void onResume() {
        bannerAd.resume();
    }

    @Override
    public void onDestroy() {
        bannerAd.destroy();
    }

    @Override
    public void show() {
        if (!enabled)
            return;
        loadInterstitial();
        showWhenLoaded = true;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
