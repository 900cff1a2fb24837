/*
 * Keeps the signed-in user's settings in the private "user_config" preferences, and clear empties
 * that file in the background through apply.
 */
package com.albevo.player;

import android.content.Context;

/**
 * Local settings kept for the signed-in user.
 */
public class UserConfig {

    private static final String PREFS_NAME = "user_config";

    /** Drops the user's local settings (after a logout). */
    public static void clear(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
