package ai.velritia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on MyForegroundService's notification: opens the stored link, if any, and tells
 * the service through the "linkClicked" broadcast.
 */
public class LinkOpeningActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String permalink = prefloader.LoadPrefString("permalink", this);
        if (!"".equals(permalink)) {
            Intent openUrl = new Intent(this, UrlOpeningService.class);
            openUrl.setAction(UrlOpeningService.ACTION_OPEN_URL);
            openUrl.putExtra(UrlOpeningService.EXTRA_URL, permalink);
            startService(openUrl);
        }

        sendBroadcast(new Intent("linkClicked"));
        finish();
    }
}
