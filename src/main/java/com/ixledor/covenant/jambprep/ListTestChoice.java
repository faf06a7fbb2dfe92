/*
 * Lets the user choose how to work through one year's questions for one subject: browse them in
 * QuestionsList or take them as a test in QuestionViewer. onCreate stores the year and the
 * category tag from the launching intent. choicesClick then forwards both values to whichever
 * screen the clicked view's tag selects.
 */
package com.ixledor.covenant.jambprep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ListTestChoice extends AppCompatActivity {
    /**
     * Both values default to 0 when the launching intent lacks the extra.
     */
    int selectedYear, categoryTag;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_test_choice);

        Intent intent = getIntent();
        selectedYear = intent.getIntExtra("year", 0);
        categoryTag = intent.getIntExtra("tag", 0);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void choicesClick(View view) {
        Intent intent;
        // Only a view tagged exactly "list" opens the list; a view with any other tag starts test
        // mode.
        if (view.getTag().equals("list")) {
             intent = new Intent(this, QuestionsList.class);
            intent.putExtra("year", selectedYear);
            intent.putExtra("tag", categoryTag);
        }
       else {
            intent= new Intent(this, QuestionViewer.class);
            intent.putExtra("year", selectedYear);
            intent.putExtra("tag", categoryTag);
            // testmode is sent only to QuestionViewer; the list intent carries just year and tag.
            intent.putExtra("testmode", true);
       }
        startActivity(intent);
    }
}
