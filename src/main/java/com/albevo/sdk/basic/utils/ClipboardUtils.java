/*
 * Puts plain text on the system clipboard as the primary clip, replacing what was there. It does
 * nothing when the clipboard service is unavailable.
 */
package com.albevo.sdk.basic.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文本到剪贴板
 */
public class ClipboardUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The label "text" is only the clip's description; the pasted content is the text
            // argument.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copy(Context context, String text) {
        copyText(context, text);
    }
}
