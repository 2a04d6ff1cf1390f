/*
 * Tests the notification paths. These are the alarms set by NotificationHelper.programNotification
 * and their delivery through NotificationReceiver and NotificationService. They also cover the
 * ongoing notification of MyForegroundService, its tap through LinkOpeningActivity and
 * UrlOpeningService, and MyNotificationPublisher. Helpers read the scheduled alarm from
 * Robolectric's shadow AlarmManager and the posted notification from the shadow
 * NotificationManager.
 */
package ai.velritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class NotificationsTest extends AppTest {

    /**
     * Small icon given to each programmed notification and checked back on the posted one.
     */
    static final int ICON = R.drawable.ic_baseline_notifications_none_24;

    NotificationManager notifications() {
        return ads.app.getSystemService(NotificationManager.class);
    }

    /** The intent of the alarm that programNotification set last. */
    Intent scheduledIntent() {
        AlarmManager alarmManager = ads.app.getSystemService(AlarmManager.class);
        // getNextScheduledAlarm also takes the alarm off the shadow's list, unlike
        // peekNextScheduledAlarm. The saved intent is the one wrapped in its PendingIntent.
        return shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
    }

    /** Fires the alarm into NotificationReceiver, then runs the work it queued. */
    Notification fire(String title, String link) {
        // Id 7 is the id read back from the shadow NotificationManager at the end.
        NotificationHelper.programNotification(ads.app, title, "Body", link, ICON, 60_000, 7);
        Intent alarm = scheduledIntent();
        new NotificationReceiver().onReceive(ads.app, alarm);
        JobScheduler jobs = ads.app.getSystemService(JobScheduler.class);
        // When the receiver queued no job, as for an empty title, null is returned and no
        // notification is looked up.
        if (jobs.getAllPendingJobs().isEmpty()) return null;
        // onHandleWork is called directly on a created service, so the queued work runs on the
        // test thread instead of through JobScheduler.
        Robolectric.buildService(NotificationService.class).create().get().onHandleWork(alarm);
        return shadowOf(notifications()).getNotification(7);
    }

    @Test
    public void firedAlarmPostsTheEntryThatOpensTheApp() {
        Notification notification = fire("Title", null);

        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ICON, notification.getSmallIcon().getResId());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firedAlarmWithALinkOpensItInAViewer() {
        // With a link, the tap opens a view intent whose data is the link, instead of the splash
        // screen.
        Intent tap = shadowOf(fire("Title", "https://example.org/a").contentIntent).getSavedIntent();

        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/a", tap.getDataString());
    }

    @Test
    public void firedAlarmWithAnEmptyTitlePostsNothing() {
        assertNull(fire("", null));
    }

    @Test
    public void entry1111ShowsTheOngoingNotificationWhoseTapOpensTheLinkAndTheApp() {
        // Id 1111 takes a different route: the alarm starts MyForegroundService as a
        // foreground-service start, not NotificationReceiver.
        NotificationHelper.programNotification(ads.app, "Daily", "Read it", "https://example.org/d", ICON, 60_000, 1111);
        AlarmManager alarmManager = ads.app.getSystemService(AlarmManager.class);
        assertTrue("a background app may only start it in the foreground",
                shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).isForegroundServiceIntent());
        Intent alarm = scheduledIntent();
        assertEquals(MyForegroundService.class.getName(), alarm.getComponent().getClassName());

        // startCommand runs onStartCommand with the alarm's intent, which must post the foreground
        // notification read next.
        ServiceController<MyForegroundService> service =
                Robolectric.buildService(MyForegroundService.class, alarm).create().startCommand(0, 1);
        Notification ongoing = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Daily", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it", ongoing.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        Intent tap = shadowOf(ongoing.contentIntent).getSavedIntent();
        assertEquals(LinkOpeningActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(LinkOpeningActivity.class, tap).setup();
        idle();

        // Started services without a component are skipped, leaving the explicit UrlOpeningService
        // start made by LinkOpeningActivity.
        Intent openUrl;
        do {
            openUrl = shadowOf(ads.app).getNextStartedService();
        } while (openUrl.getComponent() == null);
        assertEquals("https://example.org/d", openUrl.getStringExtra(UrlOpeningService.EXTRA_URL));
        // After the "linkClicked" broadcast, the service is expected to have opened SplashActivity
        // and stopped itself.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(ads.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Running UrlOpeningService with the forwarded intent should start a viewer for the same
        // link.
        Robolectric.buildService(UrlOpeningService.class, openUrl).create().startCommand(0, 1);
        assertEquals("https://example.org/d", shadowOf(ads.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void ongoingNotificationShowsTheStringsWhenNothingIsStored() {
        // Started with no intent and nothing stored, the ongoing notification takes its title and
        // text from the string resources.
        MyForegroundService service = Robolectric.buildService(MyForegroundService.class).create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();

        assertEquals(service.getString(R.string.notificationTitle), ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(service.getString(R.string.notificationMessage), ongoing.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void urlOpeningServiceIgnoresOtherActions() {
        // Only ACTION_OPEN_URL makes the service start a viewer; the URL extra alone is not
        // enough.
        Intent other = new Intent("OTHER").putExtra(UrlOpeningService.EXTRA_URL, "https://example.org");
        Robolectric.buildService(UrlOpeningService.class, other).create().startCommand(0, 1);

        assertNull(shadowOf(ads.app).getNextStartedActivity());
    }

    @Test
    public void publisherPostsTheNotificationItCarries() {
        Notification built = new NotificationCompat.Builder(ads.app, ads.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(ICON).setContentTitle("Ready").build();
        // The publisher gets a built Notification and its id as extras, and posts it under that
        // id, 42 here.
        Intent broadcast = new Intent(ads.app, MyNotificationPublisher.class)
                .putExtra(MyNotificationPublisher.NOTIFICATION, built)
                .putExtra(MyNotificationPublisher.NOTIFICATION_ID, 42);
        new MyNotificationPublisher().onReceive(ads.app, broadcast);

        assertEquals("Ready", shadowOf(notifications()).getNotification(42).extras.getString(Notification.EXTRA_TITLE));
    }
}
