/*
 * Stand-in for a callback of the one-tap carrier sign-in SDK (com.tencent.tendinsv), which no
 * registry here serves: whether the authorization page opened.
 */
package com.tencent.tendinsv.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
