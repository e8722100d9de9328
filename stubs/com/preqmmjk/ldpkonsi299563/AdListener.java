// Stand-in for this ad SDK's listener, which is not served.
package com.preqmmjk.ldpkonsi299563;

public interface AdListener {
    enum ErrorType { NETWORK_FAILURE }

    void onAdCached(AdConfig.AdType adType);

    void onError(ErrorType errorType, String message);

    void onAdLoading();

    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();

    void onAdExpanded();
}
