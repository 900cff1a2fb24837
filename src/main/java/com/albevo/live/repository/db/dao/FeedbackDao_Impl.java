/*
 * Maps FeedbackLocal objects to and from the feedback table. insert runs a prebuilt INSERT OR
 * REPLACE in its own transaction. findByCategory runs a pooled query and rebuilds one object from
 * the first row. Reasons pass through ReasonConverter in both directions, and the nested config is
 * flattened into three nullable columns on write.
 */
package com.albevo.live.repository.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.albevo.live.repository.db.local.FeedbackLocal;

/**
 * FeedbackDao in the shape Room generates, over the `feedback` table; the reasons are one JSON
 * column through ReasonConverter and the config is embedded as the config_* columns.
 */
public final class FeedbackDao_Impl implements FeedbackDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<FeedbackLocal> insertAdapter;

    public FeedbackDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<FeedbackLocal>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `feedback` (`category`,`reasons`,`config_link`,`config_number`,`config_text`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FeedbackLocal feedback) {
                // The bind order must match the column list in createQuery: category is 1, reasons
                // 2, then link, number and text are 3 to 5.
                bindString(statement, 1, feedback.getCategory());
                bindString(statement, 2, ReasonConverter.fromReasons(feedback.getReasons()));
                FeedbackLocal.FeedbackConfig config = feedback.getConfig();
                // A null config writes all three config columns as NULL, which is exactly the
                // state findByCategory reads back as a null config.
                bindString(statement, 3, config == null ? null : config.getLink());
                bindString(statement, 4, config == null ? null : config.getNumber());
                bindString(statement, 5, config == null ? null : config.getText());
            }
        };
    }

    @Override
    public FeedbackLocal findByCategory(String category) {
        // Acquires a pooled query with one argument slot. It goes back to the pool through release
        // in the finally block, after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM feedback WHERE category = ? LIMIT 1", 1);
        // A null category is bound as NULL. Since category = NULL is never true in SQL, the lookup
        // then finds no row and returns null.
        if (category == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, category);
        }
        // Fails fast when called inside a suspending transaction, so this blocking read never runs
        // there.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            FeedbackLocal feedback = new FeedbackLocal();
            feedback.setCategory(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "category")));
            feedback.setReasons(ReasonConverter.toReasons(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "reasons"))));
            int link = CursorUtil.getColumnIndexOrThrow(cursor, "config_link");
            int number = CursorUtil.getColumnIndexOrThrow(cursor, "config_number");
            int text = CursorUtil.getColumnIndexOrThrow(cursor, "config_text");
            // As with @Embedded, the config stays null when all of its columns are null.
            if (!cursor.isNull(link) || !cursor.isNull(number) || !cursor.isNull(text)) {
                // Example: link and text NULL with number set still yield a config, holding only
                // number. A config written with all three fields null comes back as a null config.
                FeedbackLocal.FeedbackConfig config = new FeedbackLocal.FeedbackConfig();
                config.setLink(cursor.getString(link));
                config.setNumber(cursor.getString(number));
                config.setText(cursor.getString(text));
                feedback.setConfig(config);
            }
            return feedback;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(FeedbackLocal feedback) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(feedback);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Routes null to bindNull, because bindString takes only non-null text.
     */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
