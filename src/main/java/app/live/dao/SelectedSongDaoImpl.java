/*
 * Keeps a per-uid list of chosen songs in ktv_song_selected, each row holding a songId, a content
 * string, selectedTime and uid, on the Room database passed to the constructor. The constructor
 * builds the insert adapter and a delete-by-songId statement once. Insert and delete each run in
 * their own transaction, and getSelectedSongs acquires a pooled query per call. Listing is by uid,
 * newest selectedTime first, while deletion matches songId alone.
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

import com.albevo.sdk.basic.db.model.SelectedSongModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SelectedSongDaoImpl implements SelectedSongDao {
    private final RoomDatabase __db;

    /**
     * Binds the songId, content, selectedTime and uid of a model to the insert; the statement is
     * compiled once and reused.
     */
    private final EntityInsertionAdapter<SelectedSongModel> __insertionAdapterOfSelectedSongModel;

    /**
     * Reusable delete: acquire hands back the cached statement only when it is free, so
     * deleteSelectedSong releases it in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSelectedSong;

    public SelectedSongDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSelectedSongModel = new EntityInsertionAdapter<SelectedSongModel>(__db) {
            @Override
            public String createQuery() {
                // songId is bound as given, without nullif. When a key conflicts with a stored
                // one, REPLACE swaps the old row for the new one, which can refresh selectedTime
                // and move the song to the top of the list.
                return "INSERT OR REPLACE INTO `ktv_song_selected` (`songId`,`content`,`selectedTime`,`uid`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SelectedSongModel value) {
                // Nullable strings go through bindNull because bindString does not take null;
                // selectedTime is a primitive and is always bound.
                if (value.getSongId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSongId());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContent());
                }
                stmt.bindLong(3, value.getSelectedTime());
                if (value.getUid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUid());
                }
            }
        };
        this.__preparedStmtOfDeleteSelectedSong = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from ktv_song_selected WHERE songId = ?";
            }
        };
    }

    @Override
    public List<SelectedSongModel> getSelectedSongs(String uid) {
        // Example: selectedTime values of 300, 100 and 200 for one uid come back as 300, 200, 100;
        // rows of other uids are left out.
        final String _sql = "SELECT * FROM ktv_song_selected WHERE uid = ? order by selectedTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null uid binds NULL, and uid = NULL never matches, so the list is empty.
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfSelectedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedTime");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // Sized from the row count; no match yields an empty list, never null.
            final List<SelectedSongModel> _result = new ArrayList<SelectedSongModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SelectedSongModel _item;
                _item = new SelectedSongModel();
                final String _tmpSongId;
                _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
                _item.setSongId(_tmpSongId);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final long _tmpSelectedTime;
                _tmpSelectedTime = _cursor.getLong(_cursorIndexOfSelectedTime);
                _item.setSelectedTime(_tmpSelectedTime);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Always closes the cursor and returns the query holder to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertSelectedSong(SelectedSongModel selectedSongModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSelectedSongModel.insert(selectedSongModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSelectedSong(String songId) {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after endTransaction, in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectedSong.acquire();
        int _argIndex = 1;
        if (songId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, songId);
        }
        __db.beginTransaction();
        try {
            // Deletes every row with this songId, whatever its uid; a null songId matches none.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSelectedSong.release(_stmt);
        }
    }
}
