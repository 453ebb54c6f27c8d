/*
 * Shows the owner's interstitial as soon as it finishes loading, but only once show() has set
 * showWhenLoaded. If the ad is already loaded when show() is called, show() displays it directly.
 */
package com.leon.assistivetouch.main.misc;

import com.google.android.gms.ads.AdListener;

    final class InterstitialListener extends AdListener {

        final AdMobController owner;

        InterstitialListener(AdMobController owner) {
            this.owner = owner;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (owner.showWhenLoaded && owner.interstitialAd.isLoaded()) {
                owner.interstitialAd.show();
            }
        }
    }
