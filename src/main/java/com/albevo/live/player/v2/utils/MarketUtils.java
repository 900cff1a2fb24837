package com.albevo.live.player.v2.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * 应用市场
 */
public class MarketUtils {

    /** 打开本应用在应用市场的详情页；没有应用市场时提示 */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, com.albevo.live.R.string.market_not_found);
        }
    }
}
