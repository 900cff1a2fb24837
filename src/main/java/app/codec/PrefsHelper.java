/*
 * Wraps the SDK's shared preferences file with write helpers that report success as a boolean
 * instead of throwing.
 */
package app.codec;

import android.content.SharedPreferences;

import com.albevo.sdk.basic.utils.AppContext;

public class PrefsHelper {

    /**
     * Opened once at class load as mm_beauty_sdk with mode 0 (Context.MODE_PRIVATE), so AppContext
     * must already hold a context by then.
     */
    public static SharedPreferences preferences = AppContext.getContext().getSharedPreferences("mm_beauty_sdk", 0);

    public static boolean putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit writes synchronously and returns whether it succeeded. Any Throwable,
            // including one from edit, gives false.
            return editor.commit();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        } catch (Throwable e) {
            return false;
        }
    }
}
