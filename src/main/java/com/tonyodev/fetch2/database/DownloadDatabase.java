package com.tonyodev.fetch2.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The Room database of the download queue: one table, `requests`. Room builds it through
 * DownloadDatabase_Impl.
 */
public abstract class DownloadDatabase extends RoomDatabase {
    public abstract RequestDao requestDao();

    public static DownloadDatabase create(Context context, String name) {
        return Room.databaseBuilder(context, DownloadDatabase.class, name).build();
    }
}
