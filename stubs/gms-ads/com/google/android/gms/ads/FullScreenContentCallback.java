// Stand-in for the Google Mobile Ads SDK (an ad service; no served version has both APIs this app calls): only the members the app uses.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
