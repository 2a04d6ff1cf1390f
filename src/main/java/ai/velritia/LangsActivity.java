/*
 * Adds one row per language from Data_2.getLangs to the langs LinearLayout, showing its name and
 * icon asset. A tap on a row starts InfoActivity with the language name as the "folder" extra.
 */
package ai.velritia;

import Data.Data_2;

import Models.lang;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Lists the language folders under "Langs"; a tap opens the folder's InfoActivity.
 */
public class LangsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_langs);

        LinearLayout list = findViewById(R.id.langs);
        for (lang language : Data_2.getLangs(this)) {
            // Passing list as the parent with attachToRoot false gives the row the parent's layout
            // params without attaching it; addView below attaches it.
            View row = getLayoutInflater().inflate(R.layout.lang_item, list, false);
            ((TextView) row.findViewById(R.id.name)).setText(language.name);
            // A missing icon asset only logs the error, so the row still shows and still opens its
            // page.
            try {
                ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(
                        Drawable.createFromStream(getAssets().open(language.icon), null));
            } catch (IOException e) {
                e.printStackTrace();
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LangsActivity.this, InfoActivity.class);
                    intent.putExtra("folder", language.name);
                    startActivity(intent);
                }
            });
            list.addView(row);
        }
    }
}
