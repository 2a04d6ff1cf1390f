/*
 * Broadcast receiver that posts a notification the sender has already built. The Notification
 * travels as a parcelable extra under NOTIFICATION, and its id under NOTIFICATION_ID. The static
 * isNetworkAvailable helper checks connectivity with whichever API the running Android version
 * offers.
 */
package ai.velritia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class MyNotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("tag1","MyNotificationPublisher onReceive ");

        String title = intent.getExtras().getString("title");
        int image = intent.getExtras().getInt("image");

        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id defaults to 0; posting under an id that is already shown replaces that
        // notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }


    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm == null) return false;

        // From Android 10 only the active network is checked, and it must report the INTERNET
        // capability; with no active network the capabilities are null and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if(capabilities == null) return false;

            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5 to 9 any network whose NetworkInfo reports connected counts, and its
            // internet capability is not checked.
            for (Network network : cm.getAllNetworks()) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        } else {
            // Before Android 5 the older getAllNetworkInfo list is scanned in the same way.
            for (NetworkInfo networkInfo : cm.getAllNetworkInfo()) {
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
