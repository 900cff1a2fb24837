/*
 * Same structure as the live search history DAO, without the link column. insert binds key and
 * lastTime into a reusable INSERT OR REPLACE, and clearHistory runs a shared DELETE with no
 * arguments. getAll copies the sorted cursor into a list. Each write commits in its own
 * transaction, and every call fails fast inside a suspending transaction.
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

import com.albevo.live.repository.db.local.SearchHistoryLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchHistoryDao in the shape Room generates, over the `SearchHistoryLocal` table.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SearchHistoryLocal> insertAdapter;
    /**
     * Compiled once and shared; clearHistory pairs every acquire with a release in its finally
     * block.
     */
    private final SharedSQLiteStatement clearStatement;

    public SearchHistoryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<SearchHistoryLocal>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SearchHistoryLocal` (`key`,`lastTime`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SearchHistoryLocal history) {
                // A null key is bound as NULL; lastTime always goes in as a long.
                if (history.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, history.getKey());
                }
                statement.bindLong(2, history.getLastTime());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SearchHistoryLocal";
            }
        };
    }

    @Override
    public List<SearchHistoryLocal> getAll() {
        // Order comes from the SQL and the loop keeps it. For example, lastTime values 5, 9 and 7
        // are returned as 9, 7, 5.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SearchHistoryLocal ORDER BY lastTime DESC", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Indexes are resolved by name once, before the loop, and reused for every row; a
            // missing column throws.
            int key = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int lastTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastTime");
            List<SearchHistoryLocal> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SearchHistoryLocal history = new SearchHistoryLocal();
                history.setKey(cursor.getString(key));
                history.setLastTime(cursor.getLong(lastTime));
                list.add(history);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(SearchHistoryLocal history) {
        database.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        database.beginTransaction();
        try {
            insertAdapter.insert(history);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearHistory() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction opens; the release in finally returns the statement even
        // if the delete fails.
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
