/*
 * Records and lists rows of live_comment_lose_like_table, each pairing a uid with a dynamicId and
 * commentId, and can wipe the whole table, on the Room database given to the constructor. The
 * insert adapter and the clearing statement are built once in the constructor and reused. Each
 * write runs in its own transaction, and getLoseLikeComments acquires a pooled query per call.
 * Reads filter by both uid and dynamicId, while clearing takes no filter.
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

import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LoseLikeCommentDaoImpl implements LoseLikeCommentDao {
    private final RoomDatabase __db;

    /**
     * Maps a model's id, dynamicId, commentId and uid onto the four insert placeholders; the
     * statement is compiled once and reused.
     */
    private final EntityInsertionAdapter<LiveLoseLikeCommentModel> __insertionAdapterOfLiveLoseLikeCommentModel;

    private final SharedSQLiteStatement __preparedStmtOfClearLoseLikeComments;

    public LoseLikeCommentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLiveLoseLikeCommentModel = new EntityInsertionAdapter<LiveLoseLikeCommentModel>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so new models are not written under key 0; a
                // conflicting key makes REPLACE swap the old row out.
                return "INSERT OR REPLACE INTO `live_comment_lose_like_table` (`id`,`dynamicId`,`commentId`,`uid`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LiveLoseLikeCommentModel value) {
                stmt.bindLong(1, value.getId());
                // dynamicId and commentId are written as longs here but read back with getInt.
                stmt.bindLong(2, value.getDynamicId());
                stmt.bindLong(3, value.getCommentId());
                // Only uid can be null; bindString does not take null, so a null uid goes through
                // bindNull.
                if (value.getUid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUid());
                }
            }
        };
        this.__preparedStmtOfClearLoseLikeComments = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from live_comment_lose_like_table";
            }
        };
    }

    @Override
    public List<LiveLoseLikeCommentModel> getLoseLikeComments(String uid, int dynamicId) {
        final String _sql = "SELECT * FROM live_comment_lose_like_table WHERE uid = ?  and  dynamicId = ? ";
        // Pooled holder for two arguments, returned by release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null uid binds NULL, and uid = NULL matches nothing, so the result is an empty list.
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, dynamicId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDynamicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicId");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // Sized from the row count; a query with no match returns this empty list, never null.
            final List<LiveLoseLikeCommentModel> _result = new ArrayList<LiveLoseLikeCommentModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LiveLoseLikeCommentModel _item;
                _item = new LiveLoseLikeCommentModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpDynamicId;
                _tmpDynamicId = _cursor.getInt(_cursorIndexOfDynamicId);
                _item.setDynamicId(_tmpDynamicId);
                final int _tmpCommentId;
                _tmpCommentId = _cursor.getInt(_cursorIndexOfCommentId);
                _item.setCommentId(_tmpCommentId);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the holder even if a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearLoseLikeComments() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLoseLikeComments.acquire();
        __db.beginTransaction();
        try {
            // Deletes every row in the table, for all uids and dynamicIds.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearLoseLikeComments.release(_stmt);
        }
    }

    @Override
    public void insertLoseLikeComment(LiveLoseLikeCommentModel liveLoseLikeCommentModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
            __insertionAdapterOfLiveLoseLikeCommentModel.insert(liveLoseLikeCommentModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
