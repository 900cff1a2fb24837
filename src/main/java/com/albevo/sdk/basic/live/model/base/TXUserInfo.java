/*
 * Serializable user profile with name, id, avatar URL and a customInfo map of byte arrays. The map
 * starts null, unlike UserInfo's, and is left out of toString.
 */
package com.albevo.sdk.basic.live.model.base;

import java.io.Serializable;
import java.util.Map;

public class TXUserInfo implements Serializable {
    /**
     * 用户名称
     */
    public String userName;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 用户头像
     */
    public String avatarURL;

    /**
     * 用户自定义信息
     */
    public Map<String, byte[]> customInfo;

    @Override
    public String toString() {
        // customInfo is omitted, so the byte arrays never reach log output.
        return "TXUserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                '}';
    }
}
