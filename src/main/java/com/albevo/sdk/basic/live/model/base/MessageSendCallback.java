package com.albevo.sdk.basic.live.model.base;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface MessageSendCallback {

    /**
     * 请求结果
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onCallback(int code, String msg, V2TIMMessage txCustomMessage);

    void onProgress(int progress);
}
