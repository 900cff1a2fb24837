/*
 * Stand-in for a listener of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves: an action on the authorization page.
 */
package com.tencent.tendinsv.listener;

public interface AuthPageActionListener {

    void setAuthPageActionListener(int type, int code, String message);
}
