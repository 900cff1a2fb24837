/*
 * Decides whether mobile-network switching should be applied and hands that single Boolean to
 * MobileNetworkManager.applyNetworkSwitch. It is a lazily created singleton that combines a stored
 * "ns" preference with the device manufacturer and the Android major version.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;
import android.os.Build;

import com.tencent.tendinsv.tool.MobileNetworkManager;
import com.tencent.tendinsv.tool.NetworkSwitchBase;

public class MobileNetworkSwitchChecker extends NetworkSwitchBase {
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile MobileNetworkSwitchChecker instance = null;
    public static NetworkSwitchBase getInstance() {
        if(instance == null){
            synchronized (MobileNetworkSwitchChecker.class){
                if(instance == null){
                    instance = new MobileNetworkSwitchChecker();
                }
            }
        }
        return instance;
    }
    @Override
    public void checkMobileNetwork(Context context) {
        boolean route2OriginDataNetwork = false;
        try {
            String str = PreferenceUtils.getString(context, "ns", "");
            // Only the first character of the release is parsed, so "8.1" gives 8 but "10" gives
            // 1, which falls outside the 6..9 range. A release that does not start with a digit
            // throws, and the flag then stays false.
            int parseInt = Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
            if (str != null) {
                LogUtils.debug("CheckAuthEnableNSVTask",
                        "checkMobileNetwork network_switch", str);
                // Without a stored switch value, OPPO devices on Android 6-9 default to switching on
                if ("".equals(str)) {
                    if ("OPPO".equals(DeviceUtils.getManufacturer()) && parseInt <= 9 && parseInt >= 6) {
                        route2OriginDataNetwork = true;
                    }
                } else if ("1".equals(str)) {
                    route2OriginDataNetwork = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after an exception, so applyNetworkSwitch is always called, with false as
        // the fallback value.
        MobileNetworkManager.getInstance().applyNetworkSwitch(context, Boolean.valueOf(route2OriginDataNetwork));
    }
}
