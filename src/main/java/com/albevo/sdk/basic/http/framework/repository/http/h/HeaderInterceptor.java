/*
 * Network interceptor that, for every request sent to one HttpServer, copies the config's default
 * headers and built User-Agent onto a rebuilt request before passing it down the chain. Both are
 * fetched from the config on each request, so anything the config returns differently applies from
 * the next request on.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import com.albevo.sdk.basic.http.framework.repository.http.HttpServer;
import com.albevo.sdk.basic.http.framework.repository.http.base.HeaderCollection;
import com.albevo.sdk.basic.http.framework.repository.http.base.HeaderEntry;
import com.albevo.sdk.basic.http.framework.repository.http.base.UserAgent;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class HeaderInterceptor implements Interceptor {

    private final HttpServer httpServer;

    private final static String TAG = "FillHeaderInterceptor";

    public HeaderInterceptor(HttpServer httpServer) {
        this.httpServer = httpServer;
    }

    private Request fillHeaders(Request request, HttpServer httpServer) {
        final HeaderCollection headers = httpServer.getConfig().getHeaders();
        final ArrayList<HeaderEntry> headerList = headers != null ? headers.getHeaderList() : null;
        final int count = CollectionUtils.size(headerList);
        Request.Builder newBuilder = request.newBuilder();
        for (int i = 0; i < count; ++i) {
            HeaderEntry headerEntry = headerList.get(i);
            String name = headerEntry.getName();
            String value = headerEntry.getValue();
            // Entries with an empty name or value are skipped. addHeader appends, so duplicate
            // names in the collection become repeated headers.
            if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(value)) {
                try {
                    // Values are URL-encoded as UTF-8, so "a b" becomes "a+b" and non-ASCII text
                    // stays within the characters OkHttp accepts in header values; Java always
                    // supports UTF-8, so the catch is not reached.
                    newBuilder.addHeader(name, URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        final UserAgent userAgent = httpServer.getConfig().getUserAgent();
        final String userAgentStr = userAgent != null ? userAgent.build() : "";
        // An empty built string, as from a UserAgent with no products, adds no User-Agent header.
        if (StringUtils.isNotEmpty(userAgentStr)) {
            newBuilder.addHeader("User-Agent", userAgentStr);
        }
        return newBuilder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request newRequest = fillHeaders(chain.request(), httpServer);
        return chain.proceed(newRequest);
    }
}
