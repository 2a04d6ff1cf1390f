/*
 * Receives the alarm broadcasts set by NotificationHelper.programNotification. It forwards their
 * title, description, link, icon id and notification id to NotificationService as queued work, so
 * the notification is built outside onReceive.
 */
package ai.velritia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getExtras() != null) {
            String title = intent.getExtras().getString("title");
            String description = intent.getExtras().getString("description");
            String link = intent.getExtras().getString("link");
            int iconId = intent.getExtras().getInt("icon");

            int currentNotificationId = intent.getExtras().getInt("currentNotificationId");

            // Only a non-empty title is forwarded. Null and empty titles are logged and dropped,
            // so no notification appears for them.
            if (title != null) {
                if (title.length() > 0) {
                    Intent notifyIntent = new Intent(context, NotificationService.class);
                    notifyIntent.putExtra("title", title);
                    notifyIntent.putExtra("description", description);
                    notifyIntent.putExtra("link", link);
                    notifyIntent.putExtra("icon", iconId);
                    notifyIntent.putExtra("currentNotificationId", currentNotificationId);
                    NotificationService.enqueueWork(context, notifyIntent);

                    Log.e("tag1", "notification " + title + " recieved ");
                } else Log.e("tag1", "notification recieved but title empty");
            } else Log.e("tag1", "notification recieved with null title");
        }
    }
}
