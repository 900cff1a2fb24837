/*
 * Stores, lists and clears rows of live_dynamic_lose_like_table, each pairing a uid with an
 * integer dynamicId, on the Room database passed to the constructor. The constructor prepares the
 * insert adapter and the table-wide delete once. Insert and clear each wrap their statement in a
 * transaction, and getLoseLikeDynamics acquires a pooled query per call and maps every matching
 * row to a new model.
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

import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LoseLikeDynamicDaoImpl implements LoseLikeDynamicDao {
    private final RoomDatabase __db;

    /**
     * Binds the id, dynamicId and uid of one model per insert; the compiled statement is reused
     * across calls.
     */
    private final EntityInsertionAdapter<LiveLoseLikeDynamicModel> __insertionAdapterOfLiveLoseLikeDynamicModel;

    /**
     * Reusable delete: acquire gives back the cached statement only when no other caller holds it,
     * so clearLoseLikeDynamics releases it in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearLoseLikeDynamics;

    public LoseLikeDynamicDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLiveLoseLikeDynamicModel = new EntityInsertionAdapter<LiveLoseLikeDynamicModel>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL so a fresh model is not stored under key 0; a
                // key conflict makes REPLACE remove the old row first.
                return "INSERT OR REPLACE INTO `live_dynamic_lose_like_table` (`id`,`dynamicId`,`uid`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LiveLoseLikeDynamicModel value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getDynamicId());
                if (value.getUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUid());
                }
            }
        };
        this.__preparedStmtOfClearLoseLikeDynamics = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from live_dynamic_lose_like_table";
            }
        };
    }

    @Override
    public void insertLoseLikeDynamic(LiveLoseLikeDynamicModel liveLoseLikeDynamicModel) {
        // Blocking call, so Room asserts that it is not running inside a coroutine transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLiveLoseLikeDynamicModel.insert(liveLoseLikeDynamicModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearLoseLikeDynamics() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLoseLikeDynamics.acquire();
        __db.beginTransaction();
        try {
            // Removes every row, for every uid.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearLoseLikeDynamics.release(_stmt);
        }
    }

    @Override
    public List<LiveLoseLikeDynamicModel> getLoseLikeDynamics(String uid) {
        final String _sql = "SELECT * FROM live_dynamic_lose_like_table WHERE uid = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null uid binds NULL; uid = NULL is never true, so the list comes back empty.
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDynamicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // Sized from the row count; no match gives an empty list, never null.
            final List<LiveLoseLikeDynamicModel> _result = new ArrayList<LiveLoseLikeDynamicModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LiveLoseLikeDynamicModel _item;
                _item = new LiveLoseLikeDynamicModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpDynamicId;
                // dynamicId is read with getInt though it was bound with bindLong.
                _tmpDynamicId = _cursor.getInt(_cursorIndexOfDynamicId);
                _item.setDynamicId(_tmpDynamicId);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on success and on exception, closing the cursor and returning the holder to the
            // pool.
            _cursor.close();
            _statement.release();
        }
    }
}
