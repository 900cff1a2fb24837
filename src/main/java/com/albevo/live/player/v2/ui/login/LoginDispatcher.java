/*
 * Routes a login request to one of three channel handlers keyed by type string, then sends
 * activity results to the handler of the last requested type. The hosting activity must therefore
 * call login before it forwards onActivityResult here.
 */
package com.albevo.live.player.v2.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.albevo.live.player.v2.ui.login.channel.MobileLoginSolution;
import com.albevo.live.player.v2.ui.login.channel.QqLoginSolution;
import com.albevo.live.player.v2.ui.login.channel.WeixinLoginSolution;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginListener;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginSolution;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 登录管理者
 */
public class LoginDispatcher {
    /**
     * Until login is called, results go to the weixin handler.
     */
    private String loginType = "weixin";
    private Map<String, LoginSolution> solutionMap = new HashMap<>();

    private LoginDispatcher(Activity activity) {
        solutionMap.put("weixin", new WeixinLoginSolution(activity));
        solutionMap.put("qq", new QqLoginSolution(activity));
        solutionMap.put("albevo_mobile", new MobileLoginSolution(activity));
    }

    public static LoginDispatcher create(Activity activity) {
        return new LoginDispatcher(activity);
    }

    /**
     * An unknown type is still recorded but starts nothing, and the listener is never called;
     * later results are then dropped.
     */
    public void login(String loginType, LoginListener listener) {
        this.loginType = loginType;
        LoginSolution solution = solutionMap.get(loginType);
        if (solution != null) {
            solution.setLoginListener(listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginSolution solution = solutionMap.get(loginType);
        if (solution != null) {
            solution.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
