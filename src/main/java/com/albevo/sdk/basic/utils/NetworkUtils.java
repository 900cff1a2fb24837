/*
 * Groups small device helpers: hiding or showing the soft keyboard through InputMethodManager,
 * finding the first non-loopback IPv4 address, and reading the IMEI. Every method returns quietly
 * on null input, and the address and IMEI lookups return an empty string rather than null when
 * nothing can be read.
 */
package com.albevo.sdk.basic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 软键盘与设备网络信息
 */
public class NetworkUtils {

    /**
     * 收起软键盘：view 为空时用当前获得焦点的视图
     */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        // With no view given and nothing focused, the decor view's window token still belongs to
        // this activity's window, so the keyboard can be closed.
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity, null);
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity, null);
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus comes first because the input method shows the keyboard for the view it is
        // serving, which follows focus.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        showSoftInput(activity, view);
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为空串
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are taken in the order the system lists them, so with
            // both Wi-Fi and cellular up the result depends on that order; IPv6 addresses are
            // skipped, and any exception during the walk ends in the empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 设备 IMEI；Android 10 起或没有电话权限时取不到，为空串
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        // Three early exits: a null context, API level 29 (Q) or above, and READ_PHONE_STATE not
        // granted to this process, checked against its own pid and uid.
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
