package com.ixledor.covenant.jambprep;

import android.content.Context;

/**
 * Both the constructor and setForcedUpgrade are given 6 here; keep them equal when the version changes.
 */
public class JambPrepDatabase extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {
    public JambPrepDatabase(Context context) {
        super(context, "JambPrep.db",null,6);
        setForcedUpgrade(6);
    }

}
