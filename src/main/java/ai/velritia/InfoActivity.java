/*
 * Shows the intro title and content of one language folder, given by the folder extra, and moves
 * on to QuestionsActivity when Next is pressed. During onCreate it starts loading an interstitial
 * and asks NativeHelper for a native ad, dimming the ad view until the ad arrives. Next shows the
 * interstitial first if it has finished loading. It opens the questions screen only after that ad
 * is dismissed or fails to show; otherwise it goes straight on.
 */
package ai.velritia;

import Data.Data_2;

import Models.UnifiedNativeAdViewHolder;
import Models.lang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class InfoActivity extends AppCompatActivity {

    List<lang> langs;
    TextView title, content;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);

        langs = Data_2.getLangs(this);

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);

        loadInter();

        String folder = getIntent().getExtras().getString("folder");
        // Both the texts and the questions come from Langs/<folder>/questions.json; e.g. folder fr
        // reads Langs/fr/questions.json, and dir Langs/fr is the base for relative paths.
        String url = "Langs/"+folder+"/questions.json";
        String dir = "Langs/"+folder;

        String[] titleAndContent = Data_2.getTitleAndContent(this,dir, url);
        title.setText(titleAndContent[0]);
        content.setText(titleAndContent[1]);

        NativeAdView nativeAdView = findViewById(R.id.ad_view);
        // Stays faint at 0.2 alpha until the callback fills it; if NativeHelper already holds a
        // loaded ad it runs the callback immediately.
        nativeAdView.setAlpha(0.2f);
        NativeHelper.getInstance().getNativeAd(new IRun() {
            @Override
            public void run(Object obj) {
                    nativeAdView.setAlpha(1f);
                    UnifiedNativeAdViewHolder nativeHolder = new UnifiedNativeAdViewHolder(nativeAdView);
                    nativeHolder.populateNativeAdView((NativeAd) obj);
                    nativeHolder.adView.setVisibility(View.VISIBLE);
                    // WRAP_CONTENT lets the view grow to fit the filled-in ad.
                    nativeHolder.adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            }
        });




        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity();
            }

            private void nextActivity() {
                // mInterstitialAd stays null until onAdLoaded fires, so a tap before the ad loads,
                // or after a failed load, skips the ad.
                if (mInterstitialAd != null) {
                    // The callback is set before show so that navigation happens only once the ad
                    // closes or fails to appear.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            super.onAdDismissedFullScreenContent();
                            next(folder);
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            super.onAdFailedToShowFullScreenContent(adError);
                            next(folder);
                        }
                    });
                    mInterstitialAd.show(InfoActivity.this);
                } else {
                    next(folder);
                }
            }
        });
    }

    /**
     * Starts QuestionsActivity for the same folder with ask set to false; this activity is not
     * finished, so it stays on the back stack.
     */
    private void next(String folder) {
        Intent i = new Intent(InfoActivity.this, QuestionsActivity.class);
        i.putExtra("folder", folder);
        i.putExtra("ask",false);
        startActivity(i);
    }


    void loadInter(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads once per onCreate with a plain request, and the result arrives later through the
        // callbacks below.
        InterstitialAd.load(this,getString(R.string.admob_interstitial_iddd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("tag1", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("tag1", loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }
}
