/*
 * Wraps the AndroidX permission calls in three boolean checks: whether every named permission is
 * already granted, whether a rationale should be shown for one permission, and whether a finished
 * request granted everything.
 */
package modules.app.player.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks for the permission screen.
 */
public class PermissionUtils2 {

    /**
     * True when every one of the permissions is granted to the app.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty varargs list grants
        // trivially and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when a denied permission may still be asked for again with an explanation; false once
     * the user chose not to be asked again.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * True when a permission request came back with every result granted.
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty result array counts as a refusal, unlike an empty list in hasPermissions.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
