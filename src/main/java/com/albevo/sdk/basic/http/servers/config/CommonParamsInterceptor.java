/*
 * Appends four common fields (platform, client version, app version, visitor token) to POST bodies
 * before the request continues down the chain. Form bodies are copied field by field into a new
 * form, with the extras added last. Multipart bodies are rebuilt part by part only when their type
 * is form-data. Non-POST requests, other body types and other multipart types pass through
 * unchanged. The field names use underscores, unlike the hyphenated header names set in
 * AppHttpConfig.
 */
package com.albevo.sdk.basic.http.servers.config;

import java.io.IOException;

import app.account.UserSession;
import com.albevo.sdk.basic.utils.StringUtils;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加公共参数拦截器
 */
public class CommonParamsInterceptor implements Interceptor {

    private static final String PLATFORM_KEY = "platform";
    private static final String PLATFORM_VALUE = "Android";
    private static final String CLIENT_VERSION_KEY = "client_v";
    private static final String VISITOR_TOKEN_KEY = "visitor_token";
    private static final String APP_VERSION_KEY = "app_v";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A missing visitor token is sent as an empty string rather than skipped, so the field is
        // always present on rewritten bodies.
        String visitorToken = StringUtils.defaultIfEmpty(UserSession.AppConfig.getVisitorToken(), "");

        Request request = chain.request();
        if (StringUtils.equals(request.method(), "POST")) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();

                // Copying keeps the original order and any repeated names. The common fields are
                // added afterwards, so a form that already has one of these names ends up with two
                // entries.
                for (int i = 0; i < formBody.size(); i++) {
                    formBodyBuilder.add(formBody.name(i), formBody.value(i));
                }
                formBodyBuilder.add(PLATFORM_KEY, PLATFORM_VALUE);
                formBodyBuilder.add(CLIENT_VERSION_KEY, UserSession.AppConfig.getClientVersion());
                formBodyBuilder.add(APP_VERSION_KEY, UserSession.AppConfig.getAppVersion());
                formBodyBuilder.add(VISITOR_TOKEN_KEY, visitorToken);
                FormBody newFormBody =
                        formBodyBuilder
                                .build();
                request = request.newBuilder().post(newFormBody).build();
            } else if (request.body() instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) request.body();
                // Only form-data multipart is rebuilt, because the new builder is fixed to FORM
                // type and would otherwise change the body's type.
                if (multipartBody.type() == MultipartBody.FORM) {
                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                    multipartBodyBuilder.setType(MultipartBody.FORM);

                    for (MultipartBody.Part part : multipartBody.parts()) {
                        multipartBodyBuilder.addPart(part);
                    }

                    multipartBodyBuilder.addFormDataPart(PLATFORM_KEY, PLATFORM_VALUE);
                    multipartBodyBuilder.addFormDataPart(CLIENT_VERSION_KEY, UserSession.AppConfig.getClientVersion());
                    multipartBodyBuilder.addFormDataPart(APP_VERSION_KEY, UserSession.AppConfig.getAppVersion());
                    multipartBodyBuilder.addFormDataPart(VISITOR_TOKEN_KEY, visitorToken);

                    request = request.newBuilder().post(multipartBodyBuilder.build()).build();

                }
            }
        }
        return chain.proceed(request);
    }

}
