/*
 * Stand-in for a callback of the one-tap carrier sign-in SDK (com.tencent.tendinsv), which no
 * registry here serves: the result of initializing the SDK.
 */
package com.tencent.tendinsv.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
