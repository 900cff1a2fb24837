/*
 * Shows toasts from text, string resources or a custom view. Every public method ends in show or
 * showView, which resolve the application context, drop empty text or a null view, and then build
 * and show the Toast on the main thread, directly when already there and otherwise through a
 * Handler on the main looper. The many wrappers differ only in name: they use the short duration
 * and the system position, except the long variants and showCenterToast.
 */
package com.albevo.sdk.basic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 弹出提示。可在任意线程调用，非主线程时转到主线程；文本为空时不弹出；context 为空时用 Application。
 */
public class ToastUtils {

    /**
     * A Handler of this class's own on the main looper, used only when a caller is off the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void post(Runnable runnable) {
        // Running in place on the main thread shows the toast at once instead of waiting behind
        // queued messages; a thread with no looper has a null myLooper and so takes the posting
        // path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static Context appContext(Context context) {
        // The application context is used so that a queued toast holds no Activity; a null context
        // falls back to AppContext, and a null result from either makes show and showView do
        // nothing.
        return context == null ? AppContext.getContext() : context.getApplicationContext();
    }

    /**
     * 按时长和位置弹出文本，gravity 为0时用系统默认位置
     */
    public static void show(Context context, CharSequence text, int duration, int gravity) {
        Context app = appContext(context);
        if (app == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The lambda captures app, text, duration and gravity, so a toast posted from a worker
        // thread still uses the values of this call.
        post(() -> {
            Toast toast = Toast.makeText(app, text, duration);
            // Zero means no position was asked for, so setGravity is skipped and the system
            // default stays; any other value places the toast at that gravity with offset 0,0.
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        });
    }

    /** The string resource's text; an int that names no resource shows nothing (a caller passes 1000). */
    private static CharSequence text(Context context, int resId) {
        Context app = appContext(context);
        // getText with a null default returns null for an unknown id instead of throwing, and show
        // then treats it as empty; the id is resolved with the same context fallback as show.
        return app == null ? null : app.getResources().getText(resId, null);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void show(Context context, int resId) {
        show(context, text(context, resId));
    }

    /**
     * Same checks and thread hop as show, only with LENGTH_LONG.
     */
    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG, 0);
    }

    public static void showLong(Context context, int resId) {
        showLong(context, text(context, resId));
    }

    public static void showCenterToast(Context context, int resId) {
        // The only resource wrapper that centers the toast; the others keep the system position.
        show(context, text(context, resId), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 弹出自定义视图
     */
    public static void showView(Context context, View view, int gravity) {
        Context app = appContext(context);
        if (app == null || view == null) {
            return;
        }
        post(() -> {
            // A custom layout needs a Toast built with new Toast and setView, since makeText only
            // handles text.
            Toast toast = new Toast(app);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Unlike show, gravity is applied here even when it is 0.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        });
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showErrorToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showWarning(Context context, int resId) {
        show(context, resId);
    }

    public static void showShortToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showNotice(Context context, int resId) {
        show(context, resId);
    }

    public static void showAppToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showApp(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showAlert(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showAlert(Context context, int resId) {
        show(context, resId);
    }

    public static void showHint(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastWarning(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showLong(context, text);
    }

    public static void showLongToastRes(Context context, int resId) {
        showLong(context, resId);
    }
}
