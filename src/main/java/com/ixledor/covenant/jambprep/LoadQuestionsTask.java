/*
 * Loads a subject's questions off the main thread, either by year or by a text search, and hands
 * the result back through ResultCallback on the main thread. The returned array holds the Question
 * list at index 0 and a parallel list of numbered display labels at index 1.
 */
package com.ixledor.covenant.jambprep;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class LoadQuestionsTask extends AsyncTask<Object,Void,Object[]>
{
    public ResultCallback listener = null;



    // objects: dao, category, year, context, isSearch, search key
    @Override
    protected Object[] doInBackground(Object... objects) {

        QuestionDao dao = (QuestionDao)objects[0];

        Context context = (Context) objects[3];

        boolean isSearch = (Boolean) objects[4];

        String key = (String) objects[5];

        dao = QuestionDao.getInstance(context);
        dao.open();

        int category = (Integer) objects[1];
        int year = (Integer) objects[2];

        List<Question> questions = new ArrayList<>();

        if(isSearch)
        {
            questions = dao.searchQuestions(key,category);
        }




        else {
            questions = dao.getQuestionsByYearAndCategory(year, category);

        }

        dao.close();

        ArrayList<String> questionItems = new ArrayList<>();

        int i = 0;
       for(Question question : questions)
       {
           i++;
           // Numbering starts at 1, so the third question becomes "3. " followed by its text.
           questionItems.add(String.valueOf(i)+". "+question.getQuestionText());
       }

       return new Object[]{questions,questionItems};
    }



    @Override
    protected void onPostExecute(Object[] objects) {
            listener.onResult(objects);
    }
}
