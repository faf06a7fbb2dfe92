/*
 * Decides on each call whether to ask the user to rate the app, using a private preferences file
 * named apprater. Each call that gets past the opt-out flag adds one to a launch counter and
 * records the first-launch time once. The dialog is shown only when both the count and the elapsed
 * time pass their thresholds. The same Editor is handed to showRateDialog, so the dialog's buttons
 * can later set the opt-out flag and commit it.
 */
package com.ixledor.covenant.jambprep;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    public static void maybeShowRatePrompt(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the rate or the decline button has stored this flag, every later call returns here
        // without counting further launches.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);


        // Zero means no first-launch time is stored yet; the time is written only on the first
        // counted call.
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Prompt after at least 3 launches and 3 days since the first launch
        if (launch_count >= 3) {
            // The window is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int
            // before it is added to the long timestamp.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (3 * 24 * 60 * 60 * 1000)) {

                showRateDialog(context, editor);
            }

        }
        // dialog.show() does not wait for a button press, so this commit stores the new count and
        // first-launch time before any choice is made.
        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate JAMB Prep");

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText("If you enjoy using JAMB Prep, please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setText("Rate JAMB Prep");
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixledor.covenant.jambprep")));

                dialog.dismiss();
            }
        });

        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only closes the dialog; with no flag stored, any later call that still meets
                // both thresholds shows it again.
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show(); }
}
