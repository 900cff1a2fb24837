/*
 * Receives the outcome of a Retrofit call through onSuccess or onFailure, then turns it into data
 * or an exception in getData.
 */
package com.albevo.sdk.basic.http.framework.repository.http;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 对数据的转换和解析的余地
 */
public interface ResponseCallback {

    void onSuccess(Call call, Response response);

    void onFailure(Call call, Throwable throwable);

    <T> T getData();
}
