/*
 * Presents two ways into one subject's questions: a keyword search dialog that opens QuestionsList
 * in search mode, and a button that opens year_list. The subject's category id arrives as the
 * "tag" extra in onCreate and both paths pass it on unchanged. Both click handlers therefore
 * depend on onCreate having run, and the search also needs the dialog builder created there.
 */
package com.ixledor.covenant.jambprep;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Categories extends AppCompatActivity {

    /**
     * Category id of the chosen subject, read from the launching intent; it is 0 when the extra is
     * absent.
     */
    int tag;
    /**
     * Created once in onCreate and set up again on every search click, so each call replaces the
     * message, view and buttons of the previous one.
     */
    AlertDialog.Builder dialogBuilder;
    private AdView adView;

    public void SearchClick(View view) {


        // A new field is made on each click, so earlier search text does not carry over and the
        // builder never gets a view that already belongs to an earlier dialog.
        final EditText input = new EditText(getApplicationContext());
        input.setHint("Enter only one word");


        dialogBuilder.setMessage("Enter a keyword to find questions containing the word");
        dialogBuilder.setTitle("Search with keyword");

        dialogBuilder.setView(input);
        dialogBuilder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String Keyword = input.getText().toString();

                //Remove Spaces and dot from Keyword
                String[] parts = Keyword.split(" ", 2);
                // Only the text before the first space is kept: "cell wall." splits into "cell"
                // and "wall.", which leaves "cell". An empty entry yields an empty keyword, and
                // that keyword is still sent.
                Keyword = parts[0].replace(" ", "");
                // Dots are removed anywhere in the word, so "D.N.A" becomes "DNA".
                Keyword = Keyword.replace(".", "");

                Intent intent = new Intent(getApplicationContext(), QuestionsList.class);
                intent.putExtra("tag", tag);
                // Unlike the intent in yearsClick, this one carries searchMode set to true and the
                // keyword, and it has no year.
                intent.putExtra("searchMode", true);

                intent.putExtra("keyword", Keyword);


                startActivity(intent);
            }
        });
        // Cancel does nothing beyond dismissing the dialog.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        dialogBuilder.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is hidden when a request fails and shown once an ad loads, so a failed
        // request leaves no empty ad space.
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

        dialogBuilder = new AlertDialog.Builder(this);


        tag = getIntent().getIntExtra("tag", 0);

    }


    /**
     * Opens the year list for the same subject and passes the category id on as "tag".
     */
    public void yearsClick(View view) {

        Intent intent = new Intent(this, year_list.class);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

}
