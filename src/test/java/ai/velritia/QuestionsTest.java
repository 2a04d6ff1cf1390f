/*
 * Tests QuestionsActivity: paging with Next and Back, the right-to-left layout, seen marks and
 * article opening, and how often the interstitial shows on returns. It also covers the drawer, the
 * rate-us dialog, the review request and ResizeAnimation. open builds the activity for a folder
 * and "ask" value and idles the looper. list forces a measure and layout so the RecyclerView
 * creates its rows.
 */
package ai.velritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionsTest extends AppTest {

    /**
     * The questions screen as an info page opens it, with "ask" false.
     */
    ActivityController<QuestionsActivity> open(String folder) {
        return open(folder, false);
    }

    ActivityController<QuestionsActivity> open(String folder, boolean ask) {
        NativeHelper.getInstance().loadNative();
        ActivityController<QuestionsActivity> controller = Robolectric.buildActivity(QuestionsActivity.class,
                new Intent(ads.app, QuestionsActivity.class).putExtra("folder", folder).putExtra("ask", ask)).setup();
        idle();
        return controller;
    }

    static RecyclerView list(QuestionsActivity activity) {
        RecyclerView list = activity.recyclerView;
        // With no frames drawn the RecyclerView has no children. Measuring and laying it out at
        // 480 by 4000 pixels binds the rows that fit, so getChildAt can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void nextAndBackMoveAPageAndSwitchOffAtTheEnds() {
        QuestionsActivity activity = open("English").get();
        RecyclerView.Adapter<?> page = activity.recyclerView.getAdapter();
        // Of the 12 rows, index 1 is the ad slot and index 11 the footer, which leaves 10
        // questions per page; 20 questions then fill two pages.
        assertEquals(12, page.getItemCount());
        assertEquals("the ad slot", 1, page.getItemViewType(1));
        assertEquals("the footer", 2, page.getItemViewType(11));
        assertFalse(activity.back.isEnabled());

        activity.next.performClick();
        assertEquals(12, activity.recyclerView.getAdapter().getItemCount());
        assertFalse("20 questions end on the second page", activity.next.isEnabled());
        assertTrue(activity.back.isEnabled());

        activity.back.performClick();
        assertEquals(12, activity.recyclerView.getAdapter().getItemCount());
        assertTrue(activity.next.isEnabled());
        assertFalse(activity.back.isEnabled());
    }

    @Test
    public void askOpensOnTheLastPageAndBackStaysOffOnTheFirst() {
        QuestionsActivity english = open("English", true).get();
        // With ask true the activity opens on the last page; currentPos 10 is where the second
        // page of English's 20 questions starts.
        assertEquals(10, english.currentPos);
        assertEquals(12, english.recyclerView.getAdapter().getItemCount());
        assertFalse(english.next.isEnabled());

        // Arabic fits on one page, so its last page is also its first and Back stays off.
        assertFalse(open("Arabic", true).get().back.isEnabled());
    }

    @Test
    public void aSinglePageRunsRightToLeftWithNextOff() {
        QuestionsActivity activity = open("Arabic").get();

        // 4 rows are the ad slot, the footer and two questions, so the folder fits on one page.
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
        assertFalse(activity.next.isEnabled());
        // The rtl flag reaches the question rows through QuestionsAdapter, which sets their layout
        // direction.
        assertEquals(View.LAYOUT_DIRECTION_RTL, list(activity).getChildAt(0).getLayoutDirection());
    }

    @Test
    public void aTappedQuestionIsMarkedSeenAndOpensItsArticle() {
        QuestionsActivity activity = open("English").get();
        View first = list(activity).getChildAt(0);
        assertEquals(View.GONE, first.findViewById(R.id.seen).getVisibility());

        first.performClick();
        Intent article = nextScreen(activity);
        assertEquals("Langs/English/article1.html", article.getStringExtra("path"));
        // The tap's notifyItemChanged rebinds the row, so after a new layout the seen mark shows.
        assertEquals(View.VISIBLE, list(activity).getChildAt(0).findViewById(R.id.seen).getVisibility());

        webActivity page = Robolectric.buildActivity(webActivity.class, article).setup().get();
        // webActivity's content view is the WebView itself, the only child of the content frame.
        WebView webView = (WebView) ((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h2>Why is the sky blue?</h2>"));
    }

    @Test
    public void theInterstitialShowsOnTheFirstReturnThenOnTheThirdAfterIt() {
        ActivityController<QuestionsActivity> controller = open("English");
        QuestionsActivity activity = controller.get();
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Each pass keeps the current ad object, opens an article, then pauses and resumes the
            // activity as a return from the article would.
            InterstitialAd before = activity.mInterstitialAd;
            activity.openPage("Langs/English/article1.html");
            controller.pause().resume();
            idle();
            // A shown ad is dismissed, then replaced by a fresh load.
            shown.add(activity.mInterstitialAd != before);
        }
        // The ad shows on returns 1 and 4: the first return, then each third return after it,
        // within these six.
        assertEquals(Arrays.asList(true, false, false, true, false, false), shown);
    }

    @Test
    public void drawerOpensAndLanguagesGoesBackToTheList() {
        QuestionsActivity activity = open("English").get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menu).performClick();
        // No frames are drawn here, so the slide is stepped as drawing would step it.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_langs, 0);
        assertEquals(LangsActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the rate-us dialog from the drawer menu and returns the rating bar of the dialog shown
     * last.
     */
    RatingBar rateUs(QuestionsActivity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        return ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
    }

    @Test
    public void highRatingsAndRateUsOpenTheStoreAndLowOnesOnlyClose() {
        QuestionsActivity activity = open("English").get();

        // A rating of 3 neither closes the dialog nor opens the store. Later then only closes it,
        // and "rated" stays empty.
        rateUs(activity).setRating(3);
        rateUs(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefloader.LoadPrefString("rated", activity));

        // A rating of 4 closes the dialog at once, opens the store page and stores "1" under
        // "rated".
        rateUs(activity).setRating(4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=ai.velritia", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("1", prefloader.LoadPrefString("rated", activity));

        // The dialog's rateUs button opens the same store page.
        rateUs(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.rateUs).performClick();
        assertEquals("market://details?id=ai.velritia", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theThirdOpenAsksPlayCoreForAReview() {
        // No Play Store here: its review service can't be bound, so the request fails.
        shadowOf(ads.app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // The review request comes on the third open only, so two opens leave no toast.
        open("English");
        open("English");
        // Five seconds of looper time let a delayed review request run and fail before the toast
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowToast.getLatestToast());

        open("English");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resizeAnimationIsHalfwayAtHalfTime() {
        View view = new View(ads.app);
        // Adding the view to a FrameLayout gives it layout params for the animation to change.
        new FrameLayout(ads.app).addView(view, new FrameLayout.LayoutParams(100, 100));
        // Read as 100 by 100 growing to 300 by 500, half time gives 100 + (300 − 100) × 0.5 = 200
        // wide and 100 + (500 − 100) × 0.5 = 300 high.
        new ResizeAnimation(view, 100, 100, 300, 500).applyTransformation(0.5f, null);

        assertEquals(200, view.getLayoutParams().width);
        assertEquals(300, view.getLayoutParams().height);
    }
}
