/*
 * Runs a runtime permission request in a helper activity and reports one outcome to a callback the
 * caller supplies. start keeps the request's callback and guide handler in static fields. If every
 * permission is already granted it answers at once; otherwise it launches this activity with the
 * permissions in the intent extras. The activity then asks for them. If all are granted, the
 * activity finishes and calls onGranted. A denial that may still be asked again calls onDenied. A
 * denial with no rationale shows a guide dialog, which either cancels or opens the app settings
 * page and checks again on return. The callback is taken and cleared before it runs, so each start
 * gives at most one notification.
 */
package com.albevo.player.v2.uicore;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.albevo.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.AppContext;
import modules.app.player.support.utils.PermissionUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主要用于权限弹框,及申请
 */
public class PermissionActivity extends Activity {
    /**
     * Extra keys shared by launchActivity, which writes them, and handleIntent, which reads them.
     */
    public final static String PERMISSIONS = "permissions";
    public final static String ENDEXPLAIN = "endExplain";
    /**
     * onRequestPermissionsResult acts only on REQUEST_CODE, and onActivityResult only on
     * SETTING_REQUEST_CODE.
     */
    public static final int REQUEST_CODE = 1;
    public static final int SETTING_REQUEST_CODE = 2;
    private static final String TAG = "PermissnActivity";

    /**
     * start drops any call made within 200 ms of the last accepted call, and never calls that
     * call's callback. Example: a call at t=1000 is accepted, a call at t=1150 is dropped (150 <
     * 200), and a call at t=1200 is accepted.
     */
    private static final long START_INTERVAL_MS = 200;
    private static long lastStartTime;

    /**
     * These are static so they last from the caller's start call until the new activity instance
     * handles the result. An accepted start overwrites any values not yet used.
     */
    private static PermissionCallback pendingCallback;
    private static GuideDialogHandler pendingGuideHandler;
    /**
     * Maps each permission to the hint text shown in the guide dialog. Both storage permissions
     * share one text.
     */
    private static HashMap<String, String> permissionHints = new HashMap<>();

    //要打开的权限
    public String[] permissions = new String[0];
    public String endExplain; //结束说明文案

