// Stand-in for the ad network's SDK: a full-screen ad. loadAd answers the listener with onAdLoaded
// at once; show displays nothing; destroy drops the listener. No ad network is reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
