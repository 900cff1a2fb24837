/*
 * Saves rows of live_msg_number and looks them up by uidKey, each row holding curUid, toUid and
 * two counts, sendNumber and recNumber, on the Room database passed to the constructor. Writes go
 * through one insert adapter built in the constructor, each inside its own transaction. Reads
 * acquire a pooled query per call and return one model or null.
 */
package app.live.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.albevo.sdk.basic.db.model.LiveMsgNumberModel;

@SuppressWarnings("unchecked")
public final class MsgNumberDaoImpl implements MsgNumberDao {
    private final RoomDatabase __db;

    /**
     * Binds all five columns of a model; compiled once and reused for every insert.
     */
    private final EntityInsertionAdapter<LiveMsgNumberModel> __insertionAdapterOfLiveMsgNumberModel;

    public MsgNumberDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLiveMsgNumberModel = new EntityInsertionAdapter<LiveMsgNumberModel>(__db) {
            @Override
            public String createQuery() {
                // uidKey is bound as given, with no nullif, so the caller supplies the key. When
                // it conflicts with a stored key, REPLACE writes the whole row anew, so counts are
                // overwritten, not added: a caller changing one count reads the row, sets it and
                // inserts it back.
                return "INSERT OR REPLACE INTO `live_msg_number` (`uidKey`,`curUid`,`toUid`,`sendNumber`,`recNumber`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LiveMsgNumberModel value) {
                // The three string columns may be null and go through bindNull, since bindString
                // does not take null.
                if (value.getUidKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUidKey());
                }
                if (value.getCurUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCurUid());
                }
                if (value.getToUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getToUid());
                }
                // Counts are stored as longs and read back with getInt.
                stmt.bindLong(4, value.getSendNumber());
                stmt.bindLong(5, value.getRecNumber());
            }
        };
    }

    @Override
    public void insertMsgNumber(LiveMsgNumberModel liveMsgNumberModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // Commits through setTransactionSuccessful; an exception skips it and endTransaction rolls
        // back.
        try {
            __insertionAdapterOfLiveMsgNumberModel.insert(liveMsgNumberModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveMsgNumberModel getMsgNumberByKey(String key) {
        // limit 1 keeps at most one row even if several share the key.
        final String _sql = "select * from live_msg_number where uidKey= ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL; uidKey = NULL is never true, so the result is null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUidKey = CursorUtil.getColumnIndexOrThrow(_cursor, "uidKey");
            final int _cursorIndexOfCurUid = CursorUtil.getColumnIndexOrThrow(_cursor, "curUid");
            final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
            final int _cursorIndexOfSendNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sendNumber");
            final int _cursorIndexOfRecNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recNumber");
            final LiveMsgNumberModel _result;
            // moveToFirst is false when nothing matched, and the method then returns null rather
            // than an empty model.
            if(_cursor.moveToFirst()) {
                _result = new LiveMsgNumberModel();
                final String _tmpUidKey;
                _tmpUidKey = _cursor.getString(_cursorIndexOfUidKey);
                _result.setUidKey(_tmpUidKey);
                final String _tmpCurUid;
                _tmpCurUid = _cursor.getString(_cursorIndexOfCurUid);
                _result.setCurUid(_tmpCurUid);
                final String _tmpToUid;
                _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
                _result.setToUid(_tmpToUid);
                final int _tmpSendNumber;
                _tmpSendNumber = _cursor.getInt(_cursorIndexOfSendNumber);
                _result.setSendNumber(_tmpSendNumber);
                final int _tmpRecNumber;
                _tmpRecNumber = _cursor.getInt(_cursorIndexOfRecNumber);
                _result.setRecNumber(_tmpRecNumber);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Frees the cursor and returns the query holder to the pool on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
