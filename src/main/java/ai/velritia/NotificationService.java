/*
 * Builds and posts one notification for each work intent queued by NotificationReceiver.
 * onHandleWork copies the extras, and setNotification creates the channel on Android 8 and later,
 * sets the tap action and posts under the given id.
 */
package ai.velritia;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

public class NotificationService extends JobIntentService {

    public static int REQUEST_CODE = 100;
    String CHANNEL_ID = "ra_c_id";

    private static final int JOB_ID = 1000;

    /**
     * Every caller uses JOB_ID 1000, so all work for this service goes through one job queue.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Relies on the intent having extras, which the receiver always adds. A missing icon or id
        // reads as 0.
        String title = intent.getExtras().getString("title");
        String link = intent.getExtras().getString("link");
        String description = intent.getExtras().getString("description");
        int iconId = intent.getExtras().getInt("icon");
        int currentNotificationId = intent.getExtras().getInt("currentNotificationId");
        setNotification(title, description, link, iconId, currentNotificationId);
    }

    private void setNotification(String title, String description, String link, int iconId, int currentNotificationId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // When Build is O or higher, a NotificationChannel is required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // CHANNEL_ID: unique ID/name of the channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notification channel", NotificationManager.IMPORTANCE_HIGH);
            // This runs for every notification. Creating a channel with an id that already exists
            // does not add a second channel.
            channel.setDescription(description);
            // Notification LED light color.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // set incoming notifications mode.
            channel.setVibrationPattern(new long[]{0, 200});
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }

        // Initialize the NotificationBuilder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // setAutoCancel removes the notification once tapped. DEFAULT_ALL and PRIORITY_MAX take
        // effect on versions before Android 8, where channel settings do not exist.
        builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setSmallIcon(iconId).setPriority(Notification.PRIORITY_MAX).setContentTitle(title).setContentText(description);

        // By default a click opens SplashActivity; a link opens in a viewer instead.
        Intent notifyIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (link != null) {
            notifyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // Combine the PendingIntent with builder.
        builder.setContentIntent(pendingIntent);

        // Posting under the JSON id means a later notification with the same id replaces the one
        // shown instead of adding another.
        manager.notify(currentNotificationId, builder.build());
    }
}
