/*
 * Reads exam questions, reference texts and exam years from the bundled JambPrep.db, and clears
 * saved scores kept by StatisticsDatabase. A single shared instance holds one database handle.
 * Callers call open, run their queries, then call close, and every query method relies on open
 * having set that handle. The two question queries map each row into a Question the same way; only
 * their WHERE clauses differ.
 */
package com.ixledor.covenant.jambprep;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionDao {

    /**
     * Created on the first getInstance call and kept afterwards, so the Context given at that
     * first call is the one passed to both helpers.
     */
    private static QuestionDao instance;

    /**
     * Set by open and shared by every caller of the singleton; each query method uses whatever
     * handle is stored here.
     */
    private SQLiteDatabase database;
    private SQLiteOpenHelper helper;
    private StatisticsDatabase statistics;

    private QuestionDao(Context context) {
        helper = new JambPrepDatabase(context);
        statistics = new StatisticsDatabase(context);

    }

    public static QuestionDao getInstance(Context context)
    {
        if (instance == null) {
            instance = new QuestionDao(context);
        }
        return instance;

    }


    /**
     * Deletes every saved test score in statistics.db, the history that the statistics screen reads.
     */
    public boolean clearScores()
    {
        // execSQL reports failure by throwing, not through a return value, so reaching the next
        // line means the delete ran.
        statistics.getWritableDatabase().execSQL("delete from scores");
        return true;
    }

    public void open()
    {
        database = helper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<Question> searchQuestions(String key,int category)
    {
        List<Question> questions = new ArrayList<>();

        // The key is wrapped in % on both sides, so "cell" matches any question text containing
        // it; a % or _ inside the key also acts as a LIKE wildcard.
        Cursor cursor = database.rawQuery("SELECT * FROM questions WHERE question LIKE ? AND cat_id = ?", new String[]{"%" + key + "%", String.valueOf(category)});


        // Column positions are looked up by name once before the loop, so the order of columns in
        // the table does not matter.
        int Id = cursor.getColumnIndex("_id");
        int Year = cursor.getColumnIndex("exam_year");
        int subject_id = cursor.getColumnIndex("cat_id");
        int exam_body = cursor.getColumnIndex("exam_body");
        int Question = cursor.getColumnIndex("question");

        int Option_A = cursor.getColumnIndex("option_a");
        int Option_B = cursor.getColumnIndex("option_b");
        int Option_C = cursor.getColumnIndex("option_c");
        int Option_D = cursor.getColumnIndex("option_d");
        int Option_E = cursor.getColumnIndex("option_e");
        int Correct_answer = cursor.getColumnIndex("correct_answer");
        int Explanation = cursor.getColumnIndex("explanation");
        int Photo = cursor.getColumnIndex("photo");
        int AnswerPhoto = cursor.getColumnIndex("answer_photo");
        int ref_id = cursor.getColumnIndex("ref_id");
        int editor_photo = cursor.getColumnIndex("editor_images");
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            // The constructor takes ref_id as its last argument, after editor_images, even though
            // ref_id is looked up earlier.
            Question question1 = new Question(cursor.getInt(Id),cursor.getInt(Year),
                    cursor.getInt(subject_id),cursor.getString(exam_body),cursor.getString(Question),
                    cursor.getString(Option_A),cursor.getString(Option_B),cursor.getString(Option_C),
                    cursor.getString(Option_D),cursor.getString(Option_E),cursor.getString(Correct_answer),
                    cursor.getString(Explanation),cursor.getString(Photo),cursor.getString(AnswerPhoto),
                    cursor.getString(editor_photo),cursor.getInt(ref_id));
            questions.add(question1);
            cursor.moveToNext();
        }

        cursor.close();
        return  questions;
    }

    public List<Question> getQuestionsByYearAndCategory(int year,int category)
    {
        List<Question> questions = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM questions WHERE exam_year = ? AND cat_id = ?", new String[]{String.valueOf(year), String.valueOf(category)});


        int Id = cursor.getColumnIndex("_id");
        int Year = cursor.getColumnIndex("exam_year");
        int subject_id = cursor.getColumnIndex("cat_id");
        int exam_body = cursor.getColumnIndex("exam_body");
        int Question = cursor.getColumnIndex("question");

        int Option_A = cursor.getColumnIndex("option_a");
        int Option_B = cursor.getColumnIndex("option_b");
        int Option_C = cursor.getColumnIndex("option_c");
        int Option_D = cursor.getColumnIndex("option_d");
        int Option_E = cursor.getColumnIndex("option_e");
        int Correct_answer = cursor.getColumnIndex("correct_answer");
        int Explanation = cursor.getColumnIndex("explanation");
        int Photo = cursor.getColumnIndex("photo");
        int AnswerPhoto = cursor.getColumnIndex("answer_photo");
        int ref_id = cursor.getColumnIndex("ref_id");
        int editor_images = cursor.getColumnIndex("editor_images");
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            Question question1 = new Question(cursor.getInt(Id),cursor.getInt(Year),
                    cursor.getInt(subject_id),cursor.getString(exam_body),cursor.getString(Question),
                    cursor.getString(Option_A),cursor.getString(Option_B),cursor.getString(Option_C),
                    cursor.getString(Option_D),cursor.getString(Option_E),cursor.getString(Correct_answer),
                    cursor.getString(Explanation),cursor.getString(Photo),cursor.getString(AnswerPhoto),
                    cursor.getString(editor_images),cursor.getInt(ref_id));
            questions.add(question1);
            cursor.moveToNext();
        }

        cursor.close();
        return  questions;
    }

    public String getQuestionRef(int id)
    {
        Cursor cursor = database.rawQuery("SELECT * FROM question_ref WHERE id = ?", new String[]{String.valueOf(id)});
        int content = cursor.getColumnIndex("content");
        cursor.moveToFirst();
        // Every matching row overwrites this text, so the content of the last row wins; with no
        // match this default is returned.
        String text = "Nothing to show here";
        while (!cursor.isAfterLast()) {
            text = cursor.getString(content);
            cursor.moveToNext();
        }

        cursor.close();
        return text;
    }
    public List<Integer> getExamYears(int category)
    {
        List<Integer> years = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM questions WHERE cat_id = ?", new String[]{String.valueOf(category)});
        int year = cursor.getColumnIndex("exam_year");
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            int Year = cursor.getInt(year);
            // Only the first occurrence of a year is kept, e.g. rows from 2015, 2019, 2015 give
            // [2015, 2019] before sorting.
            if(!years.contains(Year))
                years.add(Year);
            cursor.moveToNext();
        }
        cursor.close();
        // Sorted newest first, so the example becomes [2019, 2015].
        Collections.sort(years, Collections.<Integer>reverseOrder());
        return years;
    }





}
