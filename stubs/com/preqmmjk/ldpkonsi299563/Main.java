// Stand-in for this ad SDK's entry point, which is not served: no ad is fetched or shown. An
// interstitial is cached at once as a blank ad, and showing it closes it straight away.
package com.preqmmjk.ldpkonsi299563;

import android.app.Activity;

public class Main {
    public Main(Activity activity, AdListener listener) {
    }

    public void start360BannerAd(Activity activity) {
    }

    public void startInterstitialAd(AdConfig.AdType adType, AdListener listener) {
        listener.onAdCached(adType);
    }

    public void showCachedAd(AdConfig.AdType adType, AdListener listener) {
        listener.onAdClosed();
    }
}
