/*
 * Stores and loads download requests in the `requests` SQLite table through Room, turning each
 * DownloadRequest into a row of twenty columns and back again. Writes go through three
 * prepared-statement adapters built once in the constructor: an insert, a delete keyed by _id, and
 * a full-row update keyed by _id. Each write method wraps its adapter call in its own transaction.
 * Reads acquire a pooled RoomSQLiteQuery, bind any arguments, look up column positions once, then
 * walk the cursor and build one DownloadRequest per row. A shared Converters instance maps the
 * enum-like, header and extras fields to stored ints or strings and back, so the write bindings
 * and the read mappings must stay in step column by column.
 */
package com.tonyodev.fetch2.database;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tonyodev.fetch2.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RequestDao over a single RoomDatabase. All fields are fixed at construction and each
 * method runs one self-contained statement or query, so no state carries over from one call to the
 * next.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public final class RequestDaoImpl implements RequestDao {

    // Database that every adapter and query runs against. Its beginTransaction/endTransaction pair
    // brackets each write, and DBUtil.query opens each read cursor on it.
    private final RoomDatabase __db;
    // Insert adapter. The column list in its SQL and the order of its bind calls must match one to
    // one, because placeholder n receives the value bound at index n.
    private final androidx.room.EntityInsertionAdapter<DownloadRequest> __insertionAdapterOfRequest;
    // Deletes one row per entity, keyed only by the entity's id. No other field of the passed
    // request is read, so a stale or partly filled object still deletes the right row.
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadRequest> __deletionAdapterOfRequest;
    // Rewrites every column of the row whose _id equals the request's id. It uses 21 placeholders:
    // twenty for the new values and a final one for the WHERE key.
    private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadRequest> __updateAdapterOfRequest;
    // One converter shared by all adapters and queries. It turns priority, status, error, network
    // type and enqueue action into ints, and headers and extras into strings, for storage; the
    // intTo... and stringTo... methods reverse this on reads.
    private final Converters __converter = new Converters();

    // Builds the write adapters against the given database. Each adapter compiles its SQL from
    // createQuery and fills the placeholders through bind each time a write method hands it an
    // entity.
    public RequestDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRequest = new androidx.room.EntityInsertionAdapter<DownloadRequest>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as a duplicate value in a uniquely
                // constrained column, fail this statement with an exception instead of overwriting
                // the existing row. insert then skips setTransactionSuccessful, so its transaction
                // rolls back.
                return "INSERT OR ABORT INTO `requests`(`_id`,`_namespace`,`_url`,`_file`,`_group`,`_priority`,`_headers`,`_written_bytes`,`_total_bytes`,`_status`,`_error`,`_network_type`,`_created`,`_tag`,`_enqueue_action`,`_identifier`,`_download_on_enqueue`,`_extras`,`_auto_retry_max_attempts`,`_auto_retry_attempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
                // Binding indexes are 1-based, and index 1 is _id, the first column named in the
                // INSERT list. The id comes from the entity itself rather than being left for
                // SQLite to assign.
                stmt.bindLong(1, value.getId());
                // Nullable text fields bind SQL NULL explicitly, so bindString is only ever handed
                // a non-null string. The same pattern repeats for url, file and tag.
                if (value.getNamespace() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNamespace());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getFile() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFile());
                }
                // The int group is widened to a long for bindLong, which loses nothing. getByGroup
                // and getByGroupAndStatuses later match against this stored value.
                stmt.bindLong(5, value.getGroup());
                // The priority enum is stored as the int that priorityToInt gives. The getByStatus
                // queries sort on this stored int, so the converter's numbering decides which
                // priority counts as highest.
                stmt.bindLong(6, __converter.priorityToInt(value.getPriority()));
                final String _tmp;
                // Headers are serialised to a single string. If the converter returns null, the
                // column gets NULL instead of a string.
                _tmp = __converter.headersToString(value.getHeaders());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                // Byte counts are bound as longs, so a file size beyond the int range is stored
                // whole.
                stmt.bindLong(8, value.getWrittenBytes());
                stmt.bindLong(9, value.getTotal());
                // The status is stored as statusToInt's result. The status queries convert their
                // argument with the same method, which is what lets the equality filter find these
                // rows.
                stmt.bindLong(10, __converter.statusToInt(value.getStatus()));
                stmt.bindLong(11, __converter.errorToInt(value.getError()));
                // Error and network type are stored as converter ints. Reads decode them with
                // intToError and intToNetworkType, which must invert these mappings for a value to
                // round-trip.
                stmt.bindLong(12, __converter.networkTypeToInt(value.getNetworkType()));
                // The creation time is a long. Both status queries use it as the tie-breaker
                // within equal priority.
                stmt.bindLong(13, value.getCreated());
                if (value.getTag() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTag());
                }
                // The enqueue action is stored as an int from the converter; intToEnqueueAction
                // reverses it on reads.
                stmt.bindLong(15, __converter.enqueueActionToInt(value.getEnqueueAction()));
                // The identifier is bound as a long and read back with getLong, so its full 64-bit
                // range is kept.
                stmt.bindLong(16, value.getIdentifier());
                final int _tmp_1;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                // Readers treat any non-zero value as true.
                _tmp_1 = value.getDownloadOnEnqueue() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                final String _tmp_2;
                // Extras are serialised to one string. A null result from the converter binds NULL
                // in the same way as the headers do.
                _tmp_2 = __converter.extrasToString(value.getExtras());
                if (_tmp_2 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_2);
                }
                // The two retry counters are stored exactly as the entity holds them; nothing here
                // checks that attempts stay at or below the maximum.
                stmt.bindLong(19, value.getAutoRetryMaxAttempts());
                stmt.bindLong(20, value.getAutoRetryAttempts());
            }
        };
        this.__deletionAdapterOfRequest = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadRequest>(__db) {
            @Override
            public String createQuery() {
                // Matches on _id alone. A request whose id is not in the table deletes nothing and
                // raises no error.
                return "DELETE FROM `requests` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
                // Only the id is bound, so every other field of the entity may hold any value.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfRequest = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadRequest>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new values break a uniqueness rule against another
                // row, SQLite deletes that conflicting row and completes this update instead of
                // failing. A caller can therefore lose a different row through an update.
                return "UPDATE OR REPLACE `requests` SET `_id` = ?,`_namespace` = ?,`_url` = ?,`_file` = ?,`_group` = ?,`_priority` = ?,`_headers` = ?,`_written_bytes` = ?,`_total_bytes` = ?,`_status` = ?,`_error` = ?,`_network_type` = ?,`_created` = ?,`_tag` = ?,`_enqueue_action` = ?,`_identifier` = ?,`_download_on_enqueue` = ?,`_extras` = ?,`_auto_retry_max_attempts` = ?,`_auto_retry_attempts` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
                // Index 1 sets _id to the entity's id, the same value index 21 uses to find the
                // row, so the key itself never changes. Indexes 1 to 20 mirror the insert
                // adapter's bindings exactly, so adding a column means editing both adapters and
                // every read mapping.
                stmt.bindLong(1, value.getId());
                if (value.getNamespace() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNamespace());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getFile() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFile());
                }
                stmt.bindLong(5, value.getGroup());
                // As in the insert, priority goes through priorityToInt, so an updated row sorts
                // the same way as a freshly inserted one.
                stmt.bindLong(6, __converter.priorityToInt(value.getPriority()));
                final String _tmp;
                _tmp = __converter.headersToString(value.getHeaders());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                stmt.bindLong(8, value.getWrittenBytes());
                stmt.bindLong(9, value.getTotal());
                stmt.bindLong(10, __converter.statusToInt(value.getStatus()));
                stmt.bindLong(11, __converter.errorToInt(value.getError()));
                stmt.bindLong(12, __converter.networkTypeToInt(value.getNetworkType()));
                stmt.bindLong(13, value.getCreated());
                if (value.getTag() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTag());
                }
                stmt.bindLong(15, __converter.enqueueActionToInt(value.getEnqueueAction()));
                stmt.bindLong(16, value.getIdentifier());
                final int _tmp_1;
                // The same 1/0 encoding as the insert, so a flag read back after an update decodes
                // the same way.
                _tmp_1 = value.getDownloadOnEnqueue() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                final String _tmp_2;
                _tmp_2 = __converter.extrasToString(value.getExtras());
                if (_tmp_2 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_2);
                }
                stmt.bindLong(19, value.getAutoRetryMaxAttempts());
                stmt.bindLong(20, value.getAutoRetryAttempts());
                // The 21st placeholder is the WHERE key. If no row has this id, the statement
                // changes nothing and no row is created.
                stmt.bindLong(21, value.getId());
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM requests";
                return _query;
            }
        };
    }

    // Inserts one request inside its own transaction and returns the new row's SQLite rowid, as
    // reported by insertAndReturnId.
    @Override
    public long insert(final DownloadRequest download) {
        // Room's guard against making this blocking call from inside a suspending transaction. It
        // runs before the transaction opens.
        __db.assertNotSuspendingTransaction();
        // If the caller already holds a transaction on this thread, this one nests inside it and
        // its work is committed only when the outer transaction commits.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfRequest.insertAndReturnId(download);
            // Marked successful only after the insert has returned. If the insert throws, this
            // line is skipped and endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both success and failure, so the transaction is never left open, even when
            // the insert throws.
            __db.endTransaction();
        }
    }

    // Deletes the row whose _id matches the request, inside its own transaction. The count that
    // handle returns is discarded, so callers cannot tell whether a row existed.
    @Override
    public void delete(final DownloadRequest download) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the id into the prepared DELETE and executes it once for this entity.
            __deletionAdapterOfRequest.handle(download);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Overwrites the stored row for the request's id with all of the request's current field
    // values in one transaction. Fields left unset on the object are written as well, replacing
    // what was stored.
    @Override
    public void update(final DownloadRequest download) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A failure here, such as an exception raised while binding, skips the success mark,
            // so the row keeps its old values.
            __updateAdapterOfRequest.handle(download);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the update statement once per request, in list order, inside a single transaction.
    // Either every row changes, or, if any statement throws, none do. An empty list commits a
    // transaction with no changes.
    @Override
    public void updateAll(final List<? extends DownloadRequest> downloads) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple reuses the one prepared statement for every element, rebinding its 21
            // placeholders each time.
            __updateAdapterOfRequest.handleMultiple(downloads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes each listed request by id inside one transaction, so a failure part-way through
    // restores every row removed earlier in the call. Ids that match no row are skipped silently.
    @Override
    public void deleteAll(final List<? extends DownloadRequest> downloads) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfRequest.handleMultiple(downloads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Loads every row of the table into memory at once. There is no ORDER BY, so the list order is
    // whatever SQLite returns.
    @Override
    public List<DownloadRequest> get() {
        // The SELECT * column order does not matter, because each column is located by name below.
        final String _sql = "SELECT * FROM requests";
        // Acquires a pooled query object with zero argument slots. It must be released in the
        // finally block so the pool gets it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The same suspending-transaction check the write methods perform, made before the cursor
        // is opened.
        __db.assertNotSuspendingTransaction();
        // Opens the cursor. From here on, the try/finally closes it even if mapping a row throws.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            // Each column position is found by name once, before the loop. A missing column throws
            // IllegalArgumentException here, before any row is read.
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNamespace = getColumnIndexOrThrow(_cursor, "_namespace");
            final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "_url");
            final int _cursorIndexOfFile = getColumnIndexOrThrow(_cursor, "_file");
            final int _cursorIndexOfGroup = getColumnIndexOrThrow(_cursor, "_group");
            final int _cursorIndexOfPriority = getColumnIndexOrThrow(_cursor, "_priority");
            final int _cursorIndexOfHeaders = getColumnIndexOrThrow(_cursor, "_headers");
            final int _cursorIndexOfWrittenBytes = getColumnIndexOrThrow(_cursor, "_written_bytes");
            final int _cursorIndexOfTotalBytes = getColumnIndexOrThrow(_cursor, "_total_bytes");
            final int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfError = getColumnIndexOrThrow(_cursor, "_error");
            final int _cursorIndexOfNetworkType = getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfCreated = getColumnIndexOrThrow(_cursor, "_created");
            final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfEnqueueAction = getColumnIndexOrThrow(_cursor, "_enqueue_action");
            final int _cursorIndexOfIdentifier = getColumnIndexOrThrow(_cursor, "_identifier");
            final int _cursorIndexOfDownloadOnEnqueue = getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
            final int _cursorIndexOfExtras = getColumnIndexOrThrow(_cursor, "_extras");
            final int _cursorIndexOfAutoRetryMaxAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
            final int _cursorIndexOfAutoRetryAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
            // Pre-sizes the list to the cursor's row count, so adding rows never grows it.
            final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once. An
            // empty table skips the loop and returns an empty list, never null.
            while(_cursor.moveToNext()) {
                final DownloadRequest _item;
                _item = new DownloadRequest();
                final int _tmpId;
                // Columns are copied through setters in the same order the adapters bind them.
                // Plain values go straight across; enum-like and map fields pass through the
                // matching Converters method.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpNamespace;
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
                _item.setNamespace(_tmpNamespace);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.setFile(_tmpFile);
                final int _tmpGroup;
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
                _item.setGroup(_tmpGroup);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPriority);
                // The stored int becomes a priority again through intToPriority, the reverse of
                // the priorityToInt used for placeholder 6.
                _item.setPriority(__converter.intToPriority(_tmp));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
                // The stored header text is handed to stringToHeaders to rebuild the header
                // collection that headersToString flattened.
                _item.setHeaders(__converter.stringToHeaders(_tmp_1));
                final long _tmpWrittenBytes;
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes);
                _item.setWrittenBytes(_tmpWrittenBytes);
                final long _tmpTotalBytes;
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                // _total_bytes feeds setTotal, the counterpart of the getTotal bound at
                // placeholder 9; the column and accessor names differ.
                _item.setTotal(_tmpTotalBytes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
                final Status _tmpStatus;
                // The status int is decoded before it is set, so the entity holds a Status value,
                // not the raw column number.
                _tmpStatus = __converter.intToStatus(_tmp_2);
                _item.setStatus(_tmpStatus);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfError);
                _item.setError(__converter.intToError(_tmp_3));
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
                _item.setNetworkType(__converter.intToNetworkType(_tmp_4));
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _item.setCreated(_tmpCreated);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(_tmpTag);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
                _item.setEnqueueAction(__converter.intToEnqueueAction(_tmp_5));
                final long _tmpIdentifier;
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
                _item.setIdentifier(_tmpIdentifier);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue;
                // Any non-zero value reads as true, so the 1 the adapters write comes back as true
                // and the 0 comes back as false.
                _tmpDownloadOnEnqueue = _tmp_6 != 0;
                _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
                // Extras are rebuilt from their stored string by stringToExtras, reversing
                // extrasToString.
                _item.setExtras(__converter.stringToExtras(_tmp_7));
                final int _tmpAutoRetryMaxAttempts;
                _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
                _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
                final int _tmpAutoRetryAttempts;
                _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
                _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
                // Each row gets its own new DownloadRequest, so changing a returned object affects
                // neither the other results nor the table.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query frees both on every exit path,
            // including exceptions thrown during mapping.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns requests with the given status, highest stored _priority int first and, within equal
    // priority, newest _created first. For example, rows (priority 2, created 100), (priority 1,
    // created 300) and (priority 2, created 200) come back in the order created 200, 100, 300.
    @Override
    public List<DownloadRequest> getByStatus(final Status status) {
        final String _sql = "SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created DESC";
        // One argument slot, for the single status placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final int _tmp;
        // The status is converted with the same statusToInt the adapters bind with, so the
        // equality test lines up with stored rows.
        _tmp = __converter.statusToInt(status);
        _statement.bindLong(_argIndex, _tmp);
        __db.assertNotSuspendingTransaction();
        // Sorting is done by SQLite before the cursor is read, so the loop keeps the database
        // order without re-sorting.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            // The same by-name lookup as in get. It keeps the row mapping independent of where
            // each column actually sits in the result.
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNamespace = getColumnIndexOrThrow(_cursor, "_namespace");
            final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "_url");
            final int _cursorIndexOfFile = getColumnIndexOrThrow(_cursor, "_file");
            final int _cursorIndexOfGroup = getColumnIndexOrThrow(_cursor, "_group");
            final int _cursorIndexOfPriority = getColumnIndexOrThrow(_cursor, "_priority");
            final int _cursorIndexOfHeaders = getColumnIndexOrThrow(_cursor, "_headers");
            final int _cursorIndexOfWrittenBytes = getColumnIndexOrThrow(_cursor, "_written_bytes");
            final int _cursorIndexOfTotalBytes = getColumnIndexOrThrow(_cursor, "_total_bytes");
            final int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfError = getColumnIndexOrThrow(_cursor, "_error");
            final int _cursorIndexOfNetworkType = getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfCreated = getColumnIndexOrThrow(_cursor, "_created");
            final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfEnqueueAction = getColumnIndexOrThrow(_cursor, "_enqueue_action");
            final int _cursorIndexOfIdentifier = getColumnIndexOrThrow(_cursor, "_identifier");
            final int _cursorIndexOfDownloadOnEnqueue = getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
            final int _cursorIndexOfExtras = getColumnIndexOrThrow(_cursor, "_extras");
            final int _cursorIndexOfAutoRetryMaxAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
            final int _cursorIndexOfAutoRetryAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
            // No matching rows gives an empty list rather than null.
            final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRequest _item;
                _item = new DownloadRequest();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpNamespace;
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
                _item.setNamespace(_tmpNamespace);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.setFile(_tmpFile);
                final int _tmpGroup;
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
                _item.setGroup(_tmpGroup);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
                // The priority is decoded only for the entity; the ordering was already applied to
                // the raw int in SQL.
                _item.setPriority(__converter.intToPriority(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfHeaders);
                _item.setHeaders(__converter.stringToHeaders(_tmp_2));
                final long _tmpWrittenBytes;
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes);
                _item.setWrittenBytes(_tmpWrittenBytes);
                final long _tmpTotalBytes;
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                _item.setTotal(_tmpTotalBytes);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
                final Status _tmpStatus;
                // Because the filter matched on statusToInt(status), every row here holds that
                // same stored int in its _status column.
                _tmpStatus = __converter.intToStatus(_tmp_3);
                _item.setStatus(_tmpStatus);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfError);
                _item.setError(__converter.intToError(_tmp_4));
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfNetworkType);
                _item.setNetworkType(__converter.intToNetworkType(_tmp_5));
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _item.setCreated(_tmpCreated);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(_tmpTag);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfEnqueueAction);
                _item.setEnqueueAction(__converter.intToEnqueueAction(_tmp_6));
                final long _tmpIdentifier;
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
                _item.setIdentifier(_tmpIdentifier);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue;
                _tmpDownloadOnEnqueue = _tmp_7 != 0;
                _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfExtras);
                _item.setExtras(__converter.stringToExtras(_tmp_8));
                final int _tmpAutoRetryMaxAttempts;
                _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
                _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
                final int _tmpAutoRetryAttempts;
                _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
                _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
                // Rows are appended in cursor order, so the list preserves the
                // priority-then-newest ordering from the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Uses the same filter as getByStatus but puts the oldest first within each priority. With the
    // three rows from the getByStatus example, the order becomes created 100, 200, 300.
    @Override
    public List<DownloadRequest> getByStatusAsc(final Status status) {
        // Only the _created direction differs from getByStatus; _priority still sorts descending.
        final String _sql = "SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final int _tmp;
        _tmp = __converter.statusToInt(status);
        // The status is bound as its stored int, exactly as in getByStatus, so both methods select
        // the same set of rows.
        _statement.bindLong(_argIndex, _tmp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNamespace = getColumnIndexOrThrow(_cursor, "_namespace");
            final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "_url");
            final int _cursorIndexOfFile = getColumnIndexOrThrow(_cursor, "_file");
            final int _cursorIndexOfGroup = getColumnIndexOrThrow(_cursor, "_group");
            final int _cursorIndexOfPriority = getColumnIndexOrThrow(_cursor, "_priority");
            final int _cursorIndexOfHeaders = getColumnIndexOrThrow(_cursor, "_headers");
            final int _cursorIndexOfWrittenBytes = getColumnIndexOrThrow(_cursor, "_written_bytes");
            final int _cursorIndexOfTotalBytes = getColumnIndexOrThrow(_cursor, "_total_bytes");
            final int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfError = getColumnIndexOrThrow(_cursor, "_error");
            final int _cursorIndexOfNetworkType = getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfCreated = getColumnIndexOrThrow(_cursor, "_created");
            final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfEnqueueAction = getColumnIndexOrThrow(_cursor, "_enqueue_action");
            final int _cursorIndexOfIdentifier = getColumnIndexOrThrow(_cursor, "_identifier");
            final int _cursorIndexOfDownloadOnEnqueue = getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
            final int _cursorIndexOfExtras = getColumnIndexOrThrow(_cursor, "_extras");
            final int _cursorIndexOfAutoRetryMaxAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
            final int _cursorIndexOfAutoRetryAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
            // An empty result again yields an empty list, never null.
            final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRequest _item;
                _item = new DownloadRequest();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpNamespace;
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
                _item.setNamespace(_tmpNamespace);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.setFile(_tmpFile);
                final int _tmpGroup;
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
                _item.setGroup(_tmpGroup);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
                _item.setPriority(__converter.intToPriority(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfHeaders);
                _item.setHeaders(__converter.stringToHeaders(_tmp_2));
                final long _tmpWrittenBytes;
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes);
                _item.setWrittenBytes(_tmpWrittenBytes);
                final long _tmpTotalBytes;
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                _item.setTotal(_tmpTotalBytes);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
                final Status _tmpStatus;
                _tmpStatus = __converter.intToStatus(_tmp_3);
                _item.setStatus(_tmpStatus);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfError);
                _item.setError(__converter.intToError(_tmp_4));
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfNetworkType);
                _item.setNetworkType(__converter.intToNetworkType(_tmp_5));
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _item.setCreated(_tmpCreated);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(_tmpTag);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfEnqueueAction);
                _item.setEnqueueAction(__converter.intToEnqueueAction(_tmp_6));
                final long _tmpIdentifier;
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
                _item.setIdentifier(_tmpIdentifier);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue;
                _tmpDownloadOnEnqueue = _tmp_7 != 0;
                _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfExtras);
                _item.setExtras(__converter.stringToExtras(_tmp_8));
                final int _tmpAutoRetryMaxAttempts;
                _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
                _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
                final int _tmpAutoRetryAttempts;
                _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
                _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
                // Appending in cursor order is what keeps the oldest-first order within each
                // priority.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every request whose _group equals groupId. There is no ORDER BY, so the row order is
    // not fixed.
    @Override
    public List<DownloadRequest> getByGroup(final int groupId) {
        final String _sql = "SELECT * FROM requests WHERE _group = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int group id is bound as a long, matching how placeholder 5 is bound on writes, so
        // the comparison is integer to integer.
        _statement.bindLong(_argIndex, groupId);
        __db.assertNotSuspendingTransaction();
        // The cursor is opened after binding, and the query object stays held until the finally
        // block releases it.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNamespace = getColumnIndexOrThrow(_cursor, "_namespace");
            final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "_url");
            final int _cursorIndexOfFile = getColumnIndexOrThrow(_cursor, "_file");
            final int _cursorIndexOfGroup = getColumnIndexOrThrow(_cursor, "_group");
            final int _cursorIndexOfPriority = getColumnIndexOrThrow(_cursor, "_priority");
            final int _cursorIndexOfHeaders = getColumnIndexOrThrow(_cursor, "_headers");
            final int _cursorIndexOfWrittenBytes = getColumnIndexOrThrow(_cursor, "_written_bytes");
            final int _cursorIndexOfTotalBytes = getColumnIndexOrThrow(_cursor, "_total_bytes");
            final int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfError = getColumnIndexOrThrow(_cursor, "_error");
            final int _cursorIndexOfNetworkType = getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfCreated = getColumnIndexOrThrow(_cursor, "_created");
            final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfEnqueueAction = getColumnIndexOrThrow(_cursor, "_enqueue_action");
            final int _cursorIndexOfIdentifier = getColumnIndexOrThrow(_cursor, "_identifier");
            final int _cursorIndexOfDownloadOnEnqueue = getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
            final int _cursorIndexOfExtras = getColumnIndexOrThrow(_cursor, "_extras");
            final int _cursorIndexOfAutoRetryMaxAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
            final int _cursorIndexOfAutoRetryAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
            // A group with no requests gives an empty list.
            final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRequest _item;
                _item = new DownloadRequest();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpNamespace;
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
                _item.setNamespace(_tmpNamespace);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.setFile(_tmpFile);
                final int _tmpGroup;
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
                // Each row's group equals groupId because of the WHERE clause, but it is still
                // read from the cursor like any other column.
                _item.setGroup(_tmpGroup);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPriority);
                _item.setPriority(__converter.intToPriority(_tmp));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
                _item.setHeaders(__converter.stringToHeaders(_tmp_1));
                final long _tmpWrittenBytes;
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes);
                _item.setWrittenBytes(_tmpWrittenBytes);
                final long _tmpTotalBytes;
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                _item.setTotal(_tmpTotalBytes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
                final Status _tmpStatus;
                _tmpStatus = __converter.intToStatus(_tmp_2);
                _item.setStatus(_tmpStatus);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfError);
                _item.setError(__converter.intToError(_tmp_3));
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
                _item.setNetworkType(__converter.intToNetworkType(_tmp_4));
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _item.setCreated(_tmpCreated);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item.setTag(_tmpTag);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
                _item.setEnqueueAction(__converter.intToEnqueueAction(_tmp_5));
                final long _tmpIdentifier;
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
                _item.setIdentifier(_tmpIdentifier);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue;
                _tmpDownloadOnEnqueue = _tmp_6 != 0;
                _item.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
                _item.setExtras(__converter.stringToExtras(_tmp_7));
                final int _tmpAutoRetryMaxAttempts;
                _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
                _item.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
                final int _tmpAutoRetryAttempts;
                _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
                _item.setAutoRetryAttempts(_tmpAutoRetryAttempts);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the request whose _file equals the given path, or null when none matches.
    @Override
    public DownloadRequest getByFile(final String file) {
        final String _sql = "SELECT * FROM requests WHERE _file = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path binds NULL. Because _file = NULL is never true in SQL, a null argument
        // always gives a null result, even when rows with a NULL file exist.
        if (file == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, file);
        }
        __db.assertNotSuspendingTransaction();
        // The same query helper as the list reads; only how the cursor is consumed differs.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNamespace = getColumnIndexOrThrow(_cursor, "_namespace");
            final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "_url");
            final int _cursorIndexOfFile = getColumnIndexOrThrow(_cursor, "_file");
            final int _cursorIndexOfGroup = getColumnIndexOrThrow(_cursor, "_group");
            final int _cursorIndexOfPriority = getColumnIndexOrThrow(_cursor, "_priority");
            final int _cursorIndexOfHeaders = getColumnIndexOrThrow(_cursor, "_headers");
            final int _cursorIndexOfWrittenBytes = getColumnIndexOrThrow(_cursor, "_written_bytes");
            final int _cursorIndexOfTotalBytes = getColumnIndexOrThrow(_cursor, "_total_bytes");
            final int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfError = getColumnIndexOrThrow(_cursor, "_error");
            final int _cursorIndexOfNetworkType = getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfCreated = getColumnIndexOrThrow(_cursor, "_created");
            final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfEnqueueAction = getColumnIndexOrThrow(_cursor, "_enqueue_action");
            final int _cursorIndexOfIdentifier = getColumnIndexOrThrow(_cursor, "_identifier");
            final int _cursorIndexOfDownloadOnEnqueue = getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
            final int _cursorIndexOfExtras = getColumnIndexOrThrow(_cursor, "_extras");
            final int _cursorIndexOfAutoRetryMaxAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
            final int _cursorIndexOfAutoRetryAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
            // A single result object takes the place of the list, since at most one row is mapped.
            final DownloadRequest _result;
            // moveToFirst is false on an empty result, which leads to the null return. If several
            // rows share the path, only the first row SQLite returns is mapped; with no ORDER BY,
            // which row that is is not fixed.
            if(_cursor.moveToFirst()) {
                _result = new DownloadRequest();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpNamespace;
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
                _result.setNamespace(_tmpNamespace);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(_tmpUrl);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.setFile(_tmpFile);
                final int _tmpGroup;
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
                _result.setGroup(_tmpGroup);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPriority);
                _result.setPriority(__converter.intToPriority(_tmp));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
                _result.setHeaders(__converter.stringToHeaders(_tmp_1));
                final long _tmpWrittenBytes;
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes);
                _result.setWrittenBytes(_tmpWrittenBytes);
                final long _tmpTotalBytes;
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                _result.setTotal(_tmpTotalBytes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
                final Status _tmpStatus;
                _tmpStatus = __converter.intToStatus(_tmp_2);
                // Status is decoded the same way as in the list reads, so a single-row lookup and
                // a list read give equal entities for the same row.
                _result.setStatus(_tmpStatus);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfError);
                _result.setError(__converter.intToError(_tmp_3));
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
                _result.setNetworkType(__converter.intToNetworkType(_tmp_4));
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _result.setCreated(_tmpCreated);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _result.setTag(_tmpTag);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
                _result.setEnqueueAction(__converter.intToEnqueueAction(_tmp_5));
                final long _tmpIdentifier;
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
                _result.setIdentifier(_tmpIdentifier);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue;
                _tmpDownloadOnEnqueue = _tmp_6 != 0;
                _result.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
                _result.setExtras(__converter.stringToExtras(_tmp_7));
                final int _tmpAutoRetryMaxAttempts;
                _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
                _result.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
                final int _tmpAutoRetryAttempts;
                _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
                _result.setAutoRetryAttempts(_tmpAutoRetryAttempts);
            } else {
                // No match is reported as null, not as an exception, so callers must check the
                // result before use.
                _result = null;
            }
            // Reached on both branches; the finally block still closes the cursor and releases the
            // statement afterwards.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Builds an IN query with one placeholder per list element, then maps every matching row. For
    // example, ids [3, 7, 9] give "SELECT * FROM requests WHERE _id IN (?,?,?)", with 3 bound to
    // slot 1, 7 to slot 2 and 9 to slot 3.
    @Override
    public List<DownloadRequest> getByIds(final List<Integer> ids) {
        // The SQL text is assembled at call time, because the number of placeholders depends on
        // the list size.
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM requests WHERE _id IN (");
        // ids must not be null. Its size sets both the placeholder count and the argument count,
        // so the two always agree.
        final int _inputSize = ids.size();
        // Appends _inputSize comma-separated question marks. For an empty list nothing is appended
        // and the IN list is empty, which SQLite accepts and which matches no rows.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The leading 0 counts arguments fixed in the SQL text; there are none besides the IN
        // list.
        final int _argCount = 0 + _inputSize;
        // A new SQL string per list size means the pooled query object is sized for exactly
        // _argCount bindings.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding follows the list's iteration order, and _argIndex advances after each element,
        // so element i lands in slot i + 1.
        for (Integer _item : ids) {
            // A null element binds NULL. Since _id IN (NULL) is never true, it adds no row to the
            // result.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNamespace = getColumnIndexOrThrow(_cursor, "_namespace");
            final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "_url");
            final int _cursorIndexOfFile = getColumnIndexOrThrow(_cursor, "_file");
            final int _cursorIndexOfGroup = getColumnIndexOrThrow(_cursor, "_group");
            final int _cursorIndexOfPriority = getColumnIndexOrThrow(_cursor, "_priority");
            final int _cursorIndexOfHeaders = getColumnIndexOrThrow(_cursor, "_headers");
            final int _cursorIndexOfWrittenBytes = getColumnIndexOrThrow(_cursor, "_written_bytes");
            final int _cursorIndexOfTotalBytes = getColumnIndexOrThrow(_cursor, "_total_bytes");
            final int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfError = getColumnIndexOrThrow(_cursor, "_error");
            final int _cursorIndexOfNetworkType = getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfCreated = getColumnIndexOrThrow(_cursor, "_created");
            final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfEnqueueAction = getColumnIndexOrThrow(_cursor, "_enqueue_action");
            final int _cursorIndexOfIdentifier = getColumnIndexOrThrow(_cursor, "_identifier");
            final int _cursorIndexOfDownloadOnEnqueue = getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
            final int _cursorIndexOfExtras = getColumnIndexOrThrow(_cursor, "_extras");
            final int _cursorIndexOfAutoRetryMaxAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
            final int _cursorIndexOfAutoRetryAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
            // Rows come back in SQLite's order, not in the order of ids. A duplicate id in the
            // list still matches its row only once.
            final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                // Named with a suffix because _item is already the loop variable of the binding
                // loop above.
                final DownloadRequest _item_1;
                _item_1 = new DownloadRequest();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpNamespace;
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
                _item_1.setNamespace(_tmpNamespace);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item_1.setUrl(_tmpUrl);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item_1.setFile(_tmpFile);
                final int _tmpGroup;
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
                _item_1.setGroup(_tmpGroup);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPriority);
                _item_1.setPriority(__converter.intToPriority(_tmp));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfHeaders);
                _item_1.setHeaders(__converter.stringToHeaders(_tmp_1));
                final long _tmpWrittenBytes;
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes);
                _item_1.setWrittenBytes(_tmpWrittenBytes);
                final long _tmpTotalBytes;
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                _item_1.setTotal(_tmpTotalBytes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
                final Status _tmpStatus;
                _tmpStatus = __converter.intToStatus(_tmp_2);
                _item_1.setStatus(_tmpStatus);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfError);
                _item_1.setError(__converter.intToError(_tmp_3));
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType);
                _item_1.setNetworkType(__converter.intToNetworkType(_tmp_4));
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _item_1.setCreated(_tmpCreated);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item_1.setTag(_tmpTag);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction);
                _item_1.setEnqueueAction(__converter.intToEnqueueAction(_tmp_5));
                final long _tmpIdentifier;
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
                _item_1.setIdentifier(_tmpIdentifier);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue;
                _tmpDownloadOnEnqueue = _tmp_6 != 0;
                _item_1.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfExtras);
                _item_1.setExtras(__converter.stringToExtras(_tmp_7));
                final int _tmpAutoRetryMaxAttempts;
                _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
                _item_1.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
                final int _tmpAutoRetryAttempts;
                _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
                _item_1.setAutoRetryAttempts(_tmpAutoRetryAttempts);
                // Only ids that exist in the table appear, so the result can be shorter than the
                // input list.
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns requests in groupId whose status is any of the given statuses. For example, group 4
    // with two statuses builds "SELECT * FROM requests WHERE _group = ? AND _status IN (?,?)",
    // with three arguments: 4 in slot 1 and the two status ints in slots 2 and 3.
    @Override
    public List<DownloadRequest> getByGroupAndStatuses(final int groupId, final List<Status> statuses) {
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        // The fixed group placeholder is written before the variable-length IN list, which fixes
        // the slot order used when binding.
        _stringBuilder.append("SELECT * FROM requests WHERE _group = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND _status IN (");
        // statuses must not be null. An empty list produces an empty IN list, so nothing matches
        // and the result is empty.
        final int _inputSize = statuses.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One fixed argument for the group plus one per status.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Slot 1 holds the group id, as a long.
        _statement.bindLong(_argIndex, groupId);
        // Status arguments start at slot 2 because slot 1 is already taken by the group id.
        _argIndex = 2;
        for (Status _item : statuses) {
            final int _tmp;
            // Each status is bound as its stored int, using the same mapping the adapters use when
            // writing rows.
            _tmp = __converter.statusToInt(_item);
            _statement.bindLong(_argIndex, _tmp);
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNamespace = getColumnIndexOrThrow(_cursor, "_namespace");
            final int _cursorIndexOfUrl = getColumnIndexOrThrow(_cursor, "_url");
            final int _cursorIndexOfFile = getColumnIndexOrThrow(_cursor, "_file");
            final int _cursorIndexOfGroup = getColumnIndexOrThrow(_cursor, "_group");
            final int _cursorIndexOfPriority = getColumnIndexOrThrow(_cursor, "_priority");
            final int _cursorIndexOfHeaders = getColumnIndexOrThrow(_cursor, "_headers");
            final int _cursorIndexOfWrittenBytes = getColumnIndexOrThrow(_cursor, "_written_bytes");
            final int _cursorIndexOfTotalBytes = getColumnIndexOrThrow(_cursor, "_total_bytes");
            final int _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "_status");
            final int _cursorIndexOfError = getColumnIndexOrThrow(_cursor, "_error");
            final int _cursorIndexOfNetworkType = getColumnIndexOrThrow(_cursor, "_network_type");
            final int _cursorIndexOfCreated = getColumnIndexOrThrow(_cursor, "_created");
            final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "_tag");
            final int _cursorIndexOfEnqueueAction = getColumnIndexOrThrow(_cursor, "_enqueue_action");
            final int _cursorIndexOfIdentifier = getColumnIndexOrThrow(_cursor, "_identifier");
            final int _cursorIndexOfDownloadOnEnqueue = getColumnIndexOrThrow(_cursor, "_download_on_enqueue");
            final int _cursorIndexOfExtras = getColumnIndexOrThrow(_cursor, "_extras");
            final int _cursorIndexOfAutoRetryMaxAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_max_attempts");
            final int _cursorIndexOfAutoRetryAttempts = getColumnIndexOrThrow(_cursor, "_auto_retry_attempts");
            // Rows arrive in no particular order, since the query has no ORDER BY.
            final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadRequest _item_1;
                _item_1 = new DownloadRequest();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpNamespace;
                _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace);
                _item_1.setNamespace(_tmpNamespace);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item_1.setUrl(_tmpUrl);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item_1.setFile(_tmpFile);
                final int _tmpGroup;
                _tmpGroup = _cursor.getInt(_cursorIndexOfGroup);
                _item_1.setGroup(_tmpGroup);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPriority);
                _item_1.setPriority(__converter.intToPriority(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfHeaders);
                _item_1.setHeaders(__converter.stringToHeaders(_tmp_2));
                final long _tmpWrittenBytes;
                _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes);
                _item_1.setWrittenBytes(_tmpWrittenBytes);
                final long _tmpTotalBytes;
                _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                _item_1.setTotal(_tmpTotalBytes);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
                final Status _tmpStatus;
                _tmpStatus = __converter.intToStatus(_tmp_3);
                _item_1.setStatus(_tmpStatus);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfError);
                _item_1.setError(__converter.intToError(_tmp_4));
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfNetworkType);
                _item_1.setNetworkType(__converter.intToNetworkType(_tmp_5));
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _item_1.setCreated(_tmpCreated);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                _item_1.setTag(_tmpTag);
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfEnqueueAction);
                _item_1.setEnqueueAction(__converter.intToEnqueueAction(_tmp_6));
                final long _tmpIdentifier;
                _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier);
                _item_1.setIdentifier(_tmpIdentifier);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue;
                _tmpDownloadOnEnqueue = _tmp_7 != 0;
                _item_1.setDownloadOnEnqueue(_tmpDownloadOnEnqueue);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfExtras);
                _item_1.setExtras(__converter.stringToExtras(_tmp_8));
                final int _tmpAutoRetryMaxAttempts;
                _tmpAutoRetryMaxAttempts = _cursor.getInt(_cursorIndexOfAutoRetryMaxAttempts);
                _item_1.setAutoRetryMaxAttempts(_tmpAutoRetryMaxAttempts);
                final int _tmpAutoRetryAttempts;
                _tmpAutoRetryAttempts = _cursor.getInt(_cursorIndexOfAutoRetryAttempts);
                _item_1.setAutoRetryAttempts(_tmpAutoRetryAttempts);
                // Each matching row is added once, even if the same status appears twice in the
                // argument list.
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists each distinct _group value in the table once, in no specified order. An empty table
    // gives an empty list.
    @Override
    public List<Integer> getGroupIds() {
        // DISTINCT collapses repeated groups, so for groups 1, 1 and 2 the result holds 1 and 2
        // only.
        final String _sql = "SELECT DISTINCT _group from requests";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            // The cursor has one column, so no name lookup is needed and index 0 is read directly.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // A NULL cell is added as a null Integer, so callers that unbox the elements must
                // handle it.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    // Non-null cells are read as ints and autoboxed.
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and then returns the query object to the pool, as the other reads
            // do.
            _cursor.close();
            _statement.release();
        }
    }
}