    static {
        // The hints are read through AppContext.getAppContext() when the class is first loaded, so
        // that context must be ready before any use of this class.
        String storageHint = AppContext.getAppContext().getString(R.string.permission_hint_external_storage);
        permissionHints.put(Manifest.permission.READ_EXTERNAL_STORAGE, storageHint);
        permissionHints.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storageHint);
        permissionHints.put(Manifest.permission.READ_PHONE_STATE,
                AppContext.getAppContext().getString(R.string.permission_hint_read_phone_state));
        permissionHints.put(Manifest.permission.RECORD_AUDIO,
                AppContext.getAppContext().getString(R.string.permission_hint_record_audio));
        permissionHints.put(Manifest.permission.CAMERA,
                AppContext.getAppContext().getString(R.string.permission_hint_camera));
        permissionHints.put(Manifest.permission.ACCESS_FINE_LOCATION,
                AppContext.getAppContext().getString(R.string.permission_hint_access_fine_location));
    }

    //获取可执行权限结果
    private PermissionEntity buildPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionEntity permissionEntity = new PermissionEntity();
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                permissionEntity.granted.add(permission);
            } else {
                if (PermissionUtils2.shouldShowRationale(this, permission)) {
                    permissionEntity.shouldShowRationale.add(permission);
                } else {
                    permissionEntity.neverAskAgain.add(permission);
                }
                permissionEntity.denied.add(permission);
            }
        }
        return permissionEntity;
    }

    /**
     * 检测 pendingCallback,存在销设为null，并做接下来动作
     */
    private static void consumePendingCallback(CallbackConsumer action) {
        // The field is cleared before the action runs, so a callback that calls start again can
        // set a new callback without it being wiped. Nothing happens when no callback is pending.
        if (pendingCallback != null) {
            PermissionCallback callbackLocal = pendingCallback;
            pendingCallback = null;
            action.accept(callbackLocal);
        }
    }

    /**
     * 需求要申请的权限已经打开
     * 没有打开就去申请就权限
     */
    private void checkAndRequest() {
        // Checks again inside the activity, because permissions may have been granted between
        // start and this point.
        if (PermissionUtils2.hasPermissions(this, permissions)) {
            notifyGranted();
        } else {
            ActivityCompat.requestPermissions(this, this.permissions, REQUEST_CODE);
        }
    }


    //去App 设置页面
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        // The result of the settings page comes back through onActivityResult with
        // SETTING_REQUEST_CODE.
        startActivityForResult(intent, SETTING_REQUEST_CODE);
    }


    // 去除动画的关闭
    private void finishWithoutAnimation() {
        this.finish();
        // Called right after finish, with zero for both animations, so no closing animation is
        // played.
        overridePendingTransition(0, 0);
    }

    /**
     * 拒绝，关闭
     */
    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        notifyDenied();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 确定，去设置页面
     */
    @SensorsDataInstrumented
    private void onConfirmClicked(View v) {
        openAppSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开本类Activity
     * 并传递参数只权限标识，与结束文案
     */
    private static void launchActivity(@NonNull final PermissionRequest permissionsRequest,
                                       final Context context) {
        // Only the permissions and endExplain travel in the intent. The callback and the guide
        // handler stay in the static fields.
        Intent intent = new Intent(context, PermissionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray(PERMISSIONS, permissionsRequest.permissions);
        bundle.putString(ENDEXPLAIN, permissionsRequest.endExplain);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void notifyGranted() {
        // The activity finishes before the callback runs. The same order is used for denial.
        finishWithoutAnimation();
        consumePendingCallback(PermissionCallback::onGranted);
    }

    private void notifyDenied() {
        finishWithoutAnimation();
        consumePendingCallback(PermissionCallback::onDenied);
    }

    private void handleIntent() {
        // Runs from both onCreate and onNewIntent. With no extras, the earlier permissions are
        // kept. A null or empty list finishes the activity without notifying the callback.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            permissions = bundle.getStringArray(PERMISSIONS);
            endExplain = bundle.getString(ENDEXPLAIN);
        }
        if (permissions == null || permissions.length == 0) {
            finishWithoutAnimation();
            return;
        }
        checkAndRequest();
    }

    public static void start(final @NonNull Context context, final PermissionRequest permissionsRequest) {
        long now = System.currentTimeMillis();
        if (now - lastStartTime < START_INTERVAL_MS) {
            return;
        }
        lastStartTime = now;
        pendingCallback = permissionsRequest.callback;
        pendingGuideHandler = permissionsRequest.guideHandler;
        // When everything is already granted, onGranted runs before start returns and no activity
        // is shown.
        if (PermissionUtils2.hasPermissions(context, permissionsRequest.permissions)) {
            consumePendingCallback(PermissionCallback::onGranted);
        } else {
            // 打开申请权限Activity
            launchActivity(permissionsRequest, context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 系统权限设置跳转设置页后回到 App, 再次检查
        if (requestCode == SETTING_REQUEST_CODE && PermissionUtils2.hasPermissions(this, permissions)) {
            notifyGranted();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent();
    }


    /**
     * 申请权限 请求后调用
     *
     * @param requestCode  请求code
     * @param permissions  ,申请的权限标识
     * @param grantResults 申请得了权限的返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils2.allGranted(grantResults)) {
                notifyGranted();
            } else {
                PermissionEntity permissionEntity = buildPermissionResult(permissions, grantResults);
                // If any permission counts as permanently denied, the guide is shown; otherwise
                // the caller gets onDenied right away.
                if (!permissionEntity.neverAskAgain.isEmpty()) {
                    showGuideDialog(permissionEntity);
                } else {
                    notifyDenied();
                }
            }
        }
    }

    /**
     * 拒绝了权限，显示弹框提示，再跳转打开权限
     */
    public void showGuideDialog(PermissionEntity entity) {
        // Joins the hint texts of all denied permissions with commas. A permission with no hint
        // entry adds "null", because StringBuilder appends a null String as "null".
        final List<String> rePermission = entity.denied;
        StringBuilder permissions = new StringBuilder();
        for (int i = 0, len = rePermission.size(); i < len; i++) {
            if (i != 0) {
                permissions.append(",");
            }
            permissions.append(permissionHints.get(rePermission.get(i)));
        }
        final View.OnClickListener cancelListener = this::onCancelClicked;
        final View.OnClickListener confirmListener = this::onConfirmClicked;
        // A custom handler is used once and then cleared, so a later guide in the same flow uses
        // the default layout. The joined hint text is not passed to the custom handler.
        if (pendingGuideHandler != null) {
            pendingGuideHandler.show(this, cancelListener, confirmListener);
            pendingGuideHandler = null;
        } else {

            setContentView(R.layout.activity_permission);
            TextView title = (TextView) findViewById(R.id.tvTitle);
            TextView explain = (TextView) findViewById(R.id.tvExplain);
            title.setText(getString(R.string.permission_title, permissions));
            StringBuilder mexplain = new StringBuilder();
            mexplain.append(getString(R.string.permission_title_hint, permissions));
            // The caller's end text is added after the standard hint, and only when it is not
            // empty.
            if (StringUtils.isNotEmpty(endExplain)) {
                mexplain.append(endExplain);
            }
            explain.setText(mexplain);
            findViewById(R.id.tvCancel).setOnClickListener(cancelListener);
            findViewById(R.id.tvConfirm).setOnClickListener(confirmListener);
        }
    }

    /**
     * The back key is ignored, so the activity closes only through the granted or denied paths or
     * a handleIntent exit.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Fluent builder passed to start. Every field except permissions may be left null.
     */
    public static class PermissionRequest {
        public String[] permissions;
        public PermissionCallback callback;
        public GuideDialogHandler guideHandler;
        public String endExplain;

        public static PermissionRequest ofSingle(@NonNull String permission) {
            return of(new String[]{permission});
        }

        public static PermissionRequest ofList(@NonNull List<String> permissions) {
            String[] permissionsArray = new String[permissions.size()];
            // Copies the list into an array of the same size, keeping its order.
            permissions.toArray(permissionsArray);
            return of(permissionsArray);
        }

        public static PermissionRequest of(@NonNull String[] permissions) {
            PermissionRequest permissionsRequest = new PermissionRequest();
            permissionsRequest.permissions = permissions;
            return permissionsRequest;
        }

        public PermissionRequest withCallback(@NonNull PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionRequest withGuideHandler(@NonNull GuideDialogHandler guideHandler) {
            this.guideHandler = guideHandler;
            return this;
        }

        public PermissionRequest withEndExplain(String endExplain) {
            this.endExplain = endExplain;
            return this;
        }
    }

    //点击权限Tip按钮 关闭和参数跳转
    public interface GuideDialogHandler {
        void show(Activity activity, View.OnClickListener cancelListener,
                  View.OnClickListener confirmListener);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Lets notifyGranted and notifyDenied share consumePendingCallback by passing
     * PermissionCallback::onGranted or PermissionCallback::onDenied.
     */
    public interface CallbackConsumer {
        void accept(PermissionCallback permissionCallback);
    }

    // 权限申请结果分装,等级 拒绝，永久拒绝，提示可拒绝
    public static class PermissionEntity {
        public List<String> granted = new ArrayList<>();
        public List<String> shouldShowRationale = new ArrayList<>();
        public List<String> neverAskAgain = new ArrayList<>();
        public List<String> denied = new ArrayList<>();

        private PermissionEntity() {
        }

        @NonNull
        @Override
        public String toString() {
            return "PermissionEntity{" +
                    "permitList=" + granted +
                    ", rejectShouldShowRationaleList=" + shouldShowRationale +
                    ", rejectNeverRationalList=" + neverAskAgain +
                    ", rejecList=" + denied +
                    '}';
        }
    }
}
