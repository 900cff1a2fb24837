/*
 * Stores the last measured keyboard height, in pixels, in private SharedPreferences. PanelSwitcher
 * saves it while the keyboard is up. getKeyboardHeight returns the saved value, or a 260 dp
 * default converted to pixels until a height has been saved.
 */
package com.albevo.sdk.app.widget.panelswitch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the height the soft keyboard last had, so a panel can take the same space before the
 * keyboard has ever been measured.
 */
public class PanelHeightUtils {

    private static final String PREFERENCE_NAME = "panel_switch";

    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    private static final float DEFAULT_KEYBOARD_HEIGHT_DP = 260f;

    public static int getKeyboardHeight(Context context) {
        // With density 3 the default is 780 px; once a height is saved, the saved value wins.
        int defaultHeight = (int) (DEFAULT_KEYBOARD_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        return preferences(context).getInt(KEY_KEYBOARD_HEIGHT, defaultHeight);
    }

    static void saveKeyboardHeight(Context context, int height) {
        // apply writes in the background, so saving on every layout pass does not block the UI
        // thread.
        preferences(context).edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
