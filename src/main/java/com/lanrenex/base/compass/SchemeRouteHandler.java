/*
 * Maps links of the scheme given at construction to a route path made of the link's host followed
 * by its path.
 */
package com.lanrenex.base.compass;

import android.net.Uri;

/**
 * 把某个 scheme 的链接转成路由路径：albevo://live/voice?rid=1 转为 /live/voice
 */
public class SchemeRouteHandler {

    private final String scheme;

    public SchemeRouteHandler(String scheme) {
        this.scheme = scheme;
    }

    /**
     * 不是本 scheme 的链接返回 null
     */
    public String resolvePath(Uri uri) {
        if (!scheme.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String host = uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Without a host, the path alone is used and gets a leading slash if it lacks one; the
        // scheme comparison above ignores case.
        if (host == null || host.isEmpty()) {
            return path.startsWith("/") ? path : "/" + path;
        }
        return "/" + host + path;
    }
}
