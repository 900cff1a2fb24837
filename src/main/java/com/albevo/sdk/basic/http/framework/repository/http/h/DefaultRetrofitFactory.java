/*
 * Turns an HttpServer whose config extends BaseHttpClientConfig into a Retrofit instance.
 * buildClient assembles an OkHttp client from the config's timeouts, executor, logging flag,
 * headers, DNS, extra interceptors and trust manager; createRetrofit then adds the Gson converter,
 * the base URL and a new callback thread pool. The private helpers cast the config to
 * BaseHttpClientConfig, which holds only because createRetrofit checks the type before calling
 * them.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import android.util.Log;

import androidx.annotation.NonNull;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.albevo.sdk.basic.http.framework.repository.http.HttpServer;
import com.albevo.sdk.basic.http.framework.repository.http.RetrofitFactory;
import com.albevo.sdk.basic.http.framework.repository.http.base.TimeoutConfig;
import com.albevo.sdk.basic.utils.n0.FileLogger;

import app.account.UserSession;

import com.lanrenex.toolkits.utils.ArrayUtils;

/**
 * 处理服务器之间的差别
 */
public class DefaultRetrofitFactory implements RetrofitFactory {

    private OkHttpClient buildClient(HttpServer httpServer) {
        // Zero here means not configured. Any value of zero or less, whether from a missing
        // TimeoutConfig or from the config itself, is replaced below by 10000 ms connect, 10000 ms
        // read and 30000 ms write; for example, connect 0, read 5000 and write -1 become 10000,
        // 5000 and 30000.
        long connectTimeout = 0;
        long readTimeout = 0;
        long writeTimeout = 0;

        TimeoutConfig config = getTimeoutConfig(httpServer);
        if(config != null){
            connectTimeout = config.getConnectTimeout();
            readTimeout = config.getReadTimeout();
            writeTimeout = config.getWriteTimeout();
        }

        connectTimeout = connectTimeout <= 0 ? 10000 : connectTimeout;
        readTimeout = readTimeout <= 0 ? 10000 : readTimeout;
        writeTimeout = writeTimeout <= 0 ? 30000 : writeTimeout;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.dispatcher(new Dispatcher(httpServer.getConfig().getExecutorService()));

        clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        // With retries off, a failed connection goes to DefaultResponseCallback's error mapping
        // instead of being retried by OkHttp.
        clientBuilder.retryOnConnectionFailure(false);
		// log拦截器
        if (UserSession.AppConfig.isLogEnabled()) {
            //是否开启日志打印
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
				@Override
				public void log(@NonNull String message) {
					FileLogger.INSTANCE.logHttp(message);
				}
			});
            // BODY level logs request and response lines, headers and bodies, and each line goes
            // to the file logger.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // As an application interceptor added before the custom ones, it logs the request
            // before those interceptors change it, and it does not see the headers
            // HeaderInterceptor adds at the network level.
            clientBuilder.addInterceptor(logging);
        }

		// A network interceptor runs once per network request, including each redirect, after all
		// application interceptors.
		clientBuilder.addNetworkInterceptor(new HeaderInterceptor(httpServer));

        Dns dns = getDns(httpServer);
        if(dns != null){
            clientBuilder.dns(dns);
        }

        // 添加自定义的拦截器
        Interceptor[] interceptorArray = getInterceptors(httpServer);
        int size = ArrayUtils.length(interceptorArray);
        // Custom interceptors are appended after the logging one, in array order.
        for (int i = 0; i < size; i++) {
            Interceptor interceptor = interceptorArray[i];
            clientBuilder.addInterceptor(interceptor);
        }

		// ssl处理
        X509TrustManager trustManager = getTrustManager(httpServer);
        // Without a trust manager, or if building the socket factory fails, the client keeps
        // OkHttp's default TLS setup.
        if (null != trustManager) {
            SSLSocketFactory sslFactory = createSslSocketFactory(trustManager);
            if (sslFactory != null) {
                clientBuilder.sslSocketFactory(sslFactory, trustManager);
            }
        }

        return clientBuilder.build();
    }

    private Converter.Factory getConverterFactory(HttpServer httpServer) {
        BaseHttpClientConfig clientConfig = (BaseHttpClientConfig) httpServer.getConfig();
        return clientConfig.createConverterFactory();
    }

    private Dns getDns(HttpServer httpServer) {
        BaseHttpClientConfig clientConfig = (BaseHttpClientConfig) httpServer.getConfig();
        return clientConfig.getDns();
    }

    private SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            // Initialises a TLS context with no client key managers, only the supplied trust
            // manager, and the default random source; on failure the stack trace is printed and
            // null is returned.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sc.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    private TimeoutConfig getTimeoutConfig(HttpServer httpServer) {
        return httpServer.getConfig().getTimeoutConfig();
    }

    private X509TrustManager getTrustManager(HttpServer httpServer) {
        BaseHttpClientConfig clientConfig = (BaseHttpClientConfig) httpServer.getConfig();
        return clientConfig.getTrustManager();
    }

    private Interceptor[] getInterceptors(HttpServer httpServer) {
        BaseHttpClientConfig clientConfig = (BaseHttpClientConfig) httpServer.getConfig();
        return clientConfig.getInterceptors();
    }

    @Override
    public Retrofit createRetrofit(HttpServer httpServer) {
        // Returns null for a null server or for a config that is not a BaseHttpClientConfig, so
        // callers must check the result.
        if (httpServer == null) {
            return null;
        }
        if (httpServer.getConfig() instanceof BaseHttpClientConfig) {
            OkHttpClient okHttpClient = buildClient(httpServer);
            // Each call builds a new OkHttp client and a new callback pool named "http-thread"
            // with a queue of 256; getUrl throws if scheme or host is missing.
            return new Retrofit.Builder()
                    .addConverterFactory(getConverterFactory(httpServer))
                    .baseUrl(httpServer.getUrl())
                    .callbackExecutor(ExecutorFactory.newExecutor("http-thread", 256))
                    .client(okHttpClient)
                    .build();
        } else {
            return null;
        }
    }

    public void logLarge(String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        // Messages of up to 3072 characters are logged once. Longer ones are cut into leading
        // 3072-character chunks, each removed from msg with replace and logged after a dashed
        // prefix, until the rest fits and is logged last.
        if (msg.length() <= 3072) {
            Log.e(tag, msg);
        } else {
            while (msg.length() > 3072) {
                String str = msg.substring(0, 3072);
                msg = msg.replace(str, "");
                Log.e(tag, "-------------------" + str);
            }
            Log.e(tag, "-------------------" + msg);
        }
    }

}
