/*
 * Runs the timed Mathematics test for 2019 and what follows it: the countdown, submitting by
 * button or timeout, the score screen, corrections review, saved scores in StatisticsDatabase, the
 * four-subject estimate and the statistics reset. Scores are produced by setting answers on the
 * viewer's questions and calling the timer's onFinish, which avoids waiting the full half hour.
 */
package com.ixledor.covenant.jambprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Mathematics (subject 2) in the shipped JambPrep.db has 42 questions of 2019. */
public class TestAndStatisticsTest extends AppTest {

    private static QuestionViewer takeTest() {
        ListTestChoice choice = start(ListTestChoice.class, new Intent().putExtra("year", 2019).putExtra("tag", 2));
        // The "test" button opens QuestionViewer directly, with no list in between.
        clickTag(choice, "test");
        return follow(choice, QuestionViewer.class);
    }

    /** A test scored with the first `correct` answers right, the next two wrong, the rest unanswered. */
    private static ScoreActivity scored(int correct) {
        QuestionViewer test = takeTest();
        for (int i = 0; i < correct + 2; i++) {
            Question question = test.questions.get(i);
            // A wrong answer is the right one with "x" appended, so it can never match; for
            // scored(27), indices 0 to 26 are right, 27 and 28 wrong and 29 to 39 stay null.
            question.setSelectedAnswer(i < correct ? question.getAnswer() : question.getAnswer() + "x");
        }
        // onFinish is called directly to submit at once, as if the time had run out.
        test.timer.onFinish();
        return follow(test, ScoreActivity.class);
    }

