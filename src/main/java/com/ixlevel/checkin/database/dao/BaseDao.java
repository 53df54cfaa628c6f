/*
 * Gives subclasses a writable database taken from the CheckInDatabaseHelper singleton on first use
 * and cached per DAO instance, so later calls reuse that same handle.
 */
package com.ixlevel.checkin.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.checkin.database.CheckInDatabaseHelper;

public class BaseDao {
    private SQLiteDatabase database;

    protected SQLiteDatabase getDatabase() {
        if (database == null) {
            database = CheckInDatabaseHelper.getInstance().getWritableDatabase();
        }
        return database;
    }

    private Context context;

    public BaseDao() {
    }

    public BaseDao(Context context) {
        this.context = context;
    }

}
