/*
 * Reads the screen width in pixels from the application context, and rescales one activity's
 * display metrics so that layouts sized in dp against a fixed design width fill the screen.
 * setDesignWidth takes the screen width from the application's metrics and writes only to the
 * activity's metrics.
 */
package com.albevo.sdk.app.uicore;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.albevo.sdk.basic.utils.AppContext;

/**
 * Screen size and the screen-width adaptation of activities laid out for a design width.
 */
public class DimensionUtils {

    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets the activity's density so that designWidthDp dp span the whole screen width; for
     * example, a 1080 px wide screen with a 375 dp design gets a density of 2.88.
     */
    public static void setDesignWidth(Activity activity, float designWidthDp) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        float targetDensity = appMetrics.widthPixels / designWidthDp;
        // The user's font scale, kept so that sp text still follows the system font size after the
        // density changes; e.g. a scaledDensity of 3.3 over a density of 3.0 gives 1.1.
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetDensity * fontScale;
        // DENSITY_DEFAULT is 160, so a density of 2.88 gives 460.8, which the cast truncates to
        // 460.
        activityMetrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
    }
}
