/*
 * OkHttp interceptor that appends common parameters to outgoing POST bodies. These are tokens,
 * platform, versions, device id, channel and request source. On each request it builds the
 * parameters from UserSession and helpers, copies the original body's fields or parts into a new
 * body, and then adds every non-empty common value. It rewrites only url-encoded form bodies and
 * multipart/form-data bodies; every other method or body type passes through untouched.
 */
package com.albevo.sdk.basic.http.servers.config.secondary;

import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.albevo.sdk.basic.utils.DeviceIdUtils;

import app.account.UserSession;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    /**
     * Form fields whose value equals this string are dropped when the body is rebuilt; the match
     * is on the field value, not its name.
     */
    public static final String IGNORE_KEY = "ky_ignore";

    /**
     * Built fresh for each request, so a token changed in UserSession shows up on the next call;
     * HashMap iteration has no fixed order, so the appended fields may come in any order.
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> res = new HashMap<>();
        res.put("access_token", UserSession.AppConfig.getAccessToken());
        res.put("visitor_token", UserSession.AppConfig.getVisitorToken());
        res.put("platform", "Android");
        res.put("client_v", UserSession.AppConfig.getClientVersion());
        res.put("app_v", UserSession.AppConfig.getAppVersion());
        res.put("device_id", DeviceIdUtils.getDeviceId());
        res.put("proj", "");
        res.put("utm-source", ChannelUtils.getChannel(AppContext.getContext()));
        res.put("request_source", "app");
        return res;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        HashMap<String, String> commonParams = buildCommonParams();

        Request request = chain.request();

        // Common values are appended after the existing fields with add, which never replaces, so
        // a body that already has access_token=a ends up with two access_token fields.
        if (StringUtils.isEqual(request.method(), "POST") && request.body() instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                if (!StringUtils.isEqual(IGNORE_KEY, body.value(i))) {
                    builder.add(body.name(i), body.value(i));
                }
            }

            for (String key : commonParams.keySet()) {
                String value = commonParams.get(key);
                // Values that fail isNotEmpty are skipped, so no field is sent for them.
                if (StringUtils.isNotEmpty(value)) {
                    builder.add(key, value);
                }
            }
            FormBody newBody = builder.build();
            Request.Builder requestBuilder = request.newBuilder();
            // newBuilder keeps the URL and headers and only swaps the body for the rebuilt one.
            request = requestBuilder.post(newBody).build();
        } else if (StringUtils.isEqual(request.method(), "POST") && request.body() instanceof MultipartBody) {
            MultipartBody body = (MultipartBody) request.body();
            // Only multipart/form-data is rebuilt; other multipart types pass through without
            // common parameters.
            if (body.type() == MultipartBody.FORM) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (MultipartBody.Part part : body.parts()) {
                    // Original parts are reused as they are, and common values follow as form-data
                    // parts; the new builder picks its own boundary.
                    builder.addPart(part);
                }
                for (String key : commonParams.keySet()) {
                    String value = commonParams.get(key);
                    if (StringUtils.isNotEmpty(value)) {
                        builder.addFormDataPart(key, value);
                    }
                }

                MultipartBody newBody = builder.build();
                Request.Builder requestBuilder = request.newBuilder();
                request = requestBuilder.post(newBody).build();
            }

        }

        // The request goes on, rewritten or not, to the next interceptor or the network.
        return chain.proceed(request);
    }
}
