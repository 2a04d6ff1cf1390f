/*
 * Runs the launch screen. onCreate asks for notification permission, stops any running foreground
 * service instance, starts the ad, native-ad and attribution SDKs, clears posted notifications
 * and, on first launch only, sets up notifications. It then calls loadInter, whose callbacks
 * decide when to leave. A loaded interstitial is shown at once, and its dismissal or show failure
 * calls nextActivity. A load failure calls nextActivity directly. nextActivity opens LangsActivity
 * and finishes the splash.
 */
package ai.velritia;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;

public class SplashActivity extends AppCompatActivity

{

    /**
     * Holds the loaded interstitial; it is null until onAdLoaded runs and is reset to null when
     * loading fails.
     */
    InterstitialAd mInterstitialAd;




    void loadInter()
    {

        // The test device list is set before the request is built, because setRequestConfiguration
        // only affects requests made after it.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("97BE673EF4EB7545E7387138787AA7DB")).build();
        MobileAds.setRequestConfiguration(configuration);
        // Load the interstitial ad and show it as soon as it is ready.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial_idd) , adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // The content callback is attached before show so that both dismissal and
                        // a failure to display still lead to nextActivity; without it the splash
                        // would stay on screen after the ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                nextActivity(true);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                nextActivity(true);
                            }
                        });
                        Log.i("tag1", "onAdLoaded");
                        mInterstitialAd.show(SplashActivity.this);
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("tag1", loadAdError.toString());
                        mInterstitialAd = null;
                        nextActivity(true);
                    }
                });





    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // The request does not wait for the user's answer, so startup goes on while the permission
        // dialog is open.
        if (ContextCompat.checkSelfPermission(SplashActivity.this, "android.permission.POST_NOTIFICATIONS")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 35);
        }

        // The service instance is reached through a static field, so finish is only called when
        // one is currently set.
        if(MyForegroundService.service!=null)
        {
            MyForegroundService.service.finish();
        }
        AdsLoader.init();
        NativeHelper.getInstance().loadNative();


        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().start(this.getApplication(), SplashActivity.this.getString(R.string.appflyer_id));



        // The completion listener is empty and loadInter runs right after initialize without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadInter();



        // Uses the Application instance set in ads.onCreate, which the platform runs before any
        // activity.
        NotificationManager mNotificationManager =
                (NotificationManager) ads.app.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();


        // First-run gate: LoadPref yields 0 when the key is missing or not a number, and "1" is
        // saved before setup so this block runs only once.
        if(prefloader.LoadPref("notifSet6",this)==0) //notif
        {
            prefloader.SavePref("notifSet6", "1", this);


            // An empty stored country code means none has been saved yet, so the IP lookup task
            // runs instead of initializing notifications directly.
            if("".equals(prefloader.LoadPrefString("countryCode",this)))
            {
                new NotificationHelper.IpLookupTask(this).execute();

            }
            else
            {
                NotificationHelper.initNotifications(this);
            }

        }

    }



    private void nextActivity(boolean ads)
    {
        Intent myIntent = new Intent(SplashActivity.this, LangsActivity.class);
        // The extra is the inverse of the argument; every call in this class passes true, so
        // LangsActivity receives "ads" = false.
        myIntent.putExtra("ads",!ads);
        SplashActivity.this.startActivity(myIntent);
        // Finishing removes the splash from the back stack, so pressing back in LangsActivity does
        // not return here.
        finish();

    }






}
