/*
 * DefaultResponseCallback is given each outcome a Retrofit call can report, and the test checks
 * what getData does next. A timeout makes it throw TimeoutException, an unknown host makes it
 * throw ServerException, and a response with a non-success status throws ServerException with a
 * fixed message. A later success replaces any stored failure. The callback keeps only the latest
 * outcome, and getData is where a stored failure is thrown.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.albevo.sdk.basic.http.framework.repository.http.exception.ServerException;
import com.albevo.sdk.basic.http.framework.repository.http.exception.TimeoutException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class DefaultResponseCallbackTest {

    /**
     * This interface exists only to give the test a real Call object to pass in, and the request
     * is never executed.
     */
    interface Api {
        @GET("room/list")
        Call<Object> list();
    }

    @Test
    public void failuresAndBadStatusTurnIntoTheRepositoryExceptionsAndASuccessClearsThem() {
        Call<Object> call = new Retrofit.Builder().baseUrl("https://api.test.service.example/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class).list();
        DefaultResponseCallback callback = new DefaultResponseCallback();

        callback.onFailure(call, new SocketTimeoutException());
        assertEquals("SocketTimeOut", assertThrows(TimeoutException.class, callback::getData).getMessage());
        callback.onFailure(call, new UnknownHostException());
        assertEquals("UnknownHost", assertThrows(ServerException.class, callback::getData).getMessage());

        // A 500 response arrives through onSuccess, so the callback checks the status itself
        // instead of trusting which method was called.
        callback.onSuccess(call, Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "")));
        assertEquals("status code error", assertThrows(ServerException.class, callback::getData).getMessage());

        callback.onFailure(call, new SocketTimeoutException());
        // This success clears the timeout stored on the line before.
        callback.onSuccess(call, Response.success("body"));
        assertEquals("body", callback.getData());
    }
}
