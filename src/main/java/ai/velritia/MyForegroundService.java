/*
 * Runs a started service that posts an ongoing notification and keeps itself in the foreground.
 * Each onStartCommand rebuilds the notification from stored perma* preferences. It falls back to
 * string resources when the stored title or message is empty, and to a default drawable when the
 * icon is 0 or -1. A tap opens LinkOpeningActivity when a permalink is stored, and SplashActivity
 * otherwise. A receiver registered in onCreate for the linkClicked broadcast opens SplashActivity
 * and stops the service, and onDestroy unregisters it.
 */
package ai.velritia;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class MyForegroundService extends Service {
    private static final String CHANNEL_ID = "ForegroundServiceChannel";
    private static final int NOTIFICATION_ID = 1;

    public static MyForegroundService service;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that other code can reach the running instance through the static field.
        MyForegroundService.service = this;
        receiver = new NotificationClickReceiver();
        IntentFilter filter = new IntentFilter("linkClicked");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(receiver, filter);

    }

    public void finish(){
        if(MyForegroundService.this.isServiceRunningInForeground(this,MyForegroundService.class)){
            try  {
                // Exceptions from stopForeground are swallowed so that stopSelf still runs.
                stopForeground(true);
            } catch (Exception e)  {}
        }
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotificationChannel();


        // Created with FLAG_IMMUTABLE, since Android 12 and later require every PendingIntent to
        // state its mutability.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);

        String permaTitle = prefloader.LoadPrefString("permaTitle",this);
        String permaMessage = prefloader.LoadPrefString("permaMessage",this);
        String permalink = prefloader.LoadPrefString("permalink",this);

        PendingIntent pendingIntent = null;
        // Any non-null stored permalink switches the tap target to LinkOpeningActivity; the intent
        // itself carries no extras.
        if(permalink!=null){
            Intent intentnotification = new Intent(this ,LinkOpeningActivity.class);
            pendingIntent = PendingIntent.getActivity(this, 0, intentnotification, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = notificationPendingIntent;
        }

        int icon = prefloader.LoadPref("permaIcon",this);
        // 0 and -1 are treated as no stored icon and replaced by the default drawable.
        if(icon==0 || icon==-1){
            icon = R.drawable.ic_baseline_notifications_none_24;
        }

        String title = "";
        // If the stored title or message equals the empty string, the notificationTitle or
        // notificationMessage resource is used instead.
        if("".equals(permaTitle)){
            title = getString(R.string.notificationTitle);
        }else{
            title = permaTitle;
        }

        String message = "";
        if("".equals(permaMessage)){
            message = getString(R.string.notificationMessage);
        }else{
            message = permaMessage;
        }

        // PRIORITY_MAX and setOngoing apply on older versions; from Android 8 the channel's
        // IMPORTANCE_DEFAULT governs how the notification is shown.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();

        try {
            // If startForeground throws, the service stops itself instead of running without a
            // foreground notification.
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e){

            finish();

        }



        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void createNotificationChannel() {
        // Channels exist only from Android 8; creating a channel with an existing id does not
        // change its importance, so repeating this on each start keeps the first settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannel);
            }
        }
    }

    NotificationClickReceiver receiver;

    public boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        return true;
    }

    public class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handle the click action here
            Toast.makeText(MyForegroundService.this, "notf clicked", Toast.LENGTH_SHORT).show();

            Intent splashIntent = new Intent(context,SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // rather than an activity.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
            // Stopping the service also removes its ongoing notification.
            finish();

        }
    }
}
