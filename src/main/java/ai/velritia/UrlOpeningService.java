/*
 * Background service that turns a start request with action ACTION_OPEN_URL into a view intent for
 * the URL in EXTRA_URL and launches it.
 */
package ai.velritia;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

public class UrlOpeningService extends Service {
    public static final String ACTION_OPEN_URL = "ACTION_OPEN_URL";
    public static final String EXTRA_URL = "EXTRA_URL";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requests with no intent or another action are ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_OPEN_URL)) {
            String url = intent.getStringExtra(EXTRA_URL);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the activity is started from a service rather than an
            // activity.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        }
        // The service is not recreated after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only start requests do anything.
        return null;
    }
}
