/*
 * Shows four subjects named by the launching intent. For each one it displays the average test
 * score as a percentage, a line chart of every recorded score and the number of tests taken, and
 * it also shows the sum of the four percentages. onCreate collects four views of each kind into
 * parallel lists, reads category ids and names from the extras cat1–cat4 and text1–text4, and asks
 * StatisticsDatabase for each category's score list. Each list is averaged and turned from a score
 * out of 40 into a percentage. One loop then binds index i of every list and array to the same
 * subject.
 */
package com.ixledor.covenant.jambprep;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;
import java.util.List;

public class EstimatedScoreStatistics extends AppCompatActivity {
    /**
     * These view lists are filled in onCreate in layout order 1 to 4. The display loop relies on
     * each list holding exactly four views, at the same index as the subject they show.
     */
    ArrayList<DonutProgress> donutViews = new ArrayList<>();
    ArrayList<GraphView> graphViews = new ArrayList<>();

    ArrayList<TextView> subjectScoreViews = new ArrayList<>();
    ArrayList<TextView> subjectTextViews = new ArrayList<>();
    ArrayList<TextView> cardTitleViews = new ArrayList<>();
    ArrayList<CardView> cardViews = new ArrayList<>();
    TextView fullScore;
    ArrayList<TextView> progressIntroViews = new ArrayList<>();
    StatisticsDatabase scoreHistory;
    /**
     * Raw scores for each subject. onCreate replaces these empty lists with the lists that
     * StatisticsDatabase returns.
     */
    List<Integer> SubjectScores1 = new ArrayList<>();
    List<Integer> SubjectScores2 = new ArrayList<>();
    List<Integer> SubjectScores3 = new ArrayList<>();
    List<Integer> SubjectScores4 = new ArrayList<>();

    int categoryId1;
    int categoryId2;
    int categoryId3;
    int categoryId4;

    String subjectName1;
    String subjectName2;
    String subjectName3;
    String subjectName4;
    /**
     * Average for subject 1, and likewise percent2 to percent4 below: the truncated average score
     * expressed as a whole percentage of 40.
     */
    int percent1;


    /**
     * Returns the mean of the values as a double, or 0 for an empty list, so a subject with no
     * tests shows 0. For [30, 25] the sum is 55 and the count is 2, which gives 27.5.
     */
    private double average(List<Integer> values) {
        Integer sum = 0;
        double avg = 0;
        double total = 0;
        double count = 0;

        if (!values.isEmpty()) {
            for (Integer element : values) {
                sum += element;
            }
            total = sum;
            count = values.size();
            // total and count are doubles, so the division keeps the .5 that dividing two ints
            // would drop.
            avg = total / count;
        }
        return avg;
    }
    int percent2;
    int percent3;
    int percent4;
    private AdView adView;

    /**
     * Plots one point per test. x runs from 1 in the list's order, and y is the score as a whole
     * percentage of 40, so a score of 33 gives 82.5, which is truncated to 82. An empty list adds
     * a series with no points.
     */
    public void drawChart(GraphView graph, List<Integer> scores) {
        DataPoint[] series = new DataPoint[scores.size()];
        int percentage;
        for (int i = 0; i < scores.size(); i++) {
            percentage = (int) ((scores.get(i) / 40.0) * 100);
            series[i] = new DataPoint(i + 1, percentage);
        }
        LineGraphSeries<DataPoint> s = new LineGraphSeries<>(series);
        s.setColor(Color.parseColor("#FF5722"));
        graph.addSeries(s);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimated_score_statistics);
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

        donutViews.add((DonutProgress) findViewById(R.id.donut1));
        donutViews.add((DonutProgress) findViewById(R.id.donut2));
        donutViews.add((DonutProgress) findViewById(R.id.donut3));
        donutViews.add((DonutProgress) findViewById(R.id.donut4));

        // Created before the score lookups below, which read each subject's history from it.
        scoreHistory = new StatisticsDatabase(this);

        graphViews.add((GraphView) findViewById(R.id.graph1));
        graphViews.add((GraphView) findViewById(R.id.graph2));
        graphViews.add((GraphView) findViewById(R.id.graph3));
        graphViews.add((GraphView) findViewById(R.id.graph4));

        subjectScoreViews.add((TextView) findViewById(R.id.subjectScore1));
        subjectScoreViews.add((TextView) findViewById(R.id.subjectScore2));
        subjectScoreViews.add((TextView) findViewById(R.id.subjectScore3));
        subjectScoreViews.add((TextView) findViewById(R.id.subjectScore4));

        subjectTextViews.add((TextView) findViewById(R.id.subjectText1));
        subjectTextViews.add((TextView) findViewById(R.id.subjectText2));
        subjectTextViews.add((TextView) findViewById(R.id.subjectText3));
        subjectTextViews.add((TextView) findViewById(R.id.subjectText4));

