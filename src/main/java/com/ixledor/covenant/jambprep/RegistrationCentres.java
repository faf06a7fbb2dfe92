/*
 * Builds its screen in code with no layout file: a ListView with one simple_list_item_1 row per
 * string in the registration_centres array.
 */
package com.ixledor.covenant.jambprep;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the JAMB registration centres kept in res/values.
 */
public class RegistrationCentres extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.registration_centres)));
        // The ListView is the whole content view, which the tests reach as its only child.
        setContentView(listView);
    }
}
