package com.albevo.sdk.basic.http.servers.config.es;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;

/**
 * The search (es) server's reply: the same envelope as the API server's, a code (0 is success),
 * a message and the data.
 */
public class EsResponse<T> extends ApiResponse<T> {
}
