/*
 * Turns a decoded ApiResponse into the caller's result or an exception. Successful responses are
 * returned as they are. Codes 10005 and 10035 notify the app callback, then repeat the same
 * request synchronously; its outcome goes to the inherited onSuccess or onFailure, and the method
 * returns what getData then holds. Code 10004 raises AuthException. Every other failure, including
 * 10205 after logout, ends in BusinessException.
 */
package com.albevo.sdk.basic.http.servers.config.api;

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

public class ApiResponseParser extends DefaultResponseCallback {
    private static final String TAG = "ApiResponseParser";

    @Override
    @SuppressWarnings("unchecked")
    protected <R extends Object> R convertData(Call call, Response rawResponse, Object originalData, String requestUrl) {
        // originalData must be an ApiResponse; any other type fails here with ClassCastException.
        ApiResponse response = (ApiResponse) originalData;
        if (response.isSuccessful()) {
            return (R) response;
        } else if (response.getCode() == 10005) {
            // token expired
            if (UserSession.AppConfig.getAppCallback() == null) {
                throw new BusinessException(response.getCode(), "need config global app callback");
            }
            UserSession.AppConfig.getAppCallback().onTokenExpired();
            try {
                // The retry runs on a clone because a call can be executed only once, and it
                // blocks the current thread until the response arrives.
                onSuccess(call, call.clone().execute());
            } catch (IOException ex) {
                onFailure(call, ex);
            }
            return this.getData();
        } else if (response.getCode() == 10035) {
            // session invalid
            if (UserSession.AppConfig.getAppCallback() == null) {
                throw new BusinessException(response.getCode(), "need config global app callback");
            }
            UserSession.AppConfig.getAppCallback().onSessionInvalid();
            try {
                onSuccess(call, call.clone().execute());
            } catch (IOException ex) {
                onFailure(call, ex);
            }
            return this.getData();
        } else if (response.getCode() == 10205) {
            // log app user out
            UserSession.AppConfig.logout();
            // The server message is shown only when it has visible text; execution then falls
            // through to the final throw.
            if (StringUtils.isNotBlank(response.getMessage())) {
                ToastUtils.show(AppContext.getContext(), response.getMessage());
            }
        } else if (response.getCode() == 10004) {
            throw new AuthException("login expired");
        }

        // Any failure on a passport token URL also logs the user out before the error is thrown.
        if(isPassportTokenUrl(requestUrl)){
            UserSession.AppConfig.logout();
        }

        throw new BusinessException(response.getCode(), response.getMessage());
    }
}
