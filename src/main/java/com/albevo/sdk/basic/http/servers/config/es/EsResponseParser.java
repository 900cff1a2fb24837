/*
 * Turns a decoded EsResponse into the value handed back to callers. Successful responses pass
 * through unchanged. Failures are mapped by code: 10005 triggers a token refresh and a retry,
 * 10205 a logout with an optional toast, and 10004 an AuthException. Any other failure ends in a
 * BusinessException that carries the server code and message, and a failure on the passport token
 * URL also logs the user out before that exception.
 */
package com.albevo.sdk.basic.http.servers.config.es;

import com.albevo.sdk.basic.http.framework.repository.http.exception.AuthException;
import com.albevo.sdk.basic.http.framework.repository.http.h.DefaultResponseCallback;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;

import app.account.UserSession;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class EsResponseParser extends DefaultResponseCallback {

    private static final String TAG = "EsResponseParser";

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R convertData(Call call, Response response, Object responseObj, String url) {
        // The cast assumes the framework decoded the body as an EsResponse; any other type fails
        // here with ClassCastException.
        EsResponse esResponse = (EsResponse) responseObj;
        if (esResponse.isSuccessful()) {
            return (R) esResponse;
        }

        // Without a registered app callback the token cannot be refreshed, so the request fails at
        // once with code 10005.
        if (esResponse.getCode() == 10005) {
            if (UserSession.AppConfig.getAppCallback() == null) {
                throw new BusinessException(esResponse.getCode(), "need config global app callback");
            }
            UserSession.AppConfig.getAppCallback().onTokenExpired();
            // retry
            try {
                // A retrofit Call runs only once, so a clone is executed synchronously and its
                // response goes to onSuccess; an IOException goes to onFailure instead.
                onSuccess(call, call.clone().execute());
            } catch (IOException e) {
                onFailure(call, e);
            }

            // The retry's outcome is read back through getData rather than from esResponse.
            return getData();
        }

        // This branch does not return, so after the logout and toast control still reaches the
        // final BusinessException.
        if (esResponse.getCode() == 10205) { // 自动退出
            UserSession.AppConfig.logout();
            if (StringUtils.isNotEmpty(esResponse.getMessage())) {
                ToastUtils.show(AppContext.getContext(), esResponse.getMessage());
            }
        } else if (esResponse.getCode() == 10004) {
            throw new AuthException("login expired");
        }

        // This runs for every failure that reaches this point, 10205 included.
        if (isPassportTokenUrl(url)) {
            UserSession.AppConfig.logout();
        }

        throw new BusinessException(esResponse.getCode(), esResponse.getMessage());

    }

}
