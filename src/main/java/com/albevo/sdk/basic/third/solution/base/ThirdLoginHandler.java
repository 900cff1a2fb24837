/*
 * Callers start a channel with login and forward the activity's onActivityResult calls, so the
 * channel can read the result it gets back.
 */
package com.albevo.sdk.basic.third.solution.base;

import android.content.Intent;

/**
 * One third-party login channel bound to an activity.
 */
public interface ThirdLoginHandler {
    void login(ThirdLoginListener callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
