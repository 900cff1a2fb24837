/*
 * Gives one lazily built Database whose AccountDao keeps account fields and cache entries as flat
 * keys in one private preferences file. The first getDatabase builds the DAO from AppContext, so
 * that context must be set before then. Every write uses apply(), which updates memory at once and
 * writes to disk in the background.
 */
package app.live.base.data.local.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.albevo.sdk.basic.utils.AppContext;

/**
 * 本地存储入口：getDatabase().getAccountDao() 是账号存储，按 uid 记下账号资料与登出标记，
 * 保存在应用私有的 SharedPreferences 文件里。
 */
public final class StorageCenter {

    private static final String ACCOUNT_STORE = "account_store";

    private static final class Holder {
        static final StorageCenter INSTANCE = new StorageCenter();
    }

    private Database database;

    private StorageCenter() {
    }

    public static StorageCenter getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized Database getDatabase() {
        // synchronized, so two threads calling this for the first time at once still share one
        // Database.
        if (database == null) {
            Context context = AppContext.getContext();
            database = new Database(new AccountDao(context.getSharedPreferences(ACCOUNT_STORE, Context.MODE_PRIVATE)));
        }
        return database;
    }

    public static final class Database {
        private final AccountDao accountDao;

        Database(AccountDao accountDao) {
            this.accountDao = accountDao;
        }

        public AccountDao getAccountDao() {
            return accountDao;
        }
    }

    /**
     * 账号存储：用户记录的键为 "user.&lt;uid&gt;.&lt;字段&gt;"，缓存项的键为 "cache.&lt;名称&gt;"。
     */
    public static final class AccountDao {
        private static final String USER = "user.";
        private static final String CACHE = "cache.";

        private final SharedPreferences prefs;

        AccountDao(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** 删除名为 key 的缓存项 */
        public void removeCacheEntry(String key) {
            prefs.edit().remove(CACHE + key).apply();
        }

        /** 删除 uid 的账号记录 */
        public void deleteAccount(String uid) {
            // The trailing dot keeps uids apart: deleting uid "12" removes "user.12.nickname" but
            // not "user.123.nickname".
            String prefix = USER + uid + ".";
            SharedPreferences.Editor editor = prefs.edit();
            // getAll() returns a snapshot, so removing keys through the editor while looping is
            // fine, and all removals land in one apply.
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith(prefix)) {
                    editor.remove(key);
                }
            }
            editor.apply();
        }

        /** 清空全部存储 */
        public void clearAll() {
            // Also removes cache entries and logout marks, not only account fields.
            prefs.edit().clear().apply();
        }

        /** 把 uid 的账号记为已登出，记录保留 */
        public void markLogout(String uid) {
            // Only adds the flag under the uid's "logout" field. The other fields stay, so
            // deleteAccount is what actually erases the uid.
            prefs.edit().putBoolean(key(uid, "logout"), true).apply();
        }

        public void updateGender(String uid, int gender) {
            // Gender is kept as an int while the other fields are strings, so reading it back as a
            // string would throw ClassCastException.
            prefs.edit().putInt(key(uid, "gender"), gender).apply();
        }

        public void updateNickname(String uid, String nickname) {
            putString(uid, "nickname", nickname);
        }

        public void updateAvatar(String uid, String avatar) {
            putString(uid, "avatar", avatar);
        }

        public void updateSignature(String uid, String signature) {
            putString(uid, "signature", signature);
        }

        public void updateLocation(String uid, String location) {
            putString(uid, "location", location);
        }

        private void putString(String uid, String field, String value) {
            prefs.edit().putString(key(uid, field), value).apply();
        }

        private static String key(String uid, String field) {
            return USER + uid + "." + field;
        }
    }
}
