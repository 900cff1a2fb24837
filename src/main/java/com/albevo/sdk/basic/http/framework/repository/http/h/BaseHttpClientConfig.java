/*
 * Partial HttpClientConfig, which DefaultRetrofitFactory requires before it builds anything. It
 * adds a Gson converter, DNS and interceptor hooks and a default User-Agent, and leaves timeouts
 * and the response callback to subclasses. The header, trust-manager, DNS and interceptor hooks
 * return null, which the factory and HeaderInterceptor treat as absent.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import android.os.Build;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig;
import com.albevo.sdk.basic.http.framework.repository.http.base.HeaderCollection;
import com.albevo.sdk.basic.http.framework.repository.http.base.UserAgent;

import app.account.UserSession;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.X509TrustManager;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.internal.Version;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseHttpClientConfig implements HttpClientConfig {
	Converter.Factory createConverterFactory() {
		// Maps camelCase Java fields to snake_case JSON, so userName matches "user_name", and
		// reads primitive int fields through IntegerTypeAdapter.
		Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(int.class, new IntegerTypeAdapter())
				.create();
		return GsonConverterFactory.create(gson);
	}

	public Dns getDns() {
		return null;
	}

	@Override
	public UserAgent getUserAgent() {
		UserAgent userAgent = new UserAgent();
		// Built, this gives roughly "<first product>/<app version> (<brand>/<model>;
		// android/<release>) okVersion/<OkHttp agent>", because the parentheses and semicolon are
		// carried inside the product names and values.
		userAgent.addProduct("klxq", UserSession.AppConfig.getAppVersion())
				.addProduct("(" + Build.BRAND, Build.MODEL + ";")
				.addProduct("android", Build.VERSION.RELEASE + ")");
		userAgent.addProduct("okVersion", Version.userAgent());
		return userAgent;
	}

	@Override
	public X509TrustManager getTrustManager() {
		return null;
	}

	@Override
	public ExecutorService getExecutorService() {
		return null;
	}

    public Interceptor[] getInterceptors() {
        return null;
    }

	@Override
	public HeaderCollection getHeaders() {
		return null;
	}
}
