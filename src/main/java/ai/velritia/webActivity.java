/*
 * Reads an HTML file from the assets at the "path" extra and shows it in a WebView built in code.
 */
package ai.velritia;

import Data.Data_2;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the article whose asset path comes in the "path" extra.
 */
public class webActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        String html = Data_2.readTextFromAssets(this, getIntent().getStringExtra("path"));
        // With the assets folder as base URL, relative links and images in the page resolve inside
        // the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
