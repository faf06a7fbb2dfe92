/*
 * Scores a finished test from the answered question list in the intent, records the result in
 * StatisticsDatabase, and shows it as a sentence and a donut chart. A question counts as correct
 * only when its selected answer equals its answer exactly, so unanswered ones count as wrong. From
 * here the user either reviews corrections, where QuestionsList opens in corrections mode with the
 * same list, or returns to the main menu after confirming.
 */
package com.ixledor.covenant.jambprep;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends AppCompatActivity {

    DonutProgress donutProgress;
    TextView questionText;
    List<Question> questions = new ArrayList<>();
    StatisticsDatabase statsStore;
    private AdView adView;

    /**
     * Returns how many selected answers equal their stored answer; for example, a 40-question list
     * with 30 matches returns 30.
     */
    private int countCorrect(){
        int correct = 0;

        for (Question question : questions){
            if (question.getSelectedAnswer() == null){
                continue;
            }
            else {
                if (question.getSelectedAnswer().equals(question.getAnswer())) {
                    correct += 1;
                }
            }
        }

        return correct;
    } // AVOIDS A NULLPOINTEREXCEPTION WHEN QUESTIONS HAVEN'T BEEN ANSWERED

    /**
     * A view tagged "menu" asks before going back to MainActivity. Any other tag opens the
     * corrections list with the same questions and answers.
     */
    public void choicesClick(View view) {
        if (view.getTag().equals("menu")){
            AlertDialog.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this);
            } else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle("Return to Main Menu")
                    .setMessage("Are you sure you want to return to the main menu before reviewing question corrections?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike onBackPressed, this intent adds no REORDER_TO_FRONT flag.
                            Intent menuIntent = new Intent(ScoreActivity.this, MainActivity.class);
                            startActivity(menuIntent);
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
            Intent questionsListIntent = new Intent(this, QuestionsList.class);
            questionsListIntent.putExtra("questions", (Serializable) questions);
            questionsListIntent.putExtra("corrections", true);
            startActivity(questionsListIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it always asks, and a yes brings an existing MainActivity to
        // the front.
        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle("Return to Main Menu")
                .setMessage("Are you sure you want to return to the main menu before reviewing question corrections?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent menuIntent = new Intent(ScoreActivity.this, MainActivity.class);
                        menuIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(menuIntent);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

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

        // The statistics store is created on every creation of this screen, before the score is
        // saved.
        statsStore = new StatisticsDatabase(this);
        questionText = findViewById(R.id.questionText);
        donutProgress = findViewById(R.id.donut_progress);
        Intent intent = getIntent();
        questions = (List<Question>) intent.getSerializableExtra("questions");
        int correct = countCorrect();

        // The first question's category stands for the whole test in the statistics.
        int category = questions.get(0).getCategory();

        // Category and score are both stored as strings. A recreated screen (after a rotation)
        // has stored this result already.
        if (savedInstanceState == null) {
            if (statsStore.saveScore(String.valueOf(category), String.valueOf(correct))){
                Toast.makeText(getApplicationContext(), "Successfully added result to statistics", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(), "FAILED TO ADD to statistics", Toast.LENGTH_SHORT).show();
            }
        }

        int total_questions = questions.size();
        // The percentage of correct answers, truncated to an int: 30 of 40 gives 0.75 × 100 = 75.
        int score = (int) (((double) correct/total_questions) * 100);
        String message = "You got " + String.valueOf(correct) + " of 40 questions correct. That is equivalent to a jamb score of " + String.valueOf(score) + ".";

        questionText.setText(message);
        // The donut's maximum is fixed at 40, matching the test size QuestionViewer cuts to, while
        // the label's denominator uses the actual list size.
        donutProgress.setMax(40);
        donutProgress.setProgress(correct);
        String progress = String.valueOf(correct) + "/" + String.valueOf(total_questions);
        donutProgress.setText(progress);
    }
}
