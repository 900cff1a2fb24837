/*
 * Subclass that adds older method names; all of them forward to putExtra and return this as a
 * RouteBuilder, so a chain keeps these methods.
 */
package com.lanrenex.base.compass;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * 旧页面用的请求写法：new RouteBuilder(context, "/chat").withString("uid", uid).navigate()
 */
public class RouteBuilder extends CompassRequestBuilder {

    public RouteBuilder(@NonNull Context context, String uriPath) {
        super(context, uriPath);
    }

    public RouteBuilder(@NonNull Fragment fragment, String uriPath) {
        super(fragment, uriPath);
    }

    public RouteBuilder with(String key, Object value) {
        // The int and boolean variants box their values, so they still reach putInt and
        // putBoolean.
        putExtra(key, value);
        return this;
    }

    public RouteBuilder put(String key, Object value) {
        // put and withParam are plain aliases of with.
        return with(key, value);
    }

    public RouteBuilder withParam(String key, Object value) {
        return with(key, value);
    }

    public RouteBuilder withString(String key, String value) {
        return with(key, value);
    }

    public RouteBuilder withInt(String key, int value) {
        return with(key, value);
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        return with(key, value);
    }
}
