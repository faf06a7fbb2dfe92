package com.productactivations.geoadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for a geo ad SDK that is not served, its names kept as the app calls them: c
 * gives the shared instance, d starts it for an activity, f takes a permission result. It serves
 * no ads and only logs each call under the tag "geoadsdk".
 */
public class e {

    private static e instance;

    public static e c(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public void d(Activity activity) {
        Log.i("geoadsdk", "started for " + activity.getLocalClassName());
    }

    public void f() {
        Log.i("geoadsdk", "permission result received");
    }
}
