// Stand-in for the Google Mobile Ads SDK (an ad service; no served version has both APIs this app calls): only the members the app uses.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public String getHeadline() {
        return "Stand-in ad";
    }

    public String getBody() {
        return "A native ad from the ads stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }
}
