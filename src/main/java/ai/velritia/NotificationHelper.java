/*
 * Schedules local notifications from JSON files in the app's assets, with the file chosen by a
 * country code. initNotifications reads the stored code, and initForCountry finds the first
 * matching asset. handleJsonFileNotification parses it through getFileAsText and passes each entry
 * to programNotification, which sets an exact wake-up alarm that later broadcasts to
 * NotificationReceiver. The entry with id 1111 instead stores its text in preferences and
 * schedules MyForegroundService through programServiceAfterDelay. IpLookupTask fetches a country
 * code over the network, saves it and then calls initNotifications, so the lookup result decides
 * which file is used.
 */
package ai.velritia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {

    /**
     * Tries the stored country code first and falls back to the asset tagged "-default" when no
     * file matches it, or when no code is stored, as after a failed lookup.
     */
    public static void initNotifications(Context context) {
        String countrycode = prefloader.LoadPrefString("countryCode", context);

        // The code is lowercased because asset names are compared in lowercase. The result of the
        // fallback call is ignored, so if no "-default" file exists either, nothing is scheduled.
        if (countrycode.isEmpty() || !initForCountry(context, countrycode.toLowerCase())) {
            initForCountry(context, "default");
        }
    }

    /**
     * Returns true once a matching asset has been handed to handleJsonFileNotification, even if
     * parsing then fails, because that method catches its own errors. False means no asset matched
     * or the asset list could not be read.
     */
    static boolean initForCountry(Context context, String countryCode) {
        try {
            Log.e("tag1", "notificaiton init for country " + countryCode);
            // Lists only the root of the assets folder, so files inside subfolders are never
            // matched.
            String[] fileList = context.getAssets().list("");

            for (String fileName : fileList) {
                Log.d("AssetFiles", "File: " + fileName);
                // Both checks are substring tests, so for "us" a name like "notifications-us.json"
                // matches, and so would "notifications-usa.json". The first match in list order
                // wins and later matches are ignored.
                if (fileName.toLowerCase().contains("notifications") && fileName.toLowerCase().contains("-" + countryCode)) {
                    handleJsonFileNotification(fileName, context);
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e("tag1", "initForCountry error " + countryCode + " " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Expects an object with a "notifications" array whose entries each have id, minutesDelay,
     * title, message and icon, plus an optional link. A missing field or bad JSON stops the loop
     * at that entry: earlier entries stay scheduled and later ones are skipped.
     */
    private static void handleJsonFileNotification(String fileName, Context context) {
        Log.e("tag1", "handleJsonFileNotification  " + fileName);

        String jsonString = getFileAsText(fileName, context);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("notifications");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject notificationObject = jsonArray.getJSONObject(i);
                int notificationId = notificationObject.getInt("id");
                int delayInMinutes = notificationObject.getInt("minutesDelay");
                String title = notificationObject.getString("title");
                String message = notificationObject.getString("message");
                String icon = notificationObject.getString("icon");
                String link = notificationObject.has("link")?notificationObject.getString("link"):null;

                // An empty link is treated like a missing one, so NotificationService makes the
                // notification open the app instead of a URI.
                if ("".equals(link)) link = null;

                int iconInt = getResourceId(icon, context);

                // Converts minutes to milliseconds, with the last multiply done in long, e.g. 90
                // minutes gives 90 * 60 * 1000 = 5,400,000 ms.
                programNotification(context, title, message, link, iconInt, delayInMinutes * 60 * 1000L, notificationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tag1", "error while handling notification json " + e.getMessage());
        }
    }

    /**
     * Takes a "type/name" key such as "drawable/ic_star" and looks the name up in this app's
     * package. A key with any other number of slashes, or a name that is not found (getIdentifier
     * returns 0), falls back to R.drawable.ic_baseline_notifications_none_24.
     */
    static int getResourceId(String resourceKey, Context context) {
        String[] parts = resourceKey.split("/");
        if (parts.length == 2) {
            String resourceType = parts[0];
            String resourceName = parts[1];

            int resourceId = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());

            if (resourceId != 0) return resourceId;
        }

        return R.drawable.ic_baseline_notifications_none_24;
    }

    /**
     * Reads an asset as UTF-8 line by line and ends every line with "\n", so a non-empty result
     * always ends in a newline. Returns null if the asset cannot be opened or read.
     */
    static String getFileAsText(String fileName, Context context) {
        String line = null;

        try {
            InputStream inputStream = context.getAssets().open(fileName);
            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            inputStream.close();
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * duration is a delay in milliseconds from now. The notification id is the request code and
     * FLAG_UPDATE_CURRENT is set, so scheduling the same id again replaces that pending alarm and
     * its extras, while different ids get separate alarms.
     */
    public static void programNotification(Context context, String title, String description, String link, int iconId, long duration, int notificationId) {
        long triggerTime = System.currentTimeMillis() + duration;
        Log.e("tag1", "programNotification  " + title + " " + duration);

        // Id 1111 skips the alarm path. Its title, message, icon id (saved as a string) and link
        // go to preferences and the foreground service is scheduled instead, so no
        // NotificationReceiver alarm exists for this id.
        if (notificationId == 1111) {
            prefloader.SavePref("permaTitle", title, context);
            prefloader.SavePref("permaMessage", description, context);
            prefloader.SavePref("permaIcon", iconId + "", context);
            prefloader.SavePref("permalink", link, context);
            programServiceAfterDelay(context, duration);

            return;
        }

        Intent notifyIntent = new Intent(context, NotificationReceiver.class);
        notifyIntent.putExtra("title", title);
        notifyIntent.putExtra("description", description);
        notifyIntent.putExtra("currentNotificationId", notificationId);
        notifyIntent.putExtra("icon", iconId);
        notifyIntent.putExtra("link", link);

        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, notificationId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Uses exact alarms where available, and from API 23 setExactAndAllowWhileIdle so the
        // alarm also fires during Doze. Before KitKat, set is already exact.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, notifyPendingIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 23)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, notifyPendingIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, notifyPendingIntent);

        Log.e("tag1", "notification " + title + " is programmed after " + duration);
    }

    /**
     * Uses request code 0 and no extras, so a new call replaces any pending service alarm. From
     * Android 8 on the alarm starts the service in the foreground, as a background app may not
     * start it otherwise.
     */
    static void programServiceAfterDelay(Context context, long duration) {
        Log.e("tag1", "perma notification is programmed after " + duration);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, MyForegroundService.class);

        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        long triggerTime = System.currentTimeMillis() + duration;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        else alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * Does the network lookup on a background thread and returns the response's countryCode field.
     * It returns "" on a non-200 response, an I/O error or a JSON error.
     */
    public static class IpLookupTask extends AsyncTask<Void, Void, String> {
        Context context;
        public IpLookupTask(Context context) {
            this.context = context;
            Log.e("tag1", "IpLookupTask");
        }

        @Override
        protected String doInBackground(Void... params) {
            String countryCode = "";
            try {
                URL url = new URL("http://ip-api.com/json");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    JSONObject jsonObject = new JSONObject(response.toString());
                    return jsonObject.getString("countryCode");
                }
            } catch (IOException | JSONException e) {

                Log.e("tag1", "IpLookupTask error " + e.getMessage());
                e.printStackTrace();

            }
            return countryCode;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("tag1", "IpLookupTask finish " + result);

            prefloader.SavePref("countryCode", result, ads.app);

            Toast.makeText(ads.app, result, Toast.LENGTH_SHORT).show();
            initNotifications(context);
        }
    }

    /**
     * Holds a language, title and description. As a non-static inner class, each instance needs an
     * enclosing NotificationHelper.
     */
    class notifData {
        public String title;
        public String description;
        public String language;

        public notifData(String language, String title, String description) {
            this.language = language;
            this.title = title;
            this.description = description;
        }
    }
}
