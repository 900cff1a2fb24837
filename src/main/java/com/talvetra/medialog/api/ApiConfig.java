/*
 * Holds one process-wide set of HTTP client settings: options, debug and retry flags, interceptors
 * and an SSL socket factory. Setters return the shared instance so calls can be chained, and
 * getters hand out the stored fields directly, including the live interceptor list. SSL is
 * switched on only when certificates yield a socket factory.
 */
package com.talvetra.medialog.api;

import com.talvetra.medialog.api.http.SslUtils;
import com.talvetra.medialog.api.http.HttpOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;

/**
 * 用于配置自定义的http client，如拦截器、证书等
 */
public class ApiConfig {

    /**
     * Created eagerly at class load; every setter returns this object.
     */
    private static ApiConfig instance = new ApiConfig();

    private HttpOptions httpOptions;

    // 是否调试模式
    private boolean debugMode = false;
    private boolean retryEnabled = true;

    private boolean sslEnabled = false;

    /**
     * Interceptors are kept in insertion order, and adding the same one twice stores it twice.
     */
    private List<Interceptor> interceptors = new ArrayList<>();

    private SSLSocketFactory sslSocketFactory;

    public static ApiConfig getInstance() {
        return instance;
    }

    public ApiConfig addInterceptor(Interceptor interceptor) {
        this.interceptors.add(interceptor);
        return instance;
    }

    public HttpOptions getHttpOptions() {
        return httpOptions;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public ApiConfig setCertificates(InputStream... certificates) {
        sslSocketFactory = SslUtils.getSslSocketFactory(certificates);
        // A null factory leaves sslEnabled as it was, so an earlier true stays set; nothing here
        // ever clears it.
        if (sslSocketFactory != null) {
            sslEnabled = true;
        }
        return instance;
    }

    public ApiConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return instance;
    }

    public ApiConfig setHttpOptions(HttpOptions httpOptions) {
        this.httpOptions = httpOptions;
        return instance;
    }

    public ApiConfig setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return instance;
    }



}
