/*
 * Stand-in for the QQ Connect SDK's result listener (com.tencent.tauth:qqopensdk), not served here.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
