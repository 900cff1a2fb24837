/*
 * Reports whether AddManagerPresenter's background manager add succeeded or failed.
 */
package com.albevo.sdk.app.live.manager;

interface AddManagerCallback {
    void added();

    void addError(Throwable throwable);
}
