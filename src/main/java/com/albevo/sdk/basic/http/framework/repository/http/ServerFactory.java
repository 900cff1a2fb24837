/*
 * Creates an HttpServer for a given base URL name.
 */
package com.albevo.sdk.basic.http.framework.repository.http;

public interface ServerFactory {
    /**
     *  创建一个空的server
     */
    HttpServer createServer(String  baseUrlName);

}
