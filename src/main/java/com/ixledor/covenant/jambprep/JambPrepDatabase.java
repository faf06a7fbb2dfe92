package com.ixledor.covenant.jambprep;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Both the constructor and setForcedUpgrade are given 6 here; keep them equal when the version changes.
 */
public class JambPrepDatabase extends SQLiteAssetHelper {
    public JambPrepDatabase(Context context) {
        super(context, "JambPrep.db",null,6);
        setForcedUpgrade(6);
    }

}
