/*
 * Saves, finds and deletes rows of live_dynamic_draft_table, each holding a dynamicId, uid,
 * content, imagesResources string and createTime, on the Room database passed to the constructor.
 * The constructor compiles one insert adapter and two delete statements once. Every write then
 * runs its statement inside its own transaction and hands the statement back afterwards, while the
 * single query acquires a fresh pooled argument holder per call. getDraftByUid reads back at most
 * one row, the one with the largest createTime for the uid, so the createTime set at insert
 * decides which draft a later read sees.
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

import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel;

@SuppressWarnings("unchecked")
public final class LiveDynamicActionDaoImpl implements DynamicDraftDao {
    /**
     * Database that every statement here is compiled against and that every transaction begins and
     * ends on.
     */
    private final RoomDatabase __db;

    /**
     * Holds the insert SQL and the mapping from a model's getters to its six placeholders; insert
     * compiles the statement once and reuses it.
     */
    private final EntityInsertionAdapter<LiveDynamicActionRoomModel> __insertionAdapterOfLiveDynamicActionRoomModel;

    /**
     * Shared delete statement: acquire hands back the cached statement only while no other caller
     * holds it, so each use pairs acquire with release in a finally block; the uid statement below
     * follows the same pattern.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDraftByDynamicId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteDraftsByUid;

    public LiveDynamicActionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLiveDynamicActionRoomModel = new EntityInsertionAdapter<LiveDynamicActionRoomModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so a model that was never saved is not
                // stored under key 0; a key that conflicts with an existing row makes REPLACE
                // delete that row first.
                return "INSERT OR REPLACE INTO `live_dynamic_draft_table` (`id`,`dynamicId`,`uid`,`content`,`imagesResources`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LiveDynamicActionRoomModel value) {
                stmt.bindLong(1, value.getId());
                // Nullable strings go through bindNull because bindString does not accept null;
                // the same check repeats for uid, content and imagesResources.
                if (value.getDynamicId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDynamicId());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUid());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                if (value.getImagesResources() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImagesResources());
                }
                // createTime is the value getDraftByUid ranks by, so two drafts of one uid with
                // the same createTime tie there.
                stmt.bindLong(6, value.getCreateTime());
            }
        };
        this.__preparedStmtOfDeleteDraftByDynamicId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from live_dynamic_draft_table WHERE dynamicId = ?";
            }
        };
        this.__preparedStmtOfDeleteDraftsByUid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from live_dynamic_draft_table WHERE uid = ?";
            }
        };
    }

    @Override
    public void insertDraft(LiveDynamicActionRoomModel liveDynamicActionRoomModel) {
        // Room's check that this blocking call is not made inside a coroutine transaction, which
        // it could not take part in.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLiveDynamicActionRoomModel.insert(liveDynamicActionRoomModel);
            // Marks the transaction to commit; if insert throws first, endTransaction in finally
            // rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveDynamicActionRoomModel getDraftByUid(String uid) {
        // The MAX(createTime) subquery is filtered by uid, so this returns the newest draft owned
        // by the uid.
        final String _sql = "SELECT * FROM live_dynamic_draft_table WHERE uid = ? and createTime = (select MAX(createTime) from  live_dynamic_draft_table WHERE uid = ?)";
        // Both placeholders are bound to the same uid. A null uid is bound as NULL, and uid = NULL
        // is never true in SQL, so a null uid always yields null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query with no in-memory copy of the cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once before reading; a missing column throws instead
            // of reading the wrong one.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDynamicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfImagesResources = CursorUtil.getColumnIndexOrThrow(_cursor, "imagesResources");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final LiveDynamicActionRoomModel _result;
            // Only the first row is read. Example: drafts of uid a with createTime 100 and 200
            // give the 200 row; two rows at 200 both match, and the query fixes no order between
            // them; no rows give null.
            if(_cursor.moveToFirst()) {
                _result = new LiveDynamicActionRoomModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpDynamicId;
                _tmpDynamicId = _cursor.getString(_cursorIndexOfDynamicId);
                _result.setDynamicId(_tmpDynamicId);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _result.setContent(_tmpContent);
                final String _tmpImagesResources;
                _tmpImagesResources = _cursor.getString(_cursorIndexOfImagesResources);
                _result.setImagesResources(_tmpImagesResources);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the query holder goes
            // back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteDraftByDynamicId(String dynamicId) {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released only after endTransaction, in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftByDynamicId.acquire();
        int _argIndex = 1;
        // A null dynamicId binds NULL, which matches no row, so nothing is deleted.
        if (dynamicId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, dynamicId);
        }
        __db.beginTransaction();
        try {
            // Removes every row with that dynamicId, whichever uid owns it.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDraftByDynamicId.release(_stmt);
        }
    }

    @Override
    public void deleteDraftsByUid(String uid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftsByUid.acquire();
        int _argIndex = 1;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
            // Removes all drafts of the uid; a null uid matches no row.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDraftsByUid.release(_stmt);
        }
    }
}
