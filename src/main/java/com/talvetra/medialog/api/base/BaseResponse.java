package com.talvetra.medialog.api.base;

/**
 * Base of the typed response bodies handed to RequestCallback.onSuccess.
 */
public class BaseResponse {
}
