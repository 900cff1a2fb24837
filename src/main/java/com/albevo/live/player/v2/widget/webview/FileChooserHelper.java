/*
 * Serves file inputs for one registered WebView. A single shared instance remembers that view from
 * setup. showFileChooser opens the system picker for it and keeps the page's ValueCallback. The
 * host activity must forward its onActivityResult here, so the chosen Uris reach that callback.
 * Only one callback waits at a time.
 */
package com.albevo.live.player.v2.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页选文件（&lt;input type="file"&gt;）：为 setup 登记的页面打开系统文件选择，选择结果经
 * onActivityResult 交回该页面。
 */
public final class FileChooserHelper {

    /**
     * Request code passed to startActivityForResult; onActivityResult ignores any result that does
     * not carry it.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1207;

    private static final FileChooserHelper INSTANCE = new FileChooserHelper();

    private WebView webView;
    /**
     * Page callback waiting for the picker result; null while no picker is open.
     */
    private ValueCallback<Uri[]> pendingCallback;

    private FileChooserHelper() {
    }

    public static FileChooserHelper getInstance() {
        return INSTANCE;
    }

    /** 登记由本类处理选文件的页面 */
    public void setup(WebView webView, Context context) {
        this.webView = webView;
    }

    /**
     * 只处理 setup 登记的页面；打开了选择页时返回 true，其他页面或没有可用的选择页时返回 false。
     */
    public boolean showFileChooser(WebView view, ValueCallback<Uri[]> callback, Activity activity,
                                   WebChromeClient.FileChooserParams params) {
        if (view == null || view != webView) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = params == null ? null : params.getAcceptTypes();
        // Only the first accept type is used; a missing or blank one falls back to any type.
        intent.setType(types != null && types.length > 0 && types[0] != null && !types[0].isEmpty() ? types[0] : "*/*");
        // Multi-select is requested only when the page asks for MODE_OPEN_MULTIPLE.
        if (params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // The picker is started before the callback is stored, so when no picker app exists the
        // older pending callback stays and false is returned.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        // A page waiting on an earlier chooser gets an empty answer, so it can ask again.
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        pendingCallback = callback;
        return true;
    }

    /** 选择页返回：把选中的文件（取消时为 null）交给等待中的页面 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || pendingCallback == null) {
            return;
        }
        ValueCallback<Uri[]> callback = pendingCallback;
        // Cleared before calling out, so each callback is answered once even if it opens a new
        // picker.
        pendingCallback = null;
        callback.onReceiveValue(resultCode == Activity.RESULT_OK ? parseResult(data) : null);
    }

    private static Uri[] parseResult(Intent data) {
        if (data == null) {
            return null;
        }
        ClipData clipData = data.getClipData();
        // Multiple picks arrive in ClipData, so three files give a three-item array; a single pick
        // arrives in getData.
        if (clipData != null && clipData.getItemCount() > 0) {
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clipData.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() == null ? null : new Uri[]{data.getData()};
    }
}
