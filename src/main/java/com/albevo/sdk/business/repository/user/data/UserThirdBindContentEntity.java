/*
 * Holds nickname, openid and unionid Strings with getters only; nothing in the class sets them, so
 * they stay null until populated.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class UserThirdBindContentEntity implements Entity {

    private static final long serialVersionUID = 42019032701303708L;

    private String nickname;
    private String openid;
    private String unionid;


    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

}
