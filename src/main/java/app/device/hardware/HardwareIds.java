/*
 * Reads device identifiers: a memory card CID from sysfs, the Wi-Fi MAC address and the phone
 * IMEI. Each method swallows exceptions and returns a fallback, so callers get an empty string,
 * "invalid" or null rather than an error. The Wi-Fi and IMEI readers first check the matching
 * Android permission through Permissions.
 */
package app.device.hardware;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class HardwareIds {

    public static String getSdCardCid() {
        String cid = "";
        try {
            File typeFile = new File("/sys/block/mmcblk1/device/type");
            // mmcblk1 is tried first and takes priority. If its type file reads sd in any letter
            // case, its CID is returned at once.
            if (typeFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader("/sys/block/mmcblk1/device/type"));
                if (reader.readLine().toLowerCase().contentEquals("sd")) {
                    reader = new BufferedReader(new FileReader("/sys/block/mmcblk1/device/" + "cid"));
                    return reader.readLine();
                }
            }

            typeFile = new File("/sys/block/mmcblk0/device/type");
            if (typeFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/type"));
                // Otherwise mmcblk0 is used, but only when its type reads mmc. If neither device
                // matches, the empty string set above is returned.
                if (reader.readLine().toLowerCase().contentEquals("mmc")) {
                    reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/" + "cid"));
                    cid = reader.readLine();
                }
            }
        } catch (Exception e) {
            // An empty type file makes readLine return null, so toLowerCase throws and control
            // lands here with cid unchanged.
            e.printStackTrace();
        }

        return cid;
    }

    public static String getWifiMacAddress(Context context) {
        try {
            if (Permissions.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
                WifiInfo info = wifiManager.getConnectionInfo();
                String macAddress = info.getMacAddress();
                if (!macAddress.isEmpty()) {
                    // The two fixed placeholder addresses are reported as "invalid" rather than
                    // passed on.
                    if (!macAddress.equals("02:00:00:00:00:00") && !macAddress.equals("00:00:00:00:00:00") && !macAddress.equals("")) {
                        return macAddress;
                    } else {
                        return "invalid";
                    }
                } else {
                    // An empty address comes back as the empty string, not as "invalid".
                    return macAddress;
                }
            }
        } catch (Exception e) {
        }

        // Reached when the permission is missing, or when a null service, connection info or
        // address throws.
        return "invalid";
    }

    public static String getImei(Context context) {
        try {
            if (Permissions.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
        }

        // Null when READ_PHONE_STATE is missing or when getDeviceId throws.
        return null;
    }

}
