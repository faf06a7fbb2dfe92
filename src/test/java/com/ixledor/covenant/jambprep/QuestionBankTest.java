/*
 * Walks Mathematics through the question screens with the shipped database: subject button to
 * categories, keyword search, the year list, list rows into the viewer, practice answering and the
 * reference image or text. Helpers chain screens with start and follow, each follow asserting
 * which activity was launched, and lists that fill in the background are awaited with loaded
 * before they are read.
 */
package com.ixledor.covenant.jambprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Mathematics (subject 2) in the shipped JambPrep.db has 4 questions of 2018 and 42 of 2019. */
public class QuestionBankTest extends AppTest {

    private static Categories mathematics() {
        MainActivity home = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Tag "2" is the Mathematics button on the home layout.
        clickTag(home, "2");
        return follow(home, Categories.class);
    }

    private static QuestionsList search(String keyword) {
        Categories categories = mathematics();
        // The search handler is called directly with a null view in place of a click, then the
        // keyword goes into the dialog's custom view, whose first child is the EditText.
        categories.SearchClick(null);
        ViewGroup custom = dialog().findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(keyword);
        answer(DialogInterface.BUTTON_POSITIVE);
        return follow(categories, QuestionsList.class);
    }

    private static QuestionViewer practise(int position) throws InterruptedException {
        // Starting ListTestChoice directly with year 2018 keeps the list to that year's four
        // questions.
        ListTestChoice choice = start(ListTestChoice.class, new Intent().putExtra("year", 2018).putExtra("tag", 2));
        clickTag(choice, "list");
        QuestionsList list = follow(choice, QuestionsList.class);
        ListView rows = loaded((ListView) list.findViewById(R.id.listView));
        // performItemClick needs a row view, so one is built with getView; the position doubles as
        // the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        return follow(list, QuestionViewer.class);
    }

    @Test
    public void subjectButtonOpensItsCategories() {
        assertEquals(2, mathematics().tag);
    }

    @Test
    public void searchListsMatchingQuestionsOfTheSubject() throws InterruptedException {
        // Only "prime" of "prime. numbers" reaches the keyword extra, and it matches one question,
        // listed with a "1. " number prefix while its MathView shows the bare text.
        QuestionsList found = search("prime. numbers");
        assertEquals("prime", found.getIntent().getStringExtra("keyword"));
        assertTrue(found.getIntent().getBooleanExtra("searchMode", false));
        ListView rows = loaded((ListView) found.findViewById(R.id.listView));
        assertEquals(1, rows.getCount());
        assertEquals("1. Which of these numbers is a prime number?", row(rows, 0));
        assertTrue(shown(rows.getAdapter().getView(0, null, rows)).contains("prime number"));
    }

