/*
 * Request lifecycle hooks for start, failure, completion and success, each empty until a subclass
 * overrides it.
 */
package com.talvetra.medialog.api.base;

public class RequestCallback<T extends BaseResponse> {

    public void onStart() {
    }

    public void onFailure(int code, String message, String url) {

    }

    public void onComplete() {

    }

    public void onSuccess(int code, T data, String message) {

    }
}
