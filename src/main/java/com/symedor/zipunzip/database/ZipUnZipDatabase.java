/*
 * Room database declaration with the single ZipPath entity at schema version 1, handed out as a
 * lazily built process-wide singleton.
 */
package com.symedor.zipunzip.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {ZipPath.class}, version = 1, exportSchema = false)
public abstract class ZipUnZipDatabase extends RoomDatabase {
    public static ZipUnZipDatabase instance;

    // Synchronized so that concurrent first calls build only one database.
    public static synchronized ZipUnZipDatabase getInstance(Context context) {
        if (instance == null) {
            // Built from the application context so no Activity is kept alive.
            // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    ZipUnZipDatabase.class, "ZipUnZipDatabase")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract ZipPathDao zipPathDao();

}
