/*
 * Reads a device MAC address through Permissions and turns any Exception into the string "Error".
 */
package app.device;

import android.content.Context;

import app.device.hardware.Permissions;

public class DeviceInfo {

    public static String getMacAddress(Context context) {
        try {
            return Permissions.readMacAddress(context);
        } catch (Exception e) {
            return "Error";
        }
    }

}
