/*
 * Shows one language's questions in a RecyclerView, ten per page, with next and back buttons, a
 * navigation drawer and interstitial ads. onCreate reads the "folder" and "ask" extras, loads that
 * folder's questions.json, picks the start page and button states, and shows it through
 * showQuestions and getQuestions. Tapping a question opens webActivity and sets a flag, so
 * onResume may show an interstitial on return, limited by showInter's pacing. A launch counter in
 * preferences requests the in-app review, and the drawer offers a language change and a rating
 * dialog.
 */
package ai.velritia;

import Adapters.QuestionsAdapter;

import Data.Data_2;

import Models.Question;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class QuestionsActivity extends AppCompatActivity {

    public Button next, back;
    RecyclerView recyclerView;
    List<Question> questions;
    InterstitialAd mInterstitialAd;
    boolean showInterOnresume = false;
    /**
     * Index of the first question on the current page. It stays a multiple of 10 because only ±10
     * steps and the "ask" start change it.
     */
    int currentPos = 0;

    LinearLayoutManager layoutManager;
    NavigationView navigationView;
    DrawerLayout drawer_layout;

    /**
     * The two shown flags and interCalls pace the interstitials in showInter. rtl is passed to the
     * adapter, and ask picks the starting page.
     */
    boolean rtl = false, firstInterShowed = false, thirdInterShowed = false, ask;
    int interCalls = 3;
    ReviewManager manager;

    /**
     * Loads one interstitial into mInterstitialAd and loads the next one after each dismissal, so
     * an ad is ready again later. A failed load sets the field to null, and nothing here retries
     * it.
     */
    void loadInter() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                QuestionsActivity.this.mInterstitialAd = interstitialAd;
                QuestionsActivity.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        loadInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                Log.i("tag1", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("tag1", loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before showing, so each article visit gives at most one show
        // attempt.
        if (showInterOnresume) {
            showInterOnresume = false;
            showInter();
        }
    }

    /**
     * The first ad shows as soon as one is loaded. One more then shows only once interCalls
     * reaches 3, and after those two, none. Every call counts, even with no ad loaded. E.g. the
     * first show sets interCalls to 0 and then ++ makes it 1; the next two calls raise it to 3, so
     * the third call after the first ad shows the second.
     */
    void showInter() {
        if (!firstInterShowed
                || (!thirdInterShowed && interCalls >= 3)) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(QuestionsActivity.this);
                interCalls = 0;

                if (!firstInterShowed) firstInterShowed = true;
                else if (!thirdInterShowed) thirdInterShowed = true;
            }
        }

        interCalls++;
    }

    void initDrawer() {
        drawer_layout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                int id = item.getItemId();
                if (id == R.id.nav_langs) {
                    changeLang();
                } else if (id == R.id.nav_rate_us) {
                    showRateUs(false);
                }

                // Returning false leaves the tapped item unselected in the drawer.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The count is checked before it is incremented, so the review is requested only when the
        // stored value reads 2. It rises on every onCreate, including recreation after a rotation.
        int opens = prefloader.LoadPref("openes1", this);
        if (opens == 2) {
            showReview();
        }
        opens++;
        prefloader.SavePref("openes1", opens + "", this);

        setContentView(R.layout.activity_questions_parent);
        initDrawer();

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.LEFT);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Both extras are required; getExtras() is null if the activity is started without extras.
        String folder = getIntent().getExtras().getString("folder");
        ask = getIntent().getExtras().getBoolean("ask");

        String folderPath = "Langs/" + folder;
        String fileName = "Langs/" + folder + "/questions.json";
        // Right-to-left display is chosen when the folder path contains "arab", ignoring case.
        rtl = fileName.toLowerCase().contains("arab");

        questions = Data_2.getQuestions(this, folderPath, fileName);

        next = findViewById(R.id.next);
        back = findViewById(R.id.back);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next disables itself when the following page would be empty. E.g. with 25
                // questions, moving to 20 gives 30 >= 25, so next turns off on the last page.
                currentPos += 10;

                if ( currentPos + 10 >= questions.size() ) {
                    next.setEnabled(false);
                    next.setAlpha(0.5f);
                }
                back.setAlpha(1.0f);
                back.setEnabled(true);

                showQuestions(currentPos);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos -= 10;
                // Back disables itself on returning to the first page, position 0.
                if (currentPos < 10) {
                    back.setEnabled(false);
                    back.setAlpha(0.5f);
                }
                next.setAlpha(1.0f);
                next.setEnabled(true);
                showQuestions(currentPos);
            }
        });

        if (ask) {
            // "ask" opens on the last page, e.g. 25 questions start at 20 and 20 questions at 10.
            currentPos = ((questions.size() - 1) / 10) * 10;

            next.setEnabled(false);
            next.setAlpha(0.5f);
            if (currentPos < 10) {
                back.setEnabled(false);
                back.setAlpha(0.5f);
            }
        }
        else {
            back.setEnabled(false);
            back.setAlpha(0.5f);
            // A list that fits on one page has no next page.
            if (questions.size() <= 10) {
                next.setEnabled(false);
                next.setAlpha(0.5f);
            }
        }

        showQuestions(currentPos);

        loadInter();
    }

    private void showQuestions(int start) {
        // Replays the RecyclerView's layout animation on each page change.
        recyclerView.scheduleLayoutAnimation();

        // The page holds at least one question and the footer, so the ad slot fits at index 1.
        List<Question> page = getQuestions(start);
        page.add(1, null);

        QuestionsAdapter questionsAdapter =
                new QuestionsAdapter(page, QuestionsActivity.this, rtl, new QuestionsAdapter.itemClickedCallback() {
                    @Override
                    public void itemClicked(Question question) {
                        // The question's article name is passed to webActivity as the "path" extra
                        // through openPage.
                        openPage(question.article);
                    }
                });

        // A new adapter is built for every page instead of updating the old one.
        recyclerView.setAdapter(questionsAdapter);
    }

    /**
     * Copies up to ten questions from start and appends a Question(false, true) footer item. A
     * start at or past the end returns an empty list with no footer. E.g. with 25 questions, start
     * 20 gives questions 20 to 24 plus the footer, six items.
     */
    List<Question> getQuestions(int start) {
        List<Question> questions10 = new ArrayList<>();

        if (start < questions.size()) {
            boolean pageFull = false;
            int i = start;
            while (i < questions.size()) {
                Question thisQuestion = questions.get(i);
                questions10.add(thisQuestion);

                // The loop stops right after the tenth item is added, so i never goes past start +
                // 9.
                if (questions10.size() == 10) pageFull = true;

                if (pageFull) break;

                i++;
            }

            //add prev/next button
            Question empty = new Question(false, true);
            questions10.add(empty);
        }

        return questions10;
    }

    /**
     * finish decides whether the activity closes after any choice; the drawer passes false. Any
     * rating change dismisses the dialog, and a rating of 4 or more opens the store.
     */
    private void showRateUs(boolean finish) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rate_us_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                dialog.dismiss();
                if (rating >= 4) {
                    openPlayStore();
                }
                if (finish) {
                    finish();
                }
            }
        });

        dialog.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finish) {
                    finish();
                }
            }
        });

        dialog.findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                openPlayStore();

                if (finish) {
                    finish();
                }
            }
        });
    }

    /**
     * Tries the store app's market: URI first and falls back to the web page when no activity
     * handles it. The "rated" flag is saved in both cases, whether or not the user then rates.
     */
    private void openPlayStore() {
        String appPackageName = getPackageName(); // package name of the app
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

        prefloader.SavePref("rated", "1", this);
    }

    /**
     * finish() removes this activity once the language list is started.
     */
    private void changeLang() {
        Intent intent = new Intent(this, LangsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Requests review info and launches the in-app review flow on success; a failure shows a
     * toast. The manager is kept in a field because launchReview must use the same instance.
     */
    void showReview() {
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()){
                    ReviewInfo reviewInfo = task.getResult();
                    launchReview(reviewInfo);
                }else {
                    Toast.makeText(QuestionsActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Completion does not say whether the user left a review, so the toast appears either way.
     */
    void launchReview(ReviewInfo reviewInfo) {
        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);

        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Toast.makeText(QuestionsActivity.this, "finished review ", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets showInterOnresume before leaving, so onResume tries an interstitial when the user
     * returns from the article.
     */
    void openPage(String articleHtmlName) {
        showInterOnresume = true;
        Intent showArticle = new Intent(QuestionsActivity.this, webActivity.class);
        showArticle.putExtra("path", articleHtmlName);
        startActivity(showArticle);
    }
}