    @Test
    public void searchWithoutMatchSaysSo() throws InterruptedException {
        assertEquals(0, loaded((ListView) search("zebra").findViewById(R.id.listView)).getCount());
        assertEquals("No Questions Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yearsAreListedOnceNewestFirst() {
        Categories categories = mathematics();
        categories.yearsClick(null);
        year_list years = follow(categories, year_list.class);
        ListView rows = years.findViewById(R.id.listView);
        // Forty-two 2019 and four 2018 questions collapse to one row per year, newest first.
        assertEquals(2, rows.getCount());
        assertEquals(2019, rows.getItemAtPosition(0));
        assertEquals(2018, rows.getItemAtPosition(1));

        // Tapping the second row, 2018, passes that year and the subject tag 2 on to
        // ListTestChoice.
        rows.performItemClick(null, 1, 1);
        Intent choice = started(years, ListTestChoice.class);
        assertEquals(2018, choice.getIntExtra("year", 0));
        assertEquals(2, choice.getIntExtra("tag", 0));
    }

    @Test
    public void listOpensTheViewerAtTheTappedQuestion() throws InterruptedException {
        QuestionViewer viewer = practise(1);
        assertEquals(2018, viewer.year);
        // The tapped position 1 is zero-based and is shown one-based against the four questions,
        // hence 2/4.
        assertEquals("2/4", viewer.positionText.getText().toString());
        assertEquals("Using the passage, calculate the profit the trader made.", shown(viewer.mathForm));
    }

    @Test
    public void practiseChoosesAndShowsTheAnswer() throws InterruptedException {
        QuestionViewer viewer = practise(2);
        assertEquals("3/4", viewer.positionText.getText().toString());
        // Practice mode labels the button Show Answer, where a test says Submit.
        assertEquals("Show Answer", viewer.submitButton.getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.e_row).getVisibility());
        // optionViews and radioButtons are indexed A to E, so index 4 is option E.
        assertEquals("E. 41", shown(viewer.optionViews.get(4)));

        click(viewer.radioButtons.get(4));
        click(viewer.submitButton);
        String answer = shown(viewer.answerExp);
        // The answer HTML joins the correct option, the choice shown as a capital letter and the
        // verdict with <br> tags.
        assertTrue(answer, answer.contains("Option E: 41<br><br>You answered: E<br>You are correct!"));
        assertTrue(answer.contains("The correct answer is: E"));
        assertEquals(View.VISIBLE, viewer.hideAnswerButton.getVisibility());

        click(viewer.hideAnswerButton);
        assertEquals(View.VISIBLE, viewer.optionsTable.getVisibility());
        assertTrue(viewer.radioButtons.get(4).isChecked());

        click(viewer.nextButton);
        assertEquals("4/4", viewer.positionText.getText().toString());
        // On the last question Next is hidden, and this question hides its E row.
        assertEquals(View.GONE, viewer.nextButton.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.e_row).getVisibility());
    }

    @Test
    public void answerVerdictsAndMissingExplanation() throws InterruptedException {
        QuestionViewer viewer = practise(3);
        click(viewer.radioButtons.get(1));
        click(viewer.submitButton);
        String answer = shown(viewer.answerExp);
        assertTrue(answer, answer.contains("You answered: B<br>You are wrong!"));
        // With no stored explanation the HTML ends with this fallback text.
        assertTrue(answer.endsWith("Explanation: No further explanation available"));

        viewer = practise(0);
        // The first question hides Prev; submitting it with nothing chosen shows NO ANSWER and
        // counts as wrong.
        assertEquals(View.GONE, viewer.prevButton.getVisibility());
        click(viewer.submitButton);
        assertTrue(shown(viewer.answerExp).contains("You answered: NO ANSWER<br>You are wrong!"));
    }

    @Test
    public void questionImageOpensFromTheAssets() throws InterruptedException {
        QuestionViewer viewer = practise(0);
        assertEquals("VIEW IMAGE", viewer.refImageButton.getText().toString());
        click(viewer.refImageButton);
        RefImage image = follow(viewer, RefImage.class);
        // The first question's image name reaches RefImage, which loads it from the assets and
        // hides the text scroll.
        assertEquals("math2018_graph.jpg", image.imageName);
        assertNotNull(((ImageView) image.findViewById(R.id.imageRef)).getDrawable());
        assertEquals(View.GONE, image.findViewById(R.id.imageScroll).getVisibility());
    }

    @Test
    public void referenceTextOpensFromTheDatabase() throws InterruptedException {
        QuestionViewer viewer = practise(1);
        Button reference = viewer.refImageButton;
        assertEquals("VIEW REFERENCE", reference.getText().toString());
        click(reference);
        RefImage text = follow(viewer, RefImage.class);
        // The second question has a reference id instead, so the button reads VIEW REFERENCE and
        // RefImage shows that text from the database.
        assertEquals("A trader bought 20 oranges at N5 each and sold all of them at N8 each.", shown(text.textView));

        // In "ref" mode an id with no stored reference shows this fallback and no image.
        RefImage missing = start(RefImage.class, new Intent().putExtra("mode", "ref").putExtra("name", 99));
        assertEquals("Nothing to show here", shown(missing.textView));
        assertNull(((ImageView) missing.findViewById(R.id.imageRef)).getDrawable());
    }
}
