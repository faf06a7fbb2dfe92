/*
 * Shows the exam years available for one subject category, newest first, and opens ListTestChoice
 * for the year the user taps. The category arrives as the tag extra and is passed on unchanged
 * together with the chosen year. Years are read through the shared QuestionDao on the main thread
 * before the list is built, and the banner ad is shown only once it loads.
 */
package com.ixledor.covenant.jambprep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class year_list extends AppCompatActivity {
    ListView listView;
    List<Integer>years = new ArrayList<>();
    int selectedYear ;
    int category;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_year_list);

        listView = findViewById(R.id.listView);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        adView = findViewById(R.id.adView);

        AdRequest request = new AdRequest.Builder().build();

        adView.loadAd(request);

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

        Intent incomingIntent = getIntent();
        // A missing tag extra falls back to category 0.
        category = incomingIntent.getIntExtra("tag",0);


        QuestionDao dao = QuestionDao.getInstance(this);
        // open and close bracket this single query because the DAO is a shared singleton whose
        // handle other screens also open and close.
        dao.open();
        years = dao.getExamYears(category);
        dao.close();





        // Each row shows the toString of its Integer, so a year appears as plain text such as
        // 2019.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,years);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter is backed by years, so a position maps directly to years.get(position).
                selectedYear = years.get(position);

                Intent intent = new Intent(year_list.this,ListTestChoice.class);
                intent.putExtra("year",selectedYear);
                // The category goes out under the same tag key it arrived on, along with the year
                // as an int extra.
                intent.putExtra("tag",category);
                startActivity(intent);
            }
        });
    }
}
