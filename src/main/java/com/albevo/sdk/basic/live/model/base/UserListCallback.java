package com.albevo.sdk.basic.live.model.base;

import java.util.List;

public interface UserListCallback {

    /**
     * 请求结果
     *
     * @param code 错误码
     * @param msg  错误信息
     * @param list 用户列表
     */
    void onUserList(int code, String msg, List<TXUserInfo> list);
}
