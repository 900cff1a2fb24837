/*
 * Receives one channel's outcome: success with a type and data, or a cancel or error that carries
 * no details.
 */
package com.albevo.sdk.basic.third.solution.base;

/**
 * Result of a third-party login: on success, the login type and the code or data it returned.
 */
public interface ThirdLoginListener {
    void onLoginSuccess(String type, String data);

    void onLoginCancel();

    void onLoginError();
}
