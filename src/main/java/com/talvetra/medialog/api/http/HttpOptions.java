package com.talvetra.medialog.api.http;

/**
 * Custom options of the media log http client, set through ApiConfig.setHttpOptions.
 */
public class HttpOptions {
}
