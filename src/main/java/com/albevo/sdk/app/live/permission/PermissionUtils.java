/*
 * Asks for Android runtime permissions, the draw-over-other-apps permission and the
 * write-system-settings permission, using a short-lived helper activity, and reports the outcome
 * through callbacks. A request is built with create and the setters, then request splits the
 * permissions into already granted and pending and starts the activity. The activity reaches that
 * request through the static instance field. It may show a rationale first, asks the system, and
 * hands the answer back for classification and notification. Overlay and write-settings requests
 * keep their callback in static fields until the activity's onActivityResult checks the setting,
 * so a newer request of the same kind replaces the callback of an earlier one.
 */
package com.albevo.sdk.app.live.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.MainHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionUtils {

    /**
     * Set to the most recently constructed object and never reset to null here, so the helper
     * activity always works on the last request built.
     */
    private static PermissionUtils instance;
    /**
     * Held statically because the activity that reports the overlay result is a separate object;
     * cleared after it has been called once.
     */
    private static PermissionCallback overlayCallback;
    private static PermissionCallback writeSettingsCallback;
    /**
     * A LinkedHashSet keeps the requested order and drops duplicates, so create("A", "A") counts
     * as one permission; notifyResult relies on this when it compares its size with
     * grantedPermissions.
     */
    private Set<String> allPermissions = new LinkedHashSet<>();
    /**
     * Null until requestRuntimePermissions creates it, which always happens before a request with
     * pending permissions can reach notifyResult.
     */
    private List<String> deniedPermissions;
    private PermissionCallback grantCallback;
    private List<String> grantedPermissions;
    /**
     * Permissions that were not granted when request ran; these are the ones the activity asks the
     * system for.
     */
    private List<String> pendingPermissions;
    private PermissionResultCallback permissionCallback;
    private RationaleHandler rationaleHandler;
    private ActivityCallback activityCallback;
    private List<String> permanentlyDeniedPermissions;

    /**
     * Registering as instance here is what lets a later PermissionActivity find this request.
     */
    private PermissionUtils(String... permissions) {
        for (String permission : permissions) {
            allPermissions.add(permission);
        }
        instance = this;
    }

    /**
     * Runs only while a rationale handler is set. It looks for the first pending permission the
     * system says deserves an explanation and classifies early, so the denied lists are filled if
     * the user declines. It then shows the rationale and returns true so the activity skips the
     * system dialog. Confirming starts a fresh activity through requestRuntimePermissions;
     * declining reports the early classification.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean showRationaleIfNeeded(Activity activity) {
        boolean showRationale = false;
        if (rationaleHandler != null) {
            for (String permission : pendingPermissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    classifyPermissions(activity);
                    rationaleHandler.showRationale(new RationaleHandler.RationaleResultCallback() {
                        @Override
                        public void onResult(boolean confirmed) {
                            activity.finish();
                            if (confirmed) {
                                requestRuntimePermissions();
                            } else {
                                notifyResult();
                            }
                        }
                    });
                    showRationale = true;
                    break;
                }
            }
            // Cleared whether or not a rationale was shown, so the activity started after a
            // confirmed rationale goes straight to the system dialog.
            rationaleHandler = null;
        }
        return showRationale;
    }

    /**
     * Reports success if nothing was pending or every requested permission ended up granted. For
     * example, request A and B with A already granted; if the user grants B, grantedPermissions is
     * [A, B], its size 2 matches, and onGranted runs. Failure is reported only if
     * deniedPermissions has entries; if neither case holds, no callback runs. Each callback is
     * nulled after use so it fires at most once.
     */
    private void notifyResult() {
        if (grantCallback != null) {
            if (pendingPermissions.size() == 0 || allPermissions.size() == grantedPermissions.size()) {
                grantCallback.onGranted();
            } else if (!deniedPermissions.isEmpty()) {
                grantCallback.onDenied();
            }
            grantCallback = null;
        }
        if (permissionCallback != null) {
            if (pendingPermissions.size() == 0 || allPermissions.size() == grantedPermissions.size()) {
                permissionCallback.onPermissionsGranted(grantedPermissions);
            } else if (!deniedPermissions.isEmpty()) {
                permissionCallback.onPermissionsDenied(permanentlyDeniedPermissions, deniedPermissions);
            }
            permissionCallback = null;
        }
        rationaleHandler = null;
        activityCallback = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestDrawOverlays(PermissionCallback callback) {
        if (canDrawOverlays()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            overlayCallback = callback;
            PermissionActivity.start(AppContext.getContext(), PermissionActivity.TYPE_DRAW_OVERLAYS);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestWriteSettings(PermissionCallback callback) {
        if (canWriteSettings()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            writeSettingsCallback = callback;
            PermissionActivity.start(AppContext.getContext(), PermissionActivity.TYPE_WRITE_SETTINGS);
        }
    }

    @TargetApi(23)
    private static void openOverlaySettings(Activity activity, int requestCode) {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
        if (!isIntentResolvable(intent)) {
            openAppSettings();
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestRuntimePermissions() {
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();
        PermissionActivity.start(AppContext.getContext(), PermissionActivity.TYPE_RUNTIME);
    }

    @TargetApi(23)
    private static void openWriteSettings(Activity activity, int requestCode) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
        if (!isIntentResolvable(intent)) {
            openAppSettings();
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static List<String> getAppPermissions() {
        return getPackagePermissions(AppContext.getContext().getPackageName());
    }

    /**
     * Returns the permissions the package declares in its manifest, or an empty list when it
     * declares none or is not installed. A non-empty result is a fixed-size view over the array,
     * so callers cannot add to it.
     */
    public static List<String> getPackagePermissions(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions == null) {
                return Collections.emptyList();
            }
            return Arrays.asList(requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Appends to the existing lists rather than replacing them. A denied permission for which the
     * system no longer offers a rationale is also recorded as permanently denied.
     */
    private void classifyPermissions(Activity activity) {
        for (String permission : pendingPermissions) {
            if (isPermissionGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    permanentlyDeniedPermissions.add(permission);
                }
            }
        }
    }

    private static boolean isPermissionGranted(String permission) {
        // Below API 23 permissions are granted at install time, so this always returns true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when called with no permissions.
     */
    public static boolean areAllGranted(String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean canDrawOverlays() {
        return Settings.canDrawOverlays(AppContext.getContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean canWriteSettings() {
        return Settings.System.canWrite(AppContext.getContext());
    }

    private static boolean isIntentResolvable(Intent intent) {
        PackageManager manager = AppContext.getContext().getPackageManager();
        return manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static void openAppSettings() {
        // Does nothing if no activity can show the details screen. The new-task flag is needed
        // because the start comes from the application context, not an activity.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
        if (!isIntentResolvable(intent)) {
            return;
        }
        AppContext.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Reads each permission's current state instead of the grant results the system passed in.
     */
    private void handleRequestResult(Activity activity) {
        classifyPermissions(activity);
        notifyResult();
    }

    public static PermissionUtils create(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils setRationaleHandler(RationaleHandler handler) {
        rationaleHandler = handler;
        return this;
    }

    /**
     * Each call starts new granted and pending lists. Below API 23 everything is reported granted
     * without prompting; otherwise only permissions not yet held are asked for.
     */
    public void request() {
        grantedPermissions = new ArrayList<>();
        pendingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grantedPermissions.addAll(allPermissions);
            notifyResult();
        } else {
            for (String permission : allPermissions) {
                if (isPermissionGranted(permission)) {
                    grantedPermissions.add(permission);
                } else {
                    pendingPermissions.add(permission);
                }
            }
            if (pendingPermissions.isEmpty()) {
                notifyResult();
            } else {
                requestRuntimePermissions();
            }
        }
    }

    public PermissionUtils setActivityCallback(ActivityCallback callback) {
        activityCallback = callback;
        return this;
    }

    public PermissionUtils setPermissionCallback(PermissionResultCallback callback) {
        permissionCallback = callback;
        return this;
    }

    public PermissionUtils setGrantCallback(PermissionCallback callback) {
        grantCallback = callback;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {
        public static final int TYPE_DRAW_OVERLAYS = 3;
        private static final String EXTRA_TYPE = "TYPE";
        public static final int TYPE_RUNTIME = 1;
        public static final int TYPE_WRITE_SETTINGS = 2;

        public static void start(Context context, int type) {
            Intent intent = new Intent(context, PermissionActivity.class);
            // The new-task flag lets callers pass the application context, as every caller in this
            // class does.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, type);
            context.startActivity(intent);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            finish();
            return true;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == TYPE_WRITE_SETTINGS) {
                if (writeSettingsCallback == null) {
                    return;
                }
                if (canWriteSettings()) {
                    writeSettingsCallback.onGranted();
                } else {
                    writeSettingsCallback.onDenied();
                }
                writeSettingsCallback = null;
            } else if (requestCode == TYPE_DRAW_OVERLAYS) {
                if (overlayCallback == null) {
                    return;
                }
                // The overlay permission state may not be updated immediately after returning
                MainHandler.handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (canDrawOverlays()) {
                                    overlayCallback.onGranted();
                                } else {
                                    overlayCallback.onDenied();
                                }
                                overlayCallback = null;
                            }
                        },
                        100
                );
            }
            finish();
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // Transparent helper window: touches pass through and outside touches are reported
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A missing extra is treated as a runtime permission request.
            int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_RUNTIME);
            if (type == TYPE_RUNTIME) {
                // With no request to serve, the activity closes. super.onCreate is still called
                // first, as Android requires before returning from onCreate.
                if (instance == null) {
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
                }
                if (instance.activityCallback != null) {
                    // Called before super.onCreate, so the callback sees the activity before its
                    // own creation finishes.
                    instance.activityCallback.onActivityReady(this);
                }
                super.onCreate(savedInstanceState);
                // When a rationale is showing, the rationale callback finishes this activity and
                // decides what happens next.
                if (instance.showRationaleIfNeeded(this)) {
                    return;
                }
                if (instance.pendingPermissions != null) {
                    int size = instance.pendingPermissions.size();
                    if (size <= 0) {
                        finish();
                        return;
                    }
                    // The request code TYPE_RUNTIME comes back in onRequestPermissionsResult,
                    // which does not check it.
                    requestPermissions(instance.pendingPermissions.toArray(new String[size]), TYPE_RUNTIME);
                }
            } else if (type == TYPE_WRITE_SETTINGS) {
                super.onCreate(savedInstanceState);
                openWriteSettings(this, TYPE_WRITE_SETTINGS);
            } else if (type == TYPE_DRAW_OVERLAYS) {
                super.onCreate(savedInstanceState);
                openOverlaySettings(this, TYPE_DRAW_OVERLAYS);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Classifies against the live permission state and notifies the request before
            // closing.
            instance.handleRequestResult(this);
            finish();
        }
    }

    public interface ActivityCallback {
        /**
         * Gives the request's owner the helper activity before it asks for anything.
         */
        void onActivityReady(Activity activity);
    }

    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }

    public interface PermissionResultCallback {
        void onPermissionsDenied(List<String> permanentlyDeniedList, List<String> deniedList);

        void onPermissionsGranted(List<String> grantedList);
    }

    public interface RationaleHandler {
        /**
         * Implementations show their own explanation and must report the user's choice through the
         * callback for the request to continue.
         */
        void showRationale(RationaleResultCallback callback);

        interface RationaleResultCallback {
            void onResult(boolean confirmed);
        }
    }
}
