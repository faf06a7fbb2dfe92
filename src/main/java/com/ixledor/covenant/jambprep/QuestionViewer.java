/*
 * Shows one question at a time from a list, either for answering, with the options as radio
 * buttons, or as a correction, with the options, the chosen answer, a verdict and an explanation
 * in one block. onCreate fills the shared questions list and sets questionIndex, either from
 * QuestionDao (by year and tag, or by keyword search) or, in corrections mode, from the list
 * carried in the intent. After that, every screen change goes through showQuestion, which reads
 * the questions list and questionIndex. radioClick stores each answer on its Question object, so
 * that same list carries the selections to ScoreActivity when the timer ends or the user submits.
 * In test mode the list is cut to 40 random questions and a 30-minute countdown runs, and going
 * back asks before the test is dropped.
 */
package com.ixledor.covenant.jambprep;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import io.github.kexanie.library.MathView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class QuestionViewer extends AppCompatActivity {

    MathView mathForm;
    NestedScrollView questionScroll, answerScroll;
    TextView positionText, timeText;
    Button prevButton, nextButton, submitButton, hideAnswerButton, refImageButton;
    MathView answerExp;
    TableLayout optionsTable;
    /**
     * year and tag pick which questions QuestionDao loads, and tag also goes to the keyword
     * search. questionIndex is the position in questions that showQuestion renders and
     * changeQuestion moves.
     */
    int year, questionIndex, tag;
    String keyword;
    /**
     * Holds the Question objects, whose selected answers are changed in place. onCreate replaces
     * the whole list with the DAO result or with the intent's list.
     */
    List<Question> questions = new ArrayList<>();
    /**
     * Indexed 0 to 4 in the same order as optionViews and as the A to E option strings in
     * showQuestion. Each radio's tag is the value stored as the selected answer and, upper-cased,
     * the label prefix.
     */
    ArrayList<RadioButton> radioButtons = new ArrayList<>();
    ArrayList<MathView> optionViews = new ArrayList<>();
    /**
     * corrections reviews an answered list passed in the intent, testMode runs the timed test, and
     * searchMode loads by keyword instead of by year.
     */
    boolean corrections = false, testMode = false, searchMode = false;
    /**
     * Counts down 1,800,000 ms (30 minutes), ticking every 1000 ms. onCreate starts it only in
     * test mode, and it is set to null once the test is submitted or abandoned.
     */
    CountDownTimer timer = new CountDownTimer(1800000, 1000) {
        @Override
        public void onTick(long msToFinish) {
            // Minutes, then the leftover seconds. For example, 125000 ms gives 2 minutes and 125 -
            // 120 = 5 seconds, shown as "02 min, 05 sec".
            String remainingTime = String.format(Locale.getDefault(), "%02d min, %02d sec",
                    TimeUnit.MILLISECONDS.toMinutes(msToFinish),
                    TimeUnit.MILLISECONDS.toSeconds(msToFinish) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(msToFinish))
            );

            timeText.setText(remainingTime);
        }

        @Override
        public void onFinish() {
            // When time runs out, the list goes to ScoreActivity with whatever answers were
            // recorded so far.
            Intent scoreIntent = new Intent(QuestionViewer.this, ScoreActivity.class);
            // The cast lets the list travel as a Serializable intent extra, so the runtime list
            // and Question must both be serializable.
            scoreIntent.putExtra("questions", (Serializable) questions);
            startActivity(scoreIntent);
        }
    };

    /**
     * Renders questions[questionIndex]. With correction set to true it shows the answer block and
     * hides the options; with false it shows the options and re-checks the saved selection. Every
     * call resets both scroll views to the top and updates the "n/total" text.
     */
    private void showQuestion(boolean correction){
        WebSettings mathSettings = mathForm.getSettings();
        WebSettings answerSettings = answerExp.getSettings();
        // Pins both web-based math views to 100% text zoom.
        mathSettings.setTextZoom(100);
        answerSettings.setTextZoom(100);

        TableRow E_Row = findViewById(R.id.e_row);
        Question question = questions.get(questionIndex);

        mathForm.setText(question.getQuestionText());
        // The position is 1-based, so index 0 of a 40-question list shows "1/40".
        String positionString = Integer.toString(questionIndex + 1) + "/" + Integer.toString(questions.size());
        positionText.setText(positionString);
        // Both scroll views go back to the top, so a new question doesn't open where the previous
        // one was scrolled.
        questionScroll.fullScroll(View.FOCUS_UP);
        questionScroll.smoothScrollTo(0, 0);
        answerScroll.fullScroll(View.FOCUS_UP);
        answerScroll.smoothScrollTo(0, 0);

        if (correction){
            // The reference button is hidden here and shown again below only if the question has
            // an image name or a non-zero reference id.
            refImageButton.setVisibility(View.GONE);
            optionsTable.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            answerScroll.setVisibility(View.VISIBLE);
            answerExp.setVisibility(View.VISIBLE);
            hideAnswerButton.setVisibility(View.VISIBLE);

            if (question.getImageName() == null && question.getRefId() == 0){
                refImageButton.setVisibility(View.GONE);
            } else {
                refImageButton.setVisibility(View.VISIBLE);

                if (question.getImageName() != null){
                    refImageButton.setText("VIEW IMAGE");
                } else {
                    refImageButton.setText("VIEW REFERENCE");
                }
            }

            // Only in corrections review is the hide button removed and prev/next recomputed. When
            // an answer is revealed during practice, the hide button stays and the navigation
            // buttons keep the state set by the options layout.
            if (corrections){
                hideAnswerButton.setVisibility(View.GONE);

                if (questionIndex == 0){
                    prevButton.setVisibility(View.GONE);
                }else{
                    prevButton.setVisibility(View.VISIBLE);
                }

                if (questionIndex == questions.size() - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            // An unanswered question gets "No answer" stored on it, so the equals and toUpperCase
            // calls below never see null. The change stays on the shared Question object, and
            // since no radio tag matches it, no radio is checked on a later return to the options
            // layout.
            if (question.getSelectedAnswer() == null){
                question.setSelectedAnswer("No answer");
            }

            String answerExpText;
            String verdict;
            String explanationString = question.getExplanation();

            // The verdict is an exact, case-sensitive match between the selected answer and the
            // stored answer.
            if (question.getSelectedAnswer().equals(question.getAnswer())){
                verdict = "You are correct!";
            } else {
                verdict = "You are wrong!";
            }

            if (explanationString == null){
                explanationString = "No further explanation available";
            }

            // Lines are joined with <br> because the block is rendered by a web-based MathView.
            answerExpText = "Option A: " + question.getOptionA() + "<br>" +
                    "Option B: " + question.getOptionB() + "<br>" +
                    "Option C: " + question.getOptionC() + "<br>" +
                    "Option D: " + question.getOptionD();

            // Option E is added whenever it is non-null. An empty E string still adds a line here,
            // although the options layout hides an empty E.
            if (question.getOptionE() != null){
                answerExpText += "<br>Option E: " + question.getOptionE();
            }

            answerExpText += "<br><br>You answered: " + question.getSelectedAnswer().toUpperCase() + "<br>" + verdict +
                    "<br><br>The correct answer is: " + question.getAnswer().toUpperCase() + " <br><br>Explanation: " +
                    explanationString;

            answerExp.setText(answerExpText);
        }
        else {
            // Answering layout: the options table and the submit button are shown, and the answer
            // block is hidden.
            refImageButton.setVisibility(View.GONE);
            optionsTable.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);

            // In test mode this button submits the whole test through showAnswerClick and the
            // countdown is shown. Otherwise the button reveals this question's answer.
            if (testMode){
                submitButton.setText("Submit");
                timeText.setVisibility(View.VISIBLE);
            }
            else {
                submitButton.setText("Show Answer");
                timeText.setVisibility(View.GONE);
            }

            answerScroll.setVisibility(View.GONE);
            hideAnswerButton.setVisibility(View.GONE);
            answerExp.setVisibility(View.GONE);

            if (question.getImageName() == null && question.getRefId() == 0){
                refImageButton.setVisibility(View.GONE);
            } else {
                refImageButton.setVisibility(View.VISIBLE);

                if (question.getImageName() != null){
                    refImageButton.setText("VIEW IMAGE"); // This button only launches an image
                } else{
                    refImageButton.setText("VIEW REFERENCE"); // This button only launches text
                }
            }

            // Prev is hidden on the first question and next on the last, which keeps
            // changeQuestion from moving questionIndex outside the list.
            if (questionIndex == 0){
                prevButton.setVisibility(View.GONE);
            }else{
                prevButton.setVisibility(View.VISIBLE);
            }

            if (questionIndex == questions.size() - 1){
                nextButton.setVisibility(View.GONE);
            }else{
                nextButton.setVisibility(View.VISIBLE);
            }

            // The fifth row (index 4) appears only when option E has text, so four-option
            // questions hide its row, radio and view together.
            if (question.getOptionE() != null && !question.getOptionE().isEmpty()){
                E_Row.setVisibility(View.VISIBLE);
                radioButtons.get(4).setVisibility(View.VISIBLE);
                optionViews.get(4).setVisibility(View.VISIBLE);
            }else{
                E_Row.setVisibility(View.GONE);
                radioButtons.get(4).setVisibility(View.GONE);
                optionViews.get(4).setVisibility(View.GONE);
            }

            // Ordered A to E to line up by index with radioButtons and optionViews. The last entry
            // can be null.
            String[] optionStrings = {question.getOptionA(), question.getOptionB(), question.getOptionC(), question.getOptionD(), question.getOptionE()};

            // Each radio is cleared and then re-checked if its tag equals the answer saved on this
            // question, so revisiting a question restores the earlier choice.
            for (int i = 0; i < radioButtons.size(); i++){
                radioButtons.get(i).setChecked(false);
                String selectedAnswer = questions.get(questionIndex).getSelectedAnswer();

                if (radioButtons.get(i).getTag().equals(selectedAnswer)){
                    radioButtons.get(i).setChecked(true);
                }

                // A null option leaves that view's earlier text untouched. A non-null option
                // becomes the radio's tag upper-cased, then ". " and the option text.
                if (optionStrings[i] != null){
                    String optionString = radioButtons.get(i).getTag().toString().toUpperCase() + ". " +  optionStrings[i];
                    optionViews.get(i).setText(optionString);
                }
            }
        }
    }

    /**
     * Opens RefImage for this question, with the mode chosen by the button label that showQuestion
     * set. "VIEW IMAGE" sends the image file name; any other label sends the numeric reference id.
     * Both go under the "name" extra.
     */
    public void RefImageClick(View view) {
        Question question = questions.get(questionIndex);
        Intent intent = new Intent(this, RefImage.class);
        // Brings an already running RefImage to the front instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String tag = "";

        Button button = (Button) view;
        String buttonText = button.getText().toString();

        if (buttonText.equals("VIEW IMAGE")) {
            tag = "image";
            intent.putExtra("name", question.getImageName());
        } else {
            tag = "ref";
            intent.putExtra("name", question.getRefId());
        }

        intent.putExtra("mode", tag);
        startActivity(intent);
    }

    /**
     * A view tagged "next" moves questionIndex forward by one, and any other tag moves it back.
     * The question is then redrawn in the current mode: the correction layout in corrections mode,
     * the options layout otherwise.
     */
    public void changeQuestion(View v){
        if (v.getTag().equals("next")) {
            questionIndex += 1;
            if(corrections){
                showQuestion(true);
            } else{
                showQuestion(false);
            }
        }
        else{
            questionIndex -= 1;
            if(corrections){
                showQuestion(true);
            } else{
                showQuestion(false);
            }
        }
    }

    /**
     * Goes from a revealed answer back to the options layout of the same question, where the saved
     * selection is checked again.
     */
    public void hideAnswerClick(View v){
        showQuestion(false);
    }

    /**
     * During a test, leaving needs confirmation. Outside a test, back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (testMode){
            AlertDialog.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                builder = new AlertDialog.Builder(this);
            }
            else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle("Exit Test")
                    .setMessage("Exiting the test will cancel all progress made in the test so far. Do you wish to exit the test?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A submitted test has no timer left to cancel.
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Setting the timer to null also makes onDestroy skip cancelling it a
                            // second time.
                            timer = null;
                            // QuestionViewer.super runs the activity's default back handling from
                            // inside the listener. Calling it this way goes around this override,
                            // so the dialog doesn't reopen.
                            QuestionViewer.super.onBackPressed();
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

    /**
     * A screen destroyed during its test, as when a rotation recreates it, stops its countdown so
     * that only the screen the user sees submits.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Reads the launch extras, gets the question list, and draws the first question. All view
     * lookups come before any showQuestion call, because showQuestion uses every one of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_viewer);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        mathForm = findViewById(R.id.mathForm);
        questionScroll = findViewById(R.id.scroll);
        // The order here fixes the A to E index mapping that showQuestion relies on.
        radioButtons.add((RadioButton) findViewById(R.id.radio0));
        radioButtons.add((RadioButton) findViewById(R.id.radio1));
        radioButtons.add((RadioButton) findViewById(R.id.radio2));
        radioButtons.add((RadioButton) findViewById(R.id.radio3));
        radioButtons.add((RadioButton) findViewById(R.id.radio4));
        optionViews.add((MathView) findViewById(R.id.mathA));
        optionViews.add((MathView) findViewById(R.id.mathB));
        optionViews.add((MathView) findViewById(R.id.mathC));
        optionViews.add((MathView) findViewById(R.id.mathD));
        optionViews.add((MathView) findViewById(R.id.mathE));
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        submitButton = findViewById(R.id.submitButton);
        optionsTable = findViewById(R.id.table);
        hideAnswerButton = findViewById(R.id.hideAnswer);
        answerScroll = findViewById(R.id.answerScroll);
        answerExp = findViewById(R.id.answerExp);
        refImageButton = findViewById(R.id.ref_image_button);
        positionText = findViewById(R.id.positionText);
        timeText = findViewById(R.id.timeText);
        Intent intent = getIntent();
        year = intent.getIntExtra("year", 0);
        tag = intent.getIntExtra("tag", 0);
        // The starting position, such as the row tapped in QuestionsList; it defaults to 0.
        questionIndex = intent.getIntExtra("question", 0);
        testMode = intent.getBooleanExtra("testmode", false);
        corrections = intent.getBooleanExtra("corrections", false);
        keyword = intent.getStringExtra("keyword");
        searchMode = intent.getBooleanExtra("searchMode", false);

        if (!corrections){
            // The DAO is opened only for this one query and closed right after, and its result
            // replaces the empty initial list.
            QuestionDao questionDao = QuestionDao.getInstance(this);
            questionDao.open();

            if (searchMode){
                questions = questionDao.searchQuestions(keyword, tag);
            }
            else{
                questions = questionDao.getQuestionsByYearAndCategory(year, tag);
            }

            questionDao.close();

            if (testMode){
                Random random = new Random();

                // Random entries are removed one at a time until exactly 40 remain.
                while (questions.size() != 40){
                    int toDelete = random.nextInt(questions.size());
                    questions.remove(toDelete);
                }

                // The countdown starts before the intro dialog appears, and the dialog's "ok" only
                // dismisses it, so the time spent reading counts against the 30 minutes.
                timer.start();
                Toast.makeText(this, "You have 30 minutes, good luck!", Toast.LENGTH_SHORT).show();

                builder.setMessage("You are about to begin a simulated JAMB test. We suggest you enable your device's 'Do Not Disturb Mode' to prevent distraction. There is no pausing once the test begins!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }

            // Every non-corrections start opens in the options layout.
            showQuestion(false);
        }
        if (corrections){
            // Corrections mode takes the already-answered list from the intent instead of the
            // database and opens at the chosen index in the correction layout.
            questions = (List<Question>) intent.getSerializableExtra("questions");
            showQuestion(true);
        }
    }

    /**
     * Checks only the tapped radio among the five and stores that radio's tag as this question's
     * selected answer.
     */
    public void radioClick(View view) {
        for (RadioButton button : radioButtons){
            button.setChecked(button.equals(view));
            // This line runs once per button, but it stores the same tapped tag each time.
            questions.get(questionIndex).setSelectedAnswer((String) view.getTag());
        }
    }

    /**
     * Practice mode reveals this question's answer in place. Test mode asks for confirmation first
     * and then sends the list to ScoreActivity.
     */
    public void showAnswerClick(View view) {
        if (!testMode){
            showQuestion(true);
        }
        else{
            AlertDialog.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                builder = new AlertDialog.Builder(this);
            }
            else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle("Submit Test")
                    .setMessage("You still have time left before automatic submission. Are you sure you want to submit the test?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(QuestionViewer.this, ScoreActivity.class);
                            intent.putExtra("questions", (Serializable) questions);
                            // The timer is cancelled before ScoreActivity starts, so onFinish
                            // cannot open a second score screen later.
                            timer.cancel();
                            timer = null;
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
    }
}
