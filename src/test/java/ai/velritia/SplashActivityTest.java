/*
 * Tests the launch screen. It covers what the launch starts and clears, the interstitial before
 * the language list, and the first run's country lookup that decides which notification alarms are
 * scheduled. launch builds SplashActivity and idles the main looper. alarmsAfterFirstRun waits for
 * the lookup's answer by polling the shadow AlarmManager.
 */
package ai.velritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.sun.net.httpserver.HttpServer;

import ipapi.IpApiServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends AppTest {

    /** A first run's country lookup answers within its own test, not into the next one. */
    @After
    public void finishTheLookup() throws Exception {
        // A no-op task on AsyncTask's serial executor completes only after the tasks queued ahead
        // of it. get therefore blocks until they are done or 10 seconds pass, and idle then runs
        // whatever they posted to the main looper.
        FutureTask<Void> lookupsDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(lookupsDone);
        lookupsDone.get(10, TimeUnit.SECONDS);
        idle();
    }

    SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        return controller.get();
    }

    void assertOpensLanguages(SplashActivity splash) {
        Intent next = nextScreen(splash);
        assertEquals(LangsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchStartsTheSdksShowsTheInterstitialThenOpensLanguages() {
        NotificationManager manager = ads.app.getSystemService(NotificationManager.class);
        // A stray notification and a created MyForegroundService let the test see that launching
        // clears the one and stops the other.
        manager.notify(9, new NotificationCompat.Builder(ads.app, ads.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_notifications_none_24).build());
        MyForegroundService running = Robolectric.buildService(MyForegroundService.class).create().get();

        SplashActivity splash = launch();

        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(running).isStoppedBySelf());
        assertNotNull(manager.getNotificationChannel(ads.NOTIFICATION_CHANNEL_ID));
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(NativeHelper.getInstance().nativeLoaded);
        // The splash screen asks for the notification permission on launch.
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(splash.mInterstitialAd);
        assertOpensLanguages(splash);
    }

    @Test
    public void launchOpensLanguagesWhenNoAdLoads() {
        MobileAds.noFill = true;
        SplashActivity splash = launch();

        assertEquals(null, splash.mInterstitialAd);
        assertOpensLanguages(splash);
    }

    List<ShadowAlarmManager.ScheduledAlarm> alarmsAfterFirstRun() throws InterruptedException {
        launch();
        AlarmManager alarmManager = ads.app.getSystemService(AlarmManager.class);
        // The country lookup runs on a background thread and answers on the main looper.
        for (int i = 0; i < 200 && shadowOf(alarmManager).getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(25);
            idle();
        }
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    @Test
    public void firstRunSchedulesTheNotificationsOfTheCountryTheLookupAnswers() throws Exception {
        // The server started here on port 80 reads the ranges file. It is stopped in finally, so a
        // failed assertion does not leave the port bound.
        HttpServer server = IpApiServer.start(80, Path.of("stubs/ip-api/ranges.txt"));
        try {
            // With the country found, two alarms are scheduled, and the country code and that
            // country's notification title are stored.
            assertEquals(2, alarmsAfterFirstRun().size());
        } finally {
            server.stop(0);
        }
        assertEquals("BE", prefloader.LoadPrefString("countryCode", ads.app));
        assertEquals("La question du jour", prefloader.LoadPrefString("permaTitle", ads.app));
    }

    @Test
    public void firstRunFallsBackToTheDefaultNotificationsWhenTheLookupFails() throws Exception {
        // With no server running the lookup fails, leaving three default alarms, no country code
        // and the default title.
        assertEquals(3, alarmsAfterFirstRun().size());
        assertEquals("", prefloader.LoadPrefString("countryCode", ads.app));
        assertEquals("Question of the day", prefloader.LoadPrefString("permaTitle", ads.app));
    }
}
