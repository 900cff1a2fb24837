/*
 * Runs the music-list statements directly against the database. Writes go through one reusable
 * insert adapter and one shared delete statement, each wrapped in its own transaction. Reads
 * acquire a pooled query, walk the cursor and return the query to the pool. Every row maps field
 * for field onto LiveMusicListItemLocal. None of the methods may run inside a suspending
 * transaction.
 */
package com.albevo.live.repository.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.albevo.live.repository.db.local.LiveMusicListItemLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveMusicListDao in the shape Room generates, over the `live_music_list` table.
 */
public final class LiveMusicListDao_Impl implements LiveMusicListDao {
    private final RoomDatabase database;
    /**
     * Reused by both insert and insertAll; the list form binds and runs the same statement once
     * per item.
     */
    private final EntityInsertionAdapter<LiveMusicListItemLocal> insertAdapter;
    /**
     * Holds the compiled DELETE so repeated deletes reuse it. Each acquire is paired with a
     * release in deleteByCode's finally block.
     */
    private final SharedSQLiteStatement deleteByCode;

    public LiveMusicListDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LiveMusicListItemLocal>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `live_music_list` (`code`,`name`,`url`,`path`,`local`,`duration`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LiveMusicListItemLocal item) {
                bindString(statement, 1, item.getCode());
                bindString(statement, 2, item.getName());
                bindString(statement, 3, item.getUrl());
                bindString(statement, 4, item.getPath());
                // true is stored as 1 and false as 0; getAll reads any non-zero value back as
                // true.
                statement.bindLong(5, item.isLocal() ? 1 : 0);
                statement.bindLong(6, item.getDuration());
            }
        };
        this.deleteByCode = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_music_list WHERE code = ?";
            }
        };
    }

    @Override
    public String findCodeByCode(String code) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT code FROM live_music_list WHERE code = ?", 1);
        if (code == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, code);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Returns null when there is no matching row or the stored code is NULL. Otherwise the
            // value equals the argument, because the query filters on it, so the result only tells
            // whether the code is saved. For example, "abc" when saved returns "abc", and when not
            // saved returns null.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteByCode(String code) {
        database.assertNotSuspendingTransaction();
        // The argument is bound before the transaction opens. The release in finally returns the
        // statement even when the delete throws.
        SupportSQLiteStatement statement = deleteByCode.acquire();
        bindString(statement, 1, code);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByCode.release(statement);
        }
    }

    @Override
    public void insertAll(List<LiveMusicListItemLocal> items) {
        database.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so a failure on any item rolls back every item of
        // the call.
        database.beginTransaction();
        try {
            insertAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(LiveMusicListItemLocal item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<LiveMusicListItemLocal> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_music_list", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column indexes are resolved by name once, before the loop, and reused for every row;
            // a missing column throws.
            int code = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int path = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int local = CursorUtil.getColumnIndexOrThrow(cursor, "local");
            int duration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            // Sized to the row count up front; an empty table yields an empty list, never null.
            List<LiveMusicListItemLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                LiveMusicListItemLocal item = new LiveMusicListItemLocal();
                item.setCode(cursor.getString(code));
                item.setName(cursor.getString(name));
                item.setUrl(cursor.getString(url));
                item.setPath(cursor.getString(path));
                item.setLocal(cursor.getInt(local) != 0);
                item.setDuration(cursor.getLong(duration));
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * bindString takes only non-null text, so null name, url or path values go through bindNull.
     */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
