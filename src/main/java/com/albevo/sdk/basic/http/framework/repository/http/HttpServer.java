/*
 * Describes one named backend. The name and client configuration are fixed at construction;
 * subclasses supply scheme, host and port through ServerInfo, and getUrl joins them into the base
 * URL that DefaultRetrofitFactory hands to Retrofit.
 */
package com.albevo.sdk.basic.http.framework.repository.http;

import com.albevo.sdk.basic.utils.StringUtils;

public abstract class HttpServer implements ServerInfo{

    // 名字
    private String name;

    // 服务器配置
    private final HttpClientConfig config;

    /**
     * 如果不想使用注解配置, 可用这方法初始化一个服务器
     * @param name
     *            对应的名字
     * @param config
     *            服务器配置
     */
    public HttpServer(String name, HttpClientConfig config){
        // An empty name or a null config is rejected here, so getConfig never returns null.
        if(StringUtils.isEmpty(name)){
            throw new IllegalStateException("The name can not be null");
        }
        if(config == null){
            throw new IllegalStateException("The HttpServerConfig can not be null");
        }
        this.name = name;
        this.config = config;
    }

    // 获取url
    public final String getUrl() {
        StringBuilder sb = new StringBuilder();

        String host = getHost();
        String scheme = getScheme();
        if(StringUtils.isEmpty(host) || StringUtils.isEmpty(scheme)){
            throw new NullPointerException("miss host or schem");
        }
        sb.append(scheme).append("://").append(host);

        String port = getPort();
        if(StringUtils.isNotEmpty(port)){
            sb.append(":").append(port);
        }
        return sb.toString();
    }

    public final HttpClientConfig getConfig() {
        return config;
    }


    public final String getName() {
        return name;
    }
}
