/*
 * Tests the path from the language list to an info page and on to the questions, with and without
 * ad fill. openInfo builds InfoActivity for one folder and runs the main looper, so the ad
 * callbacks land before the checks. The titles and texts compared come from the test assets.
 */
package ai.velritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguagesTest extends AppTest {

    InfoActivity openInfo(String folder) {
        // The splash screen preloads the native ad before any info page opens.
        NativeHelper.getInstance().loadNative();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
                new Intent(ads.app, InfoActivity.class).putExtra("folder", folder)).setup().get();
        idle();
        return info;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapOnALanguageOpensItsInfoPage() {
        LangsActivity langs = Robolectric.buildActivity(LangsActivity.class).setup().get();
        ViewGroup rows = langs.findViewById(R.id.langs);
        // Two language folders are listed, and English is the row at index 1.
        assertEquals(2, rows.getChildCount());
        assertEquals("English", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText());

        rows.getChildAt(1).performClick();
        Intent info = nextScreen(langs);
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("English", info.getStringExtra("folder"));

        InfoActivity page = openInfo(info.getStringExtra("folder"));
        assertEquals("Everyday questions", text(page, R.id.title));
        assertEquals("Short answers to questions about the world around us. Tap Next to see the list, "
                + "then a question to read its answer.", text(page, R.id.content));
    }

    @Test
    public void nextShowsTheInterstitialThenOpensTheQuestions() {
        InfoActivity info = openInfo("Arabic");
        // Alpha 1 means a native ad filled the slot; the no-fill test below expects 0.2.
        assertEquals(1f, info.findViewById(R.id.ad_view).getAlpha(), 0f);
        assertEquals(new com.google.android.gms.ads.nativead.NativeAd().getHeadline(), text(info, R.id.ad_headline));

        info.findViewById(R.id.next).performClick();
        // The click shows the interstitial first, so no activity starts until the looper runs the
        // ad's callbacks.
        assertNull("the ad is on screen", nextScreen(info));
        idle();
        Intent questions = nextScreen(info);
        assertEquals(QuestionsActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("Arabic", questions.getStringExtra("folder"));
        // From the info page "ask" is false, so QuestionsActivity opens on its first page;
        // QuestionsTest checks that true opens the last one.
        assertFalse(questions.getBooleanExtra("ask", true));
    }

    @Test
    public void anInfoPageOpenedWhileTheAdReloadsWaitsForTheNewAd() {
        // The first load completes here. openInfo then starts a second load, and the page must
        // still end up with the headline of the ad that this load delivers.
        NativeHelper.getInstance().loadNative();
        idle();
        // openInfo loads the ad once more, as a second start of the splash screen does.
        InfoActivity info = openInfo("English");
        assertEquals(new com.google.android.gms.ads.nativead.NativeAd().getHeadline(), text(info, R.id.ad_headline));
    }

    @Test
    public void nextOpensTheQuestionsAtOnceWithoutAds() {
        // With noFill set, the ad view is expected dimmed to 0.2, and Next opens the questions at
        // once, without waiting on an interstitial.
        MobileAds.noFill = true;
        InfoActivity info = openInfo("English");
        assertEquals(0.2f, info.findViewById(R.id.ad_view).getAlpha(), 0f);

        info.findViewById(R.id.next).performClick();
        assertEquals("English", nextScreen(info).getStringExtra("folder"));
    }
}