        cardTitleViews.add((TextView) findViewById(R.id.cardTitle1));
        cardTitleViews.add((TextView) findViewById(R.id.cardTitle2));
        cardTitleViews.add((TextView) findViewById(R.id.cardTitle3));
        cardTitleViews.add((TextView) findViewById(R.id.cardTitle4));

        cardViews.add((CardView) findViewById(R.id.card1));
        cardViews.add((CardView) findViewById(R.id.card2));
        cardViews.add((CardView) findViewById(R.id.card3));
        cardViews.add((CardView) findViewById(R.id.card4));

        progressIntroViews.add((TextView) findViewById(R.id.progressIntro1));
        progressIntroViews.add((TextView) findViewById(R.id.progressIntro2));
        progressIntroViews.add((TextView) findViewById(R.id.progressIntro3));
        progressIntroViews.add((TextView) findViewById(R.id.progressIntro4));

        Intent intent = getIntent();
        // Category extras that are missing default to 0.
        categoryId1 = intent.getIntExtra("cat1", 0);
        categoryId2 = intent.getIntExtra("cat2", 0);
        categoryId3 = intent.getIntExtra("cat3", 0);
        categoryId4 = intent.getIntExtra("cat4", 0);

        subjectName1 = intent.getStringExtra("text1");
        subjectName2 = intent.getStringExtra("text2");
        subjectName3 = intent.getStringExtra("text3");
        subjectName4 = intent.getStringExtra("text4");

        fullScore = findViewById(R.id.fullScore);

        String[] subjectNames = {subjectName1, subjectName2, subjectName3, subjectName4};
        SubjectScores1 = scoreHistory.getScores(categoryId1);
        SubjectScores2 = scoreHistory.getScores(categoryId2);
        SubjectScores3 = scoreHistory.getScores(categoryId3);
        SubjectScores4 = scoreHistory.getScores(categoryId4);

        int testCount1 = SubjectScores1.size();
        int testCount2 = SubjectScores2.size();
        int testCount3 = SubjectScores3.size();
        int testCount4 = SubjectScores4.size();

        // The average is truncated to a whole score before it is scaled. Scores [30, 25] average
        // 27.5, which becomes 27, and then (27 / 40.0) * 100 = 67.5 is stored as 67.
        percent1 = (int) average(SubjectScores1);
        percent2 = (int) average(SubjectScores2);
        percent3 = (int) average(SubjectScores3);
        percent4 = (int) average(SubjectScores4);

        percent1 = (int) ((percent1 / 40.0) * 100);
        percent2 = (int) ((percent2 / 40.0) * 100);
        percent3 = (int) ((percent3 / 40.0) * 100);
        percent4 = (int) ((percent4 / 40.0) * 100);

        // These arrays are in subject order, so the loop can use the same i to index names,
        // percentages, score lists and every view list.
        int[] percentages = new int[]{percent1, percent2, percent3, percent4};
        List<Integer>[] testGraphValues = new List[]{SubjectScores1, SubjectScores2, SubjectScores3, SubjectScores4};
        int i;
        for (i = 0; i < 4; i++) {//For each of the four views
            // The count of four is fixed here, matching the four entries in each list and array.
            subjectTextViews.get(i).setText(subjectNames[i]);
            cardTitleViews.get(i).setText(subjectNames[i]);
            subjectScoreViews.get(i).setText(String.valueOf(percentages[i]));

            // A maximum of 100 lets the donut's progress read directly as the percentage.
            donutViews.get(i).setMax(100);
            donutViews.get(i).setProgress(percentages[i]);
            donutViews.get(i).setText(String.valueOf(percentages[i]));

            // Chart values are percentages from 0 to 100
            graphViews.get(i).getViewport().setYAxisBoundsManual(true);
            graphViews.get(i).getViewport().setMinY(0.0);
            graphViews.get(i).getViewport().setMaxY(100.0);
            // The chart is drawn after the manual 0–100 bounds are set, so all four charts share
            // one vertical scale whatever their data.
            drawChart(graphViews.get(i), testGraphValues[i]);
            // The test count is the size of the same list the chart was drawn from, for example
            // "Progress Line Chart (3 tests taken)".
            String viewsDisplayText = "Progress Line Chart (" + String.valueOf(testGraphValues[i].size()) + " tests taken)";
            progressIntroViews.get(i).setText(viewsDisplayText);


        }
        // The full score adds the four whole percentages and does not average them: subjects at
        // 67, 50, 80 and 75 show 272.
        int sum = percent1 + percent2 + percent3 + percent4;

        fullScore.setText(String.valueOf(sum));
    }


}
