/*
 * Holds one lazily built AppDataBase, stored in the xqhy_db file and allowed to run queries on the
 * main thread.
 */
package com.galravex.login.db;

import android.content.Context;

import androidx.room.Room;

public class DBManager {
    private static AppDataBase mInstance;
    private static final String DATABASE_NAME = "xqhy_db";

    public static AppDataBase getInstance(Context context) {
        // The database is built on the first call, and later calls reuse the same instance.
        if (mInstance == null) {
            mInstance = Room.databaseBuilder(context, AppDataBase.class, DATABASE_NAME)
                    .allowMainThreadQueries().build();
        }
        return mInstance;
    }
}
