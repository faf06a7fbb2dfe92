/*
 * Backs the question-text list with MathView rows, reusing a recycled row when the ListView offers
 * one and inflating the stored layout otherwise.
 */
package com.ixledor.covenant.jambprep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

/**
 * List rows for question texts: each row is the given layout, a MathView showing one text.
 */
public class QuestionAdapter extends ArrayAdapter<String> {

    private final int layout;

    public QuestionAdapter(Context context, int layout, ArrayList<String> questionTexts) {
        super(context, layout, questionTexts);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting convertView means the layout's root must be a MathView, or this throws
        // ClassCastException.
        MathView row = (MathView) convertView;
        if (row == null) {
            // attachToRoot is false because the ListView attaches the row itself.
            row = (MathView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        row.setText(getItem(position));
        return row;
    }
}
