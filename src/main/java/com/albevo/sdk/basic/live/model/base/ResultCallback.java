package com.albevo.sdk.basic.live.model.base;

public interface ResultCallback {

    /**
     * 请求结果
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onResult(int code, String msg);
}
