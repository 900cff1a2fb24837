/*
 * Colours the status bar and picks light or dark status bar icons from the colour's brightness, or
 * forces white icons once after creation for screens that override isWhiteStateTextColor. Both
 * paths edit the same light-status-bar bit of the decor view, so a later setStatusBarColor call
 * can undo the white choice.
 */
package com.albevo.sdk.app.uicore;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity that colours the status bar; on a light colour the status bar icons turn dark so
 * they stay readable.
 */
public abstract class StatusBarActivity extends AppCompatActivity {

    /**
     * Screens with a dark top return true to keep the status bar text and icons white.
     */
    public boolean isWhiteStateTextColor() {
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isWhiteStateTextColor()) {
            View decorView = getWindow().getDecorView();
            // Clears only the light-status-bar bit and leaves the other system UI flags as they
            // are.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLightColor(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        // A weighted sum of the channels, each 0 to 255, with weights adding to 1 and alpha
        // ignored; e.g. white gives 255 and counts as light, while pure red gives about 76 and
        // counts as dark.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }
}
