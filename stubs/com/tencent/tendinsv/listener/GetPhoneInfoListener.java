/*
 * Stand-in for a callback of the one-tap carrier sign-in SDK (com.tencent.tendinsv), which no
 * registry here serves: the result of pre-fetching the phone number.
 */
package com.tencent.tendinsv.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
