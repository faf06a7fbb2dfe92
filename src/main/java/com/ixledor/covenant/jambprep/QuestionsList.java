/*
 * Lists question texts through a QuestionAdapter and opens QuestionViewer at the tapped row. For
 * normal browsing, loading is handed to LoadQuestionsTask, which calls back onResult with the
 * questions and their display texts. In corrections mode the texts are instead numbered here from
 * an answered list passed in the intent. A tap in normal mode sends only the query parameters, so
 * QuestionViewer runs the same query again, while a tap in corrections mode passes the answered
 * list itself. A banner ad is requested on creation and shown or hidden depending on how the load
 * turns out.
 */
package com.ixledor.covenant.jambprep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionsList extends AppCompatActivity implements ResultCallback {

    ListView listView;
    private List<Question> questions = new ArrayList<>();
    private ArrayList<String> questionTexts = new ArrayList<>(); // HOLDS THE SOURCE ARRAY LIST FOR THE QUESTION ADAPTER
    int year, tag;
    /**
     * corrections means the list came in the intent, already answered; searchMode means questions
     * are found by keyword instead of by year.
     */
    boolean corrections = false, searchMode = false;
    String keyword;
    private AdView adView;

    /**
     * Callback from LoadQuestionsTask. results[0] is the question list and results[1] the matching
     * display texts, and both casts are unchecked, so the task must fill the array in that order.
     */
    @Override
    public void onResult(Object[] results) {
        questions = (List<Question>) results[0];
        questionTexts = (ArrayList<String>) results[1];

        // An empty result shows a toast and still installs an empty adapter.
        if (questions.isEmpty()){
            Toast.makeText(this.getApplicationContext(), "No Questions Found", Toast.LENGTH_LONG).show();
        }

        QuestionAdapter questionAdapter = new QuestionAdapter(this, R.layout.math_view, questionTexts);
        listView.setAdapter(questionAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position becomes QuestionViewer's start index. QuestionViewer rebuilds its list
                // from the same tag, year, keyword and searchMode instead of receiving it.
                Intent questionViewerIntent = new Intent(QuestionsList.this, QuestionViewer.class);

                questionViewerIntent.putExtra("tag", tag);
                questionViewerIntent.putExtra("year", year);
                questionViewerIntent.putExtra("question", position);
                questionViewerIntent.putExtra("keyword", keyword);
                questionViewerIntent.putExtra("searchMode", searchMode);
                startActivity(questionViewerIntent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In corrections review, going back asks first, and a yes brings an existing MainActivity
        // to the front.
        if (corrections){
            AlertDialog.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // Lollipop and later use the Material alert dialog theme.
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }
            else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle("Return to Main Menu")
                    .setMessage("Only return to main menu if you have finished reviewing corrections for the test")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(QuestionsList.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_list);

        // Ads are initialised and requested on each creation. The listener hides the banner when
        // loading fails and shows it once an ad loads.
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

        listView = findViewById(R.id.listView);
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", 0);
        year = intent.getIntExtra("year", 0);
        corrections = intent.getBooleanExtra("corrections", false);
        searchMode = intent.getBooleanExtra("searchMode", false);
        keyword = intent.getStringExtra("keyword");

        if (corrections){
            // The texts are numbered from 1 here, so the third question reads "3. " followed by
            // its text.
            questions = (List<Question>) intent.getSerializableExtra("questions");
            int count = 1;

            for (Question question : questions){
                questionTexts.add(String.valueOf(count) + ". " + question.getQuestionText());
                count += 1;
            }

            QuestionAdapter questionAdapter = new QuestionAdapter(this, R.layout.math_view, questionTexts);
            listView.setAdapter(questionAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent questionViewerIntent = new Intent(QuestionsList.this, QuestionViewer.class);

                    questionViewerIntent.putExtra("tag", tag);
                    questionViewerIntent.putExtra("year", year);
                    questionViewerIntent.putExtra("question", position);
                    questionViewerIntent.putExtra("corrections", true);
                    // The answered list itself is passed on, so QuestionViewer shows the
                    // selections and verdicts instead of reloading from the database.
                    questionViewerIntent.putExtra("questions", (Serializable) questions);
                    startActivity(questionViewerIntent);
                }
            });
        }
        else{
            // The query runs in LoadQuestionsTask with this activity as its listener, and the
            // results arrive in onResult.
            QuestionDao questionDao = QuestionDao.getInstance(this);
            LoadQuestionsTask loadQuestionsTask = new LoadQuestionsTask();
            loadQuestionsTask.listener = this;
            loadQuestionsTask.execute(questionDao, tag, year, this, searchMode, keyword);
        }
    }
}
