/*
 * Keeps test scores per subject category in a local statistics.db with one scores table, and reads
 * them back as integer lists. saveScore inserts one row per result, and getScores returns every
 * stored score of one category.
 */
package com.ixledor.covenant.jambprep;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDatabase extends SQLiteOpenHelper {


    public StatisticsDatabase(Context context) {
        super(context, "statistics.db", null, 3);

    }

    public List<Integer> getScores(int category)
    {
        SQLiteDatabase db = getWritableDatabase();

        List<Integer> scores = new ArrayList<>();
        // No ORDER BY is given, so scores come back in whatever order SQLite returns the matching
        // rows.
        Cursor cursor = db.rawQuery("SELECT * FROM scores WHERE cat_id = ?", new String[] { String.valueOf(category) });

        int Score = cursor.getColumnIndex("score");

        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            scores.add( cursor.getInt(Score) );

            cursor.moveToNext();
        }

        cursor.close();
        return scores;
    }

    public boolean saveScore(String cat_id,String score)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Both values arrive as strings; the integer affinity of these columns stores numeric text
        // such as "75" as the integer 75.
        contentValues.put("cat_id",cat_id);
        contentValues.put("score",score);
        // insert returns the new row id, or -1 when the row could not be stored.
        long result = db.insert("scores",null,contentValues);
        if(result == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase sqLiteDatabase) {
        super.onConfigure(sqLiteDatabase);
        Log.d("DBCONFIGURE","Database has been configured ");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE scores ( id integer PRIMARY KEY,cat_id integer, score integer ); ");
    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
         // Any upgrade drops the table, so every stored score is lost when the version passed to
         // the constructor is raised.
         sqLiteDatabase.execSQL("DROP TABLE IF EXISTS scores");
         onCreate(sqLiteDatabase);
    }
}
