/*
 * Stand-in for a callback of the one-tap carrier sign-in SDK (com.tencent.tendinsv), which no
 * registry here serves: the result of the one-tap sign-in.
 */
package com.tencent.tendinsv.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
