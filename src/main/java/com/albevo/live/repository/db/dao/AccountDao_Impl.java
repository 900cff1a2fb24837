/*
 * Implements AccountDao on RoomDatabase with prepared statements. The constructor builds one
 * insert adapter and one SharedSQLiteStatement for each write query. Each write method passes its
 * arguments to execute, which binds them in order, runs the statement inside a transaction and
 * returns it to the pool. getAccount runs a pooled read query and maps the first cursor row onto
 * AccountLocal, column by column.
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

import com.albevo.live.repository.db.local.AccountLocal;

/**
 * AccountDao in the shape Room generates, over the `account` table.
 */
public final class AccountDao_Impl implements AccountDao {
    private final RoomDatabase database;
    /**
     * Binds an AccountLocal into the INSERT OR REPLACE statement; the column order in createQuery
     * must match the bind indices.
     */
    private final EntityInsertionAdapter<AccountLocal> insertAdapter;
    private final SharedSQLiteStatement deleteByUid;
    private final SharedSQLiteStatement updateAge;
    private final SharedSQLiteStatement updateAvatar;
    private final SharedSQLiteStatement updateCity;
    private final SharedSQLiteStatement updateGender;
    private final SharedSQLiteStatement updateName;
    private final SharedSQLiteStatement updateTokens;

    public AccountDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<AccountLocal>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `account` (`uid`,`name`,`avatar`,`gender`,`city`,`age`,`accessToken`,`refreshToken`,`lzOpenId`,`birthday`,`mobile`,`registerTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AccountLocal account) {
                bindString(statement, 1, account.getUid());
                bindString(statement, 2, account.getName());
                bindString(statement, 3, account.getAvatar());
                bindString(statement, 4, account.getGender());
                bindString(statement, 5, account.getCity());
                statement.bindLong(6, account.getAge());
                bindString(statement, 7, account.getAccessToken());
                bindString(statement, 8, account.getRefreshToken());
                bindString(statement, 9, account.getLzOpenId());
                bindString(statement, 10, account.getBirthday());
                bindString(statement, 11, account.getMobile());
                statement.bindLong(12, account.getRegisterTime());
            }
        };
        // Each shared statement is compiled once and reused; the order of the ? marks here sets
        // the argument order execute expects.
        this.deleteByUid = statement(database, "DELETE FROM account WHERE uid = ?");
        this.updateAge = statement(database, "UPDATE account SET age = ? WHERE uid = ?");
        this.updateAvatar = statement(database, "UPDATE account SET avatar = ? WHERE uid = ?");
        this.updateCity = statement(database, "UPDATE account SET city = ? WHERE uid = ?");
        this.updateGender = statement(database, "UPDATE account SET gender = ? WHERE uid = ?");
        this.updateName = statement(database, "UPDATE account SET name = ? WHERE uid = ?");
        this.updateTokens = statement(database, "UPDATE account SET accessToken = ?, refreshToken = ? WHERE uid = ?");
    }

    @Override
    public void deleteByUid(String uid) {
        execute(deleteByUid, uid);
    }

    @Override
    public void insertAccount(AccountLocal account) {
        // Room's guard against use inside a suspending transaction; the insert is then wrapped so
        // it commits as one unit.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(account);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAge(String uid, int age) {
        // Widened to long because execute treats only Long as a number; a boxed Integer would hit
        // the String cast and throw.
        execute(updateAge, (long) age, uid);
    }

    @Override
    public void updateAvatar(String uid, String avatar) {
        execute(updateAvatar, avatar, uid);
    }

    @Override
    public void updateCity(String uid, String city) {
        execute(updateCity, city, uid);
    }

    @Override
    public void updateGender(String uid, String gender) {
        execute(updateGender, gender, uid);
    }

    @Override
    public void updateName(String uid, String name) {
        execute(updateName, name, uid);
    }

    @Override
    public void updateTokens(String uid, String accessToken, String refreshToken) {
        // Bound in order, accessToken to 1, refreshToken to 2 and uid to 3, matching the
        // statement's placeholders.
        execute(updateTokens, accessToken, refreshToken, uid);
    }

    @Override
    public AccountLocal getAccount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM account LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        // The cursor is not copied, and no cancellation signal is given.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AccountLocal account = new AccountLocal();
            // Columns are found by name, so a column missing from the table throws instead of
            // reading the wrong value.
            account.setUid(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid")));
            account.setName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")));
            account.setAvatar(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "avatar")));
            account.setGender(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "gender")));
            account.setCity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "city")));
            account.setAge(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "age")));
            account.setAccessToken(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "accessToken")));
            account.setRefreshToken(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken")));
            account.setLzOpenId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "lzOpenId")));
            account.setBirthday(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "birthday")));
            account.setMobile(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "mobile")));
            account.setRegisterTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "registerTime")));
            return account;
        } finally {
            // Closes the cursor and returns the query to Room's pool even when the mapping throws.
            cursor.close();
            query.release();
        }
    }

    private static SharedSQLiteStatement statement(RoomDatabase database, String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * Arguments bind to positions 1, 2, 3 in the order given; a Long binds as a number, and
     * anything else is cast to String.
     */
    private void execute(SharedSQLiteStatement shared, Object... args) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Long) {
                statement.bindLong(i + 1, (Long) args[i]);
            } else {
                bindString(statement, i + 1, (String) args[i]);
            }
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; the statement is
            // released either way, so it can be reused.
            database.endTransaction();
            shared.release(statement);
        }
    }

    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        // Null fields are bound as SQL NULL instead of being passed to bindString.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
