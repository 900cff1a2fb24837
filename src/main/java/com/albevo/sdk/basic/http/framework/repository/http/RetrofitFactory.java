package com.albevo.sdk.basic.http.framework.repository.http;

import retrofit2.Retrofit;

/**
 * retrofit工厂， 实现该接口来构造retrofit工厂
 */
public interface RetrofitFactory {
    /**
     * 获取retrofit
     *
     * @param server 服务器
     * @return 返回retrofit
     */
    Retrofit createRetrofit(HttpServer server);

}
