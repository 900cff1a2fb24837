/*
 * A POST form goes through CommonParamsInterceptor and then SignParamsInterceptor, and the test
 * captures what would reach the server. The common step adds app version, client version,
 * platform, a timestamp t and a visitor token to the form. The sign step joins every field, sorted
 * by name, as name=value pairs separated by ampersands. It passes that string to the app callback
 * in UserSession.AppConfig and appends the result as the last field. Without a callback, the call
 * fails with BusinessException code -1.
 */
package com.albevo.sdk.basic.http.servers.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.account.UserSession;

import com.albevo.live.BuildConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;

public class RequestParamsInterceptorTest {
    /**
     * Every string handed to the signing callback, in call order.
     */
    private final List<String> signed = new ArrayList<>();
    /**
     * The request as it left the last real interceptor, set by the terminal interceptor below.
     */
    private Request sent;

    // The interceptors in the order AppHttpConfig gives them, then one that answers in place of the server.
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CommonParamsInterceptor())
            .addInterceptor(new SignParamsInterceptor())
            .addInterceptor(chain -> {
                // Records the fully rewritten request and answers 200 with an empty body, so no
                // network is used.
                sent = chain.request();
                return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(null, "")).build();
            })
            .build();

    private Request post() {
        return new Request.Builder().url("https://api.test.service.example/room/list")
                .post(new FormBody.Builder().add("room_id", "5").build()).build();
    }

    @After
    public void tearDown() {
        // The callback is static shared state. Clearing it stops the signing test's callback from
        // leaking into the failure test.
        UserSession.AppConfig.setAppCallback(null);
    }

    @Test
    public void postFormGetsTheCommonParamsThenASignatureOverAllParamsSortedByName() throws IOException {
        UserSession.AppConfig.setAppCallback(content -> {
            signed.add(content);
            return "sig";
        });
        client.newCall(post()).execute();

        FormBody body = (FormBody) sent.body();
        // The timestamp has no fixed value, so it is read back from the form at index 5 and reused
        // in the expected signing string.
        String t = body.value(5);
        assertEquals("t", body.name(5));
        assertEquals("sig", body.value(6));
        // room_id sits between platform and t, which shows the sort covers all fields by name, not
        // insertion order. visitor_token has an empty value here.
        assertEquals("app_v=" + BuildConfig.VERSION_CODE + "&client_v=" + BuildConfig.VERSION_NAME
                + "&platform=Android&room_id=5&t=" + t + "&visitor_token=", signed.get(0));
    }

    @Test
    public void signingWithoutTheAppCallbackFails() {
        // No callback is set, so signing fails and the exception surfaces from execute.
        BusinessException error = assertThrows(BusinessException.class, () -> client.newCall(post()).execute());
        assertEquals(-1, error.getCode());
    }
}
