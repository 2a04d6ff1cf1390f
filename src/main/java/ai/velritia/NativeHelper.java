/*
 * Lazily created singleton that loads one native ad and hands it to whoever asks. getNativeAd runs
 * the callback at once if an ad is loaded; otherwise it stores the callback as the single pending
 * one, which the load listener runs and clears. Only loadNative sets the loaded state, so nothing
 * arrives until it has been called. destroyInstance releases the ad and drops the singleton, so
 * the next getInstance starts fresh.
 */
package ai.velritia;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeHelper {
    static NativeHelper instance;

    public static NativeHelper getInstance() {
        if (instance == null) {
            instance = new NativeHelper();
        }
       return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.destroy();
        }

        instance = null;
    }

    public void getNativeAd(IRun callback) {
        Log.e("nativeHelper","get native ad");
        if (nativeLoaded) {
            Log.e("nativeHelper","nativeAd already loaded , so return");
            callback.run(nativeAd);
        } else {
            Log.e("nativeHelper","nativeAd not loaded yet");
            // Only one pending callback is kept; a second request before the ad loads replaces the
            // first, and the earlier caller is never called back.
            nativeCallback = callback;
        }
    }

    boolean nativeLoading = false;
    boolean nativeLoaded = false;
    private NativeAd nativeAd;

    IRun nativeCallback;
    public IRun onNativeLoadedCallback;

    public void destroy() {
        if (nativeAd != null) {
            nativeLoaded = false;
            nativeLoading = false;
            nativeAd.destroy();
            nativeAd = null;
        }
        onNativeLoadedCallback = null;
        nativeLoading = false;
        nativeCallback = null;
    }

    public void loadNative() {
        // A new load replaces any held ad, destroying it first, so callers wait for the new one.
        if (nativeAd != null) {
            nativeLoaded = false;
            nativeAd.destroy();
            nativeAd = null;
        }

        Log.e("nativeHelper","loadNative called");

        AdLoader.Builder builder = new AdLoader.Builder(ads.app, ads.app.getString(R.string.native_id));

        nativeLoading = true;
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                nativeLoading = false;
                nativeLoaded = true;
                NativeHelper.this.nativeAd = nativeAd;
                Log.e("nativeHelper","load native loaded  " );
                if (NativeHelper.this.nativeCallback != null) {
                    NativeHelper.this.nativeCallback.run(NativeHelper.this.nativeAd);
                }
                // Cleared after running, so each stored callback fires only once.
                nativeCallback = null;
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load is only logged: nativeLoading stays true, and any pending callback
                // stays stored until a later load succeeds.
                Log.e("nativeHelper","loadNative failed "+loadAdError.getMessage()  );
            }
        });

        AdLoader adLoader = builder.build();
        // Sends a plain request without the npa extra that AdsLoader adds.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
