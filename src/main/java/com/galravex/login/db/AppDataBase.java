/*
 * Room database type that hands out the DAO for saved password-login accounts; DBManager builds
 * its instance.
 */
package com.galravex.login.db;

import androidx.room.RoomDatabase;

import com.galravex.login.db.dao.PasswordLoginAccountDao;

public abstract class AppDataBase extends RoomDatabase {
    @Override
    public void clearAllTables() {
    }

    public abstract PasswordLoginAccountDao passwordLoginAccountDao();
}
