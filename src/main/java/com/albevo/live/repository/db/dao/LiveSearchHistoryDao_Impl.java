/*
 * Reads and writes LiveSearchHistoryLocal rows. insert binds key, link and lastTime into a
 * reusable INSERT OR REPLACE, and clearHistory runs a shared DELETE with no arguments. getAll
 * turns the sorted cursor into a list. Each write opens and commits its own transaction, and every
 * method fails fast inside a suspending transaction.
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

import com.albevo.live.repository.db.local.LiveSearchHistoryLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveSearchHistoryDao in the shape Room generates, over the `LiveSearchHistoryLocal` table.
 */
public final class LiveSearchHistoryDao_Impl implements LiveSearchHistoryDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<LiveSearchHistoryLocal> insertAdapter;
    private final SharedSQLiteStatement clearStatement;

    public LiveSearchHistoryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LiveSearchHistoryLocal>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LiveSearchHistoryLocal` (`key`,`link`,`lastTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LiveSearchHistoryLocal history) {
                // key and link may be null and are then bound as NULL; lastTime is always bound as
                // a number.
                if (history.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, history.getKey());
                }
                if (history.getLink() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, history.getLink());
                }
                statement.bindLong(3, history.getLastTime());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LiveSearchHistoryLocal";
            }
        };
    }

    @Override
    public List<LiveSearchHistoryLocal> getAll() {
        // The database does the sorting, and the loop keeps cursor order. For example, lastTime
        // values 100, 300 and 200 come back as 300, 200, 100.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM LiveSearchHistoryLocal ORDER BY lastTime DESC", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indexes are looked up by column name, so the column order of the SELECT * result
            // does not matter; a missing column throws.
            int key = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int lastTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastTime");
            int link = CursorUtil.getColumnIndexOrThrow(cursor, "link");
            // Capacity comes from the row count; no rows give an empty list.
            List<LiveSearchHistoryLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                LiveSearchHistoryLocal history = new LiveSearchHistoryLocal();
                history.setKey(cursor.getString(key));
                history.setLastTime(cursor.getLong(lastTime));
                history.setLink(cursor.getString(link));
                list.add(history);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(LiveSearchHistoryLocal history) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Under OR REPLACE, a row that clashes with a stored one on a unique key replaces it
            // instead of failing.
            insertAdapter.insert(history);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearHistory() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so it goes
        // back to clearStatement even when the delete throws.
        SupportSQLiteStatement statement = clearStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(statement);
        }
    }
}
