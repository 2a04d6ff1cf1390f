package ai.velritia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the app's tests. Robolectric keeps the app's static fields from one test to the next,
 * so the singletons and the cached preferences of the last test are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshApp() throws ReflectiveOperationException {
        prefloader.destroy();
        NativeHelper.destroyInstance();
        MyForegroundService.service = null;
        // JobIntentService keeps the JobScheduler of the first app it saw.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void adsFillAgain() {
        MobileAds.noFill = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity of the app that was started, passing over prompts and viewers. */
    static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
