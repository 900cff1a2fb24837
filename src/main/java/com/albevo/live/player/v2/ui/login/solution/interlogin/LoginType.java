/*
 * Source-only annotation for parameters that hold a login type; its three constants are the
 * allowed string values, and nothing of it remains after compilation.
 */
package com.albevo.live.player.v2.ui.login.solution.interlogin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description：不同的登录方式ID 对应的值
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface LoginType {
    String VER = "albevo_mobile";
    String QQ = "qq";
    String WECHAT = "weixin";
}
