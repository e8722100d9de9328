// Stand-in for the InMobi ad SDK's banner, which is not served: a plain view that never shows an
// ad. load() reports at once that no ad network is reachable.
package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class InMobiBanner extends View {
    private BannerAdListener listener;

    public InMobiBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(
                    InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE, "No ad network is reachable"));
        }
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }
}
