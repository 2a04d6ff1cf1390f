package ai.velritia;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Application subclass; its onCreate runs before any activity, so app is set for static access
 * elsewhere.
 */
public class ads extends Application {

    public static ads app;

    public static int notificationDelay = 1111;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


            // Creating a channel whose ID already exists keeps the user's settings for it, so this
            // can run on every launch.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", importance);
            // Configure the notification channel.
            mChannel.setDescription("Main Channel");
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
// channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            // Pattern in milliseconds: wait 0, then vibrate 200.
            mChannel.setVibrationPattern(new long[]{0, 200});

            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);

        }
    }

    public static String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";


}
