/*
 * Records search keys with their lastTime in live_song_search, lists the ten latest and can erase
 * them all, on the Room database passed to the constructor. The insert adapter and the clearing
 * statement are built once in the constructor and reused. Both writes run in their own
 * transaction, and getAll acquires a pooled query per call.
 */
package app.live.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.albevo.sdk.basic.db.model.LiveSongSearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SongSearchHistoryDaoImpl implements SongSearchDao {
    private final RoomDatabase __db;

    /**
     * Binds the key and lastTime of one model; compiled once and reused.
     */
    private final EntityInsertionAdapter<LiveSongSearchHistoryModel> __insertionAdapterOfLiveSongSearchHistoryModel;

    private final SharedSQLiteStatement __preparedStmtOfClearHistory;

    public SongSearchHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLiveSongSearchHistoryModel = new EntityInsertionAdapter<LiveSongSearchHistoryModel>(__db) {
            @Override
            public String createQuery() {
                // key is bound as given. If it conflicts with a stored key, REPLACE drops the old
                // row, so searching a term again with a newer lastTime moves it up rather than
                // adding a second entry.
                return "INSERT OR REPLACE INTO `live_song_search` (`key`,`lastTime`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LiveSongSearchHistoryModel value) {
                // A null key is bound with bindNull, since bindString does not accept null.
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                stmt.bindLong(2, value.getLastTime());
            }
        };
        this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from live_song_search";
            }
        };
    }

    @Override
    public void insertSearchHistory(LiveSongSearchHistoryModel historyModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLiveSongSearchHistoryModel.insert(historyModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearHistory() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
        __db.beginTransaction();
        try {
            // Deletes every row; there is no per-user filter.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearHistory.release(_stmt);
        }
    }

    @Override
    public List<LiveSongSearchHistoryModel> getAll() {
        // Takes no arguments and reads across all rows. Example: with 12 rows, the 10 with the
        // largest lastTime come back, newest first, and the 2 oldest are left out but stay stored.
        final String _sql = "select * from live_song_search order by lastTime desc limit 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
            // Sized from the row count, so an empty table gives an empty list.
            final List<LiveSongSearchHistoryModel> _result = new ArrayList<LiveSongSearchHistoryModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LiveSongSearchHistoryModel _item;
                _item = new LiveSongSearchHistoryModel();
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _item.setKey(_tmpKey);
                final long _tmpLastTime;
                _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
                _item.setLastTime(_tmpLastTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the zero-argument holder to the pool on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
