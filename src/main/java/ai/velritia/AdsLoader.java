/*
 * Keeps a single static native ad. loadNative requests one through the Mobile Ads SDK. getNativeAd
 * either hands the ready ad to a callback at once or parks the callback until the load listener
 * runs it. Only one waiting callback is held, so a second getNativeAd before loading finishes
 * replaces the first. destroy releases the ad and clears the flags and callbacks, and both init
 * overloads just start a load.
 */
package ai.velritia;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdsLoader {

    public static void init(boolean force){
        loadNative();
    }

    public static void init(){
        loadNative();
    }

    public static void destroy(){
        if(nativeAd!=null){
            nativeLoaded=false;
            nativeLoading=false;
            nativeCallback=null;
            nativeAd.destroy();
            nativeAd=null;
        }
        onNativeLoaded=null;
        nativeLoading=false;
        rewardedVideoLoaded=null;
    }

    public static void getNativeAd(IRun callback){
        if(nativeLoaded){
            callback.run(nativeAd);
        }else{
            nativeCallback = callback;
        }
    }


    static boolean nativeLoading = false;
    static boolean nativeLoaded = false;

    static private UnifiedNativeAd nativeAd ;

    static IRun nativeCallback ;

    static IRun onNativeLoaded ;
    static IRun rewardedVideoLoaded ;

    public static void loadNative(){
        AdLoader.Builder builder = new AdLoader.Builder(ads.app,ads.app.getString(R.string.native_id));
        nativeLoading = true;
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                nativeLoading = false;
                nativeLoaded  = true;
                // A later load replaces the held ad, so the previous one is destroyed before the
                // reference is overwritten.
                if (AdsLoader.nativeAd != null) {
                    AdsLoader.nativeAd.destroy();
                }
                AdsLoader.nativeAd = nativeAd;
                if(AdsLoader.nativeCallback != null)
                    AdsLoader.nativeCallback.run(AdsLoader.nativeAd);
                // Cleared after the call so that a registered callback runs at most once.
                AdsLoader.nativeCallback = null;

            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();

        // "npa" requests non-personalized ads
        if(prefloader.LoadPref("adsPerso",ads.app)==0){
            // A stored adsPerso value of 0 makes the request carry the npa extra; any other value
            // sends a plain request.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            Log.e("ads","show persoAds inter main");
        }else{
            adLoader.loadAd(new AdRequest.Builder().build());
            Log.e("ads","show non persoAds inter main");
        }
    }
}