    private static StatisticsDatabase statistics() {
        return new StatisticsDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timedTestOfFortyQuestionsIsSubmitted() {
        QuestionViewer test = takeTest();
        assertEquals(40, test.questions.size());
        assertEquals("1/40", test.positionText.getText().toString());
        assertEquals("Submit", test.submitButton.getText().toString());
        assertTrue(dialog().isShowing());
        assertEquals("29 min, 59 sec", test.timeText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        // The clock shows 29:59 (1,799 s) after setup; 125 s later 1,799 - 125 = 1,674 s, which is
        // 27 min 54 s.
        assertEquals("27 min, 54 sec", test.timeText.getText().toString());

        click(test.radioButtons.get(0));
        assertEquals("a", test.questions.get(0).getSelectedAnswer());
        click(test.submitButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent score = started(test, ScoreActivity.class);
        // Submit asks for confirmation, and the list of questions rides in the "questions" extra.
        assertEquals(test.questions, score.getSerializableExtra("questions"));
        test.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(test.isFinishing());
    }

    @Test
    public void runningOutOfTimeSubmits() {
        QuestionViewer test = takeTest();
        test.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        started(test, ScoreActivity.class);
        // After a recreate, thirty minutes of clock time yield exactly one score start, not one
        // per instance.
        assertNull("one test, one score", shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingTheTest() {
        QuestionViewer test = takeTest();
        test.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(test.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // Once the test is left through Back, no score is started even after the full half hour.
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void scoreIsShownAndSaved() {
        ScoreActivity score = scored(27);
        // 27 of 40 is 67.5 percent, shown as a jamb score of 67.
        assertEquals("You got 27 of 40 questions correct. That is equivalent to a jamb score of 67.",
                score.questionText.getText().toString());
        assertEquals("27/40", score.donutProgress.getText().toString());
        score.recreate();
        idle();
        // Recreating the score screen does not save the score again: subject 2 holds the single
        // 27.
        assertEquals(Arrays.asList(27), statistics().getScores(2));
    }

    @Test
    public void correctionsAreReviewedAndLeadBackToTheMenu() throws InterruptedException {
        ScoreActivity score = scored(1);
        clickTag(score, "corrections");
        QuestionsList corrections = follow(score, QuestionsList.class);
        ListView rows = corrections.findViewById(R.id.listView);
        assertEquals(40, rows.getCount());
        // Rows are numbered from 1, so row index 1 is question 2.
        assertTrue(row(rows, 1).startsWith("2. Evaluate "));

        rows.performItemClick(null, 1, 1);
        QuestionViewer viewer = follow(corrections, QuestionViewer.class);
        // Opened from corrections, the viewer hides the options and the hide button and shows the
        // verdict at once; scored(1) left question 2 wrong and question 1 right.
        assertEquals(View.GONE, viewer.optionsTable.getVisibility());
        assertEquals(View.GONE, viewer.hideAnswerButton.getVisibility());
        assertTrue(shown(viewer.answerExp).contains("You are wrong!"));
        click(viewer.prevButton);
        assertEquals(View.GONE, viewer.prevButton.getVisibility());
        assertTrue(shown(viewer.answerExp).contains("You are correct!"));
        assertTrue(shown(viewer.mathForm).startsWith("Evaluate "));

        corrections.onBackPressed();
        // This confirmation is a framework android.app.AlertDialog, so the dialog() helper, which
        // casts to the androidx type, cannot be used here.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue((started(corrections, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // The menu button and Back on the score screen both confirm before returning to
        // MainActivity.
        clickTag(score, "menu");
        answer(DialogInterface.BUTTON_POSITIVE);
        started(score, MainActivity.class);
        score.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        started(score, MainActivity.class);
    }

    @Test
    public void exactlyFourSubjectsGiveTheEstimatedScore() {
        StatisticsDatabase statistics = statistics();
        // Scores are saved as strings keyed by subject number: two Mathematics tests (30, 31) and
        // one English test (20).
        statistics.saveScore("2", "30");
        statistics.saveScore("2", "31");
        statistics.saveScore("1", "20");
        SubjectCheckList check = start(SubjectCheckList.class, new Intent());
        Button next = check.continueButton;
        for (int i = 0; i < 4; i++) {
            // Checking the first four boxes enables Continue; a fifth is refused with a toast, and
            // unchecking one disables Continue until a fourth is checked again.
            click(check.checkBoxes.get(i));
        }
        assertTrue(next.isEnabled());
        CheckBox fifth = check.checkBoxes.get(4);
        click(fifth);
        assertFalse(fifth.isChecked());
        assertEquals("Only 4 subjects can be selected", ShadowToast.getTextOfLatestToast());
        click(check.checkBoxes.get(2));
        assertFalse(next.isEnabled());
        click(fifth);
        assertTrue(next.isEnabled());

        click(next);
        EstimatedScoreStatistics estimate = follow(check, EstimatedScoreStatistics.class);
        List<String> names = new ArrayList<>(), percents = new ArrayList<>(), intros = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(estimate.cardTitleViews.get(i).getText().toString());
            percents.add(estimate.subjectScoreViews.get(i).getText() + "|" + estimate.donutViews.get(i).getText());
            intros.add(estimate.progressIntroViews.get(i).getText().toString());
        }
        assertEquals(Arrays.asList("English", "Mathematics", "Chemistry", "Biology"), names);
        // English shows 50 from 20 of 40, Mathematics shows 75 from its two tests, and Chemistry
        // and Biology, with no tests, show 0.
        assertEquals(Arrays.asList("50|50", "75|75", "0|0", "0|0"), percents);
        assertEquals("Progress Line Chart (2 tests taken)", intros.get(1));
        assertEquals("Progress Line Chart (0 tests taken)", intros.get(3));
        GraphView chart = estimate.graphViews.get(1);
        assertEquals(2.0, chart.getSeries().get(0).getHighestValueX(), 0);
        // The chart's last point sits at test 2 with 77, since 31 of 40 is 77.5 percent cut to 77.
        assertEquals(77.0, chart.getSeries().get(0).getHighestValueY(), 0);
        // The full score is the sum of the four percents: 50 + 75 + 0 + 0 = 125.
        assertEquals("125", ((TextView) estimate.findViewById(R.id.fullScore)).getText().toString());
    }

    @Test
    public void resetErasesTheTestHistory() {
        scored(10);
        MainActivity home = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Reset is a home-menu item that confirms in a dialog titled Reset Statistics before
        // clearing the saved scores.
        shadowOf(home).clickMenuItem(R.id.resetStat);
        assertTrue(withText(dialog().getWindow().getDecorView(), "Reset Statistics") != null);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Test history cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(statistics().getScores(2).isEmpty());
    }
}
