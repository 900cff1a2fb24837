/*
 * Declares the Room operations on the account table: insert-or-replace of a whole row, delete by
 * uid, single-column updates keyed by uid, and a read of one row.
 */
package com.albevo.live.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.albevo.live.repository.db.local.AccountLocal;

@Dao
public interface AccountDao {

    @Query("DELETE FROM account WHERE uid = :uid")
    void deleteByUid(String uid);

    /**
     * uid is the primary key, so inserting an account with an existing uid replaces the whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAccount(AccountLocal account);

    /**
     * Updates match by uid; an unknown uid changes no rows and raises no error.
     */
    @Query("UPDATE account SET age = :age WHERE uid = :uid")
    void updateAge(String uid, int age);

    @Query("UPDATE account SET avatar = :avatar WHERE uid = :uid")
    void updateAvatar(String uid, String avatar);

    @Query("UPDATE account SET city = :city WHERE uid = :uid")
    void updateCity(String uid, String city);

    @Query("UPDATE account SET gender = :gender WHERE uid = :uid")
    void updateGender(String uid, String gender);

    @Query("UPDATE account SET name = :name WHERE uid = :uid")
    void updateName(String uid, String name);

    @Query("UPDATE account SET accessToken = :accessToken, refreshToken = :refreshToken WHERE uid = :uid")
    void updateTokens(String uid, String accessToken, String refreshToken);

    /**
     * Returns one row with no ORDER BY, so which row comes back is undefined when several exist;
     * returns null when the table is empty.
     */
    @Query("SELECT * FROM account LIMIT 1")
    AccountLocal getAccount();
}
