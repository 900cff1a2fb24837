package com.albevo.sdk.basic.http.framework.repository.http;

/**
 * Parts that HttpServer.getUrl joins into a base URL.
 */
interface ServerInfo {
    // use scheme http
    String SCHEME_HTTP      = "http";

    // use scheme https
    String SCHEME_HTTPS     = "https";

    // get scheme:    example:   "http", "https"
    String getScheme();

    // get host
    String getHost();

    // get port:       example:  "12345"
    String getPort();

}
