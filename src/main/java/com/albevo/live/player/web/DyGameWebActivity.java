/*
 * Opens the inherited web page screen and, once it is built, hands a fixed set of storage and
 * phone-state permissions to PermissionActivity, adding an extra explanation to the end of its
 * prompt. start() packs the page parameters into the same intent extras the parent reads.
 */
package com.albevo.live.player.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.player.v2.uicore.PermissionActivity;

/**
 * 打开时申请存储与电话状态权限的网页
 */
public class DyGameWebActivity extends WebActivity {

    /**
     * Both storage permissions and the phone-state permission are asked for together in one
     * request.
     */
    private final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, // 存储权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 存储权限
            Manifest.permission.READ_PHONE_STATE} ;

    private void checkPermissions() {
        PermissionActivity.start(
                this,
                PermissionActivity.PermissionRequest.of(
                        permissions
                ).withEndExplain("，" + getString(R.string.permission_web_extra_hint))
        );
    }

    /**
     * Only url, sign, back mode and refresh-on-show are set; the login-change flag is not, so the
     * parent uses its default of true.
     */
    public static void start(Context context,
                             String url,
                             String sign,
                             String backMode,
                             boolean onShowRefresh) {

        Intent intent = new Intent(context, DyGameWebActivity.class);
        intent.putExtra(KEY_PLAY_URL, url);
        intent.putExtra(KEY_SIGN, sign);
        intent.putExtra(KEY_BACK_MODE, backMode);
        intent.putExtra(KEY_ON_SHOW_REFRESH, onShowRefresh);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the page has already started loading when the permission
        // flow begins.
        checkPermissions();
    }
}
