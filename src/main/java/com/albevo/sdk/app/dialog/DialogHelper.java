/*
 * Holds a no-op static method that takes a ConfirmListener and does nothing with it.
 */
package com.albevo.sdk.app.dialog;

public final class DialogHelper {

    // 空实现
    public static void ignoreCancel(NormalDialog.ConfirmListener listener) {
    }
}
