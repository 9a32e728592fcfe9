/*
 * Supplies Room's open helper for the queue database. On first creation it builds the requests
 * table, keyed by _id, with a unique index on _file and a composite index on _group then _status.
 * On every open it hands the database to Room's invalidation tracking for that one table. The DAO
 * is built lazily, once per database instance, and then shared.
 */
package com.tonyodev.fetch2.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The class Room loads for DownloadDatabase (its name + "_Impl"), written plainly in the form
 * room-compiler gives it: it creates the `requests` table that RequestDaoImpl reads and writes.
 */
public final class DownloadDatabase_Impl extends DownloadDatabase {
    /**
     * volatile, so a thread that sees the field set also sees a fully built RequestDaoImpl under
     * the double-checked locking in requestDao().
     */
    private volatile RequestDao requestDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 1 is the schema version given to the open helper. onUpgrade is empty, so a higher
        // version runs no migration step.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`_id` INTEGER NOT NULL, `_namespace` TEXT, `_url` TEXT, `_file` TEXT, `_group` INTEGER NOT NULL, `_priority` INTEGER NOT NULL, `_headers` TEXT, `_written_bytes` INTEGER NOT NULL, `_total_bytes` INTEGER NOT NULL, `_status` INTEGER NOT NULL, `_error` INTEGER NOT NULL, `_network_type` INTEGER NOT NULL, `_created` INTEGER NOT NULL, `_tag` TEXT, `_enqueue_action` INTEGER NOT NULL, `_identifier` INTEGER NOT NULL, `_download_on_enqueue` INTEGER NOT NULL, `_extras` TEXT, `_auto_retry_max_attempts` INTEGER NOT NULL, `_auto_retry_attempts` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // Two rows may not hold the same non-null _file, since inserting a duplicate path
                // violates this index. SQLite's unique indexes still let several rows have a null
                // _file.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_requests__file` ON `requests` (`_file`)");
                // The column order lets this index serve lookups by _group alone or by _group with
                // _status, but not by _status alone.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_requests__group__status` ON `requests` (`_group`, `_status`)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Room's base class keeps the open database in mDatabase, and the invalidation
                // tracker is then set up on that same connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "requests");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread. The delete empties the table but keeps its
        // schema and indexes.
        assertNotMainThread();
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `requests`");
    }

    @Override
    public RequestDao requestDao() {
        // The first check avoids locking once the DAO exists. The second check, inside the lock,
        // stops two threads from each building one.
        if (requestDao == null) {
            synchronized (this) {
                if (requestDao == null) {
                    requestDao = new RequestDaoImpl(this);
                }
            }
        }
        return requestDao;
    }
}
