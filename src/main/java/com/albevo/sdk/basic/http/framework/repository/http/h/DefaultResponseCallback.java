/*
 * Default ResponseCallback. onSuccess or onFailure records the call's outcome in fields, and
 * getData later turns that record into a body or a thrown exception, with convertData as the hook
 * for transforming successful bodies. Each instance holds one outcome at a time, so a recording
 * call must come before getData, and the next recording replaces it.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.albevo.sdk.basic.http.framework.repository.http.ResponseCallback;
import com.albevo.sdk.basic.http.framework.repository.http.exception.ServerException;
import com.albevo.sdk.basic.http.framework.repository.http.exception.TimeoutException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Response;

public class DefaultResponseCallback implements ResponseCallback {

	private Call call;         // 请求的call
	private Response response; // 响应
	private Throwable error;  //异常信息

	@Override
	public final void onSuccess(Call call, @NonNull Response response) {
		this.call = call;
		this.response = response;
		this.error = null;
	}

	@Override
	public final void onFailure(Call call, Throwable error) {
		this.call = call;
		this.error = error;
	}

	protected boolean isPassportTokenUrl(String url) {
		return url.endsWith("/passport/get_token");
	}

	/**
	 * A recorded error wins over the response: known parse and network errors map to
	 * ServerException or TimeoutException, and anything else is wrapped in a RuntimeException.
	 * Otherwise a non-2xx status throws ServerException and a 2xx body goes through convertData.
	 * The call must be non-null, because its URL is read first.
	 */
	protected <R> R parseResponse(Call call, Response response, Throwable throwable) {
		R result = null;
		// 异常
		String url = call.request().url().toString();
		if (throwable != null) {
			/*
			 * 捕获 retrofit连接问题
			 */
			//非法JSON串
			if (throwable instanceof JsonParseException) {
				throw new ServerException("JsonParseException");
			}
			// 连接超时
			else if (throwable instanceof ConnectException) {
				throw new TimeoutException("ConnectException");
			}
			//网络连接超时
			else if (throwable instanceof SocketTimeoutException) {
				throw new TimeoutException("SocketTimeOut");
			}
			// host异常
			else if (throwable instanceof UnknownHostException) {
				throw new ServerException("UnknownHost");
			}
			else {
				throw new RuntimeException("UnKnowException", throwable);
			}
		}
		if (response.isSuccessful()) {
			result = convertData(call, response, response.body(), url);
		} else {
			throw new ServerException("status code error");
		}
		return result;
	}

	@Override
	public final <T> T getData() {
		return parseResponse(call, response, error);
	}
	/**
	 * By default the body passes through an unchecked cast, so a wrong expected type fails only
	 * where the caller uses the result.
	 */
	protected <T> T convertData(Call call, Response response, Object body, String url) {
		return (T) body;
	}
}
