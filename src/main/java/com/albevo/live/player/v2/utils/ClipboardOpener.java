/*
 * Customer service entry: a non-empty link opens through WebLinkRouter; otherwise the number is
 * copied to the clipboard and a toast confirms the copy.
 */
package com.albevo.live.player.v2.utils;

import android.content.Context;

import com.albevo.live.R;
import com.albevo.live.player.web.WebLinkRouter;
import com.albevo.sdk.basic.utils.ClipboardUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * 客服入口：有链接时打开链接，否则把号码复制到剪贴板并提示
 */
public final class ClipboardOpener {

    private ClipboardOpener() {
    }

    public static void copyOrOpen(Context context, String number, String link) {
        // The link wins when both are given; the number is then neither copied nor shown.
        if (StringUtils.isNotEmpty(link)) {
            WebLinkRouter.openUrl(context, link);
            return;
        }
        ClipboardUtils.copyText(context, number);
        ToastUtils.show(context, context.getString(R.string.copy_success));
    }
}
