/*
 * Signs POST requests. It collects the form fields plus a millisecond timestamp t and joins them
 * as sorted key=value pairs separated by &. The app callback signs that string, and the form is
 * sent with t and the signature s appended. Multipart bodies and non-form bodies with content pass
 * through unsigned. A POST with no body, or an empty one, becomes a form carrying only t and s.
 */
package com.albevo.sdk.basic.http.servers.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.UserSession;
import com.albevo.sdk.basic.utils.StringUtils;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 添加签名参数拦截器
 */
public class SignParamsInterceptor implements Interceptor {
    private static final String TAG = "KySignParamsInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        if (StringUtils.equals(request.method(), "POST")) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();

            RequestBody requestBody = request.body();
            Map<String, Object> params = new HashMap<>();

            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    // The map keeps only the last value for a repeated name while the builder
                    // keeps all of them, so a repeated name is signed once but sent every time.
                    params.put(formBody.name(i), formBody.value(i));
                    formBodyBuilder.add(formBody.name(i), formBody.value(i));
                }
            } else if (requestBody instanceof MultipartBody
                    || (requestBody != null && requestBody.contentLength() != 0)) {
                // An unknown length is reported as -1, which is non-zero, so such bodies also pass
                // through here.
                return chain.proceed(request);
            }

            String t = "" + System.currentTimeMillis();
            params.put("t", t);
            formBodyBuilder.add("t", t);
            //生成签名
            List<Map.Entry<String, Object>> entryList = new ArrayList<>(params.entrySet());
            // Keys sort with String.compareTo, so uppercase names come before lowercase ones. For
            // a=2, b=1 and t=123 the signed string is a=2&b=1&t=123.
            Collections.sort(entryList, (entry1, entry2) -> entry1.getKey().compareTo(entry2.getKey()));
            StringBuilder buffer = new StringBuilder();
            for (Map.Entry<String, Object> entry : entryList) {
                buffer.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
            // Removes the trailing &; the buffer is never empty here because t is always present.
            buffer.deleteCharAt(buffer.length() - 1);
            if (UserSession.AppConfig.getAppCallback() == null) {
                throw new BusinessException(-1, "need config global app callback");
            }
            formBodyBuilder.add("s", UserSession.AppConfig.getAppCallback().sign(buffer.toString()));
            FormBody newFormBody = formBodyBuilder.build();
            request = request.newBuilder().method("POST", newFormBody).build();
        }
        return chain.proceed(request);
    }

}
