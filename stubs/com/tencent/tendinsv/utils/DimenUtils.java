/*
 * Stand-in for the dimension helper of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;

public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
