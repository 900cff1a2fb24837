/*
 * Contract for a login method, which receives a LoginListener and is handed activity results
 * through handleActivityResult.
 */
package com.albevo.live.player.v2.ui.login.solution.interlogin;

import android.content.Intent;

/**
 * 登录方式统一规范
 */
public interface LoginSolution {
    void setLoginListener(LoginListener loginListener);
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
