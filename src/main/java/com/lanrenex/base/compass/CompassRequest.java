/*
 * One navigation's origin, target uri and argument bundle, plus package-private fields that the
 * builder sets and Compass reads. The bundle is created once and changed in place by the builder
 * and by dispatch.
 */
package com.lanrenex.base.compass;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 一次路由请求：从哪个页面（Context 或 Fragment）发起、目标 uri 和带给目标页面的参数
 */
public class CompassRequest {

    private final Context context;
    private final Fragment fragment;
    private final Uri uri;
    private final Bundle bundle = new Bundle();
    /**
     * -1 means unset; open treats any negative value as a plain start.
     */
    int requestCode = -1;
    int flags;
    NavigationCallback callback;
    ActivityResultCallback resultCallback;

    CompassRequest(Context context, Fragment fragment, Uri uri) {
        this.context = context;
        this.fragment = fragment;
        this.uri = uri;
    }

    /**
     * 发起页面的 Context；从 Fragment 发起时为它当前所在的 Context
     */
    public Context getContext() {
        // A fragment that is not attached has no Context, so the one captured at construction is
        // used instead.
        if (fragment != null && fragment.getContext() != null) {
            return fragment.getContext();
        }
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
