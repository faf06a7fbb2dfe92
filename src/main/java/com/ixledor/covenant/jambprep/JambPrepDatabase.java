package com.ixledor.covenant.jambprep;

import android.content.Context;

/**
 * Both the constructor and d are given 6 here; keep them equal when the version changes.
 */
public class JambPrepDatabase extends c.d.a.a_2 {
    public JambPrepDatabase(Context context) {
        super(context, "JambPrep.db",null,6);
        d(6);
    }

}
