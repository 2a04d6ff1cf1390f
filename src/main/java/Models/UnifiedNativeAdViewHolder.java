/*
 * Looks up the headline, body and call-to-action views of an ad_unified NativeAdView once, then
 * copies a NativeAd's texts into them on each populateNativeAdView call.
 */
package Models;

import ai.velritia.R;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Holds a NativeAdView inflated from ad_unified and fills its views from a NativeAd.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAdView adView;
    TextView headline, body, callToAction;

    public UnifiedNativeAdViewHolder(NativeAdView adView) {
        super(adView);
        this.adView = adView;
        headline = adView.findViewById(R.id.ad_headline);
        body = adView.findViewById(R.id.ad_body);
        callToAction = adView.findViewById(R.id.ad_call_to_action);
    }

    public void populateNativeAdView(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // The three views are registered as the ad's assets. setNativeAd comes last, after the
        // texts and views are in place.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }
}
