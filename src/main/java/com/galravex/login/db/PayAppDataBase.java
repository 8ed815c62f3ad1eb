/*
 * Room database for payment records, shared through one lazily built instance stored in pay_db.
 * The getter is synchronized, so concurrent first calls build only one instance. A schema version
 * change with no migration drops and recreates the tables, and their stored rows are lost.
 */
package com.galravex.login.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galravex.login.db.dao.PayDao;

public abstract class PayAppDataBase extends RoomDatabase {
    public static PayAppDataBase payAppDataBase = null;

    public static synchronized PayAppDataBase getPayAppData(Context context) {
        if (payAppDataBase == null) {
            payAppDataBase = Room.databaseBuilder(context, PayAppDataBase.class, "pay_db").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
        return payAppDataBase;
    }

    @Override
    public void clearAllTables() {
    }

    public abstract PayDao payDao();
}
