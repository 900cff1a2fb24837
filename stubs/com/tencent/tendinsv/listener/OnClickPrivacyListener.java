/*
 * Stand-in for a listener of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves: a privacy clause was tapped.
 */
package com.tencent.tendinsv.listener;

public interface OnClickPrivacyListener {

    void getOnClickPrivacyStatus(int index, String name, String authPageId);
}
