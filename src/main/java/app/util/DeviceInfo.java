/*
 * Static helpers that read device, SIM, network and system details through the application
 * context. Most lookups catch failures and fall back to an empty string, null, 0 or false, but
 * some call the system service directly and let any exception reach the caller. The only shared
 * state is the cached result of the build.prop brand check in isMeizu, which reads the file once
 * and then reuses the answer.
 */
package app.util;

import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.mm.mmutil.log.Log4Android;

import app.common.io.IoUtils;
import com.albevo.sdk.basic.utils.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class DeviceInfo {

    /**
     * Cache for isMeizu: -1 means not yet checked, 0 means no, and 1 means yes.
     */
    private static int meizuState = -1;

    public static String getAndroidId() {
        String res = "";
        try {
            // Any failure is logged and the method returns ""; a missing setting comes back as
            // null from the platform lookup.
            res = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Log4Android.getInstance().error(e);
        }
        return res;
    }

    public static String getWifiBssid() {
        final WifiManager manager = (WifiManager) AppContext.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo().getBSSID();
    }

    public static String getBasebandVersion() {
        String baseband = null;
        try {
            // SystemProperties is not public API, so its static get(key, default) is looked up and
            // invoked reflectively with a null receiver. An unset key returns the "no message"
            // default, and any reflection failure leaves the result null.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object instance = null;
            Object getBasebandVersion = cls.getMethod("get",
                                                      String.class, String.class).invoke(instance,
                                                                                         "gsm.version.baseband",
                                                                                         "no message");
            if (getBasebandVersion != null) {
                baseband = getBasebandVersion.toString();
            }
        } catch (Throwable ignored) {
        }
        return baseband;
    }

    /**
     * 设备品牌
     */
    public static String getBrand() {
        final String res = Build.BRAND;
        // A null or empty brand is reported as "unknown".
        return TextUtils.isEmpty(res) ? "unknown" : res;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public static int getCellId() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        int cellId = 0;
        try {
            // GSM locations report their cell id and CDMA locations their base station id. Any
            // other location type, a null location or any exception leaves the result at 0.
            if (tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                if (location != null) {
                    cellId = location.getCid();
                }
            } else if (tm.getCellLocation() instanceof CdmaCellLocation) {
                CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
                if (location != null) {
                    cellId = location.getBaseStationId();
                }
            }
        } catch (Exception e) {

        }
        return cellId;
    }

    public static String getCpuInfo() {
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            // Only the first line of /proc/cpuinfo is read. It is split at the first colon
            // followed by whitespace into at most two parts, and the part after it is returned:
            // "Processor\t: ARMv7" gives "ARMv7".
            String[] arrayOfString = br.readLine().split(":\\s+", 2);
            for (int i = 0; i < arrayOfString.length; i++) {

            }
            return arrayOfString[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the FileReader also releases the file opened for the BufferedReader wrapped
            // around it.
            IoUtils.closeQuietly(fr);
        }

    }

    public static String getSimSerialNumber() {
        final TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();

    }

    /**
     * 取得获取到的MacAddress地址，若Mac码为空也不会发错，只返回为空
     */
    public static String getMacAddress() {
        String macAddress = "";
        try {

            final WifiManager wifi = (WifiManager) AppContext.getContext()
                    .getSystemService(Context.WIFI_SERVICE);
            final WifiInfo info = wifi.getConnectionInfo();
            // The default "" is kept when WifiInfo is null, when its address is empty, or when any
            // step throws.
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                macAddress = info.getMacAddress();
            }

        } catch (Exception e) {
        }

        return macAddress;
    }

    /**
     * 获取OS version
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneNumber() {
        final TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            // A missing service gives "", but the platform call below can still return null.
            return "";
        }
        return tm.getLine1Number();
    }

    /**
     * 获取网络类型字符串
     * 
     * @return 对应TelephonyManager的网络类型数值的字符串
     * @see TelephonyManager
     */
    public static String getNetworkType() {
        final TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The integer network type is returned as a decimal string, so 13 becomes "13".
        return tm.getNetworkType() + "";
    }

    /**
     * 系统的api等级
     */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    // SimOperator为MCC+MNC（mobile country code + mobile network code）

    public static String getSimOperator() {
        final TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        return tm.getSimOperator();
    }

    public static String getImsi() {
        final TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        return tm.getSubscriberId();
    }

    /**
     * 获取运营商名字 mobile,unicom,telecom,""
     */
    public static String getCarrierName() {
        String operator = getSimOperator();
        // Only the listed operator codes map to a name. Any other code, an empty string or null
        // falls through to "".
        if ("46001".equals(operator) || "46006".equals(operator)) {
            return "unicom";
        } else if ("46000".equals(operator) || "46002".equals(operator)
                || "46007".equals(operator)) {
            return "mobile";
        } else if ("46003".equals(operator) || "46005".equals(operator)) {
            return "telecom";
        }
        return "";
    }

    public static boolean isMeizu() {
        if (meizuState != -1) {
            // Once the file has been read, the cached answer is returned without reading it again.
            return (meizuState == 1);
        }

        // Setting 0 before reading means a failed read is cached as false and is not retried on
        // later calls.
        meizuState = 0;

        FileInputStream is = null;
        try {
            File file = new File(Environment.getRootDirectory(), "build.prop");
            is = new FileInputStream(file);

            Properties cfg = new Properties();
            cfg.load(is);
            String property = cfg.getProperty("ro.product.manufacturer", null);
            String brand = cfg.getProperty("ro.product.brand", null);

            // Either the manufacturer or the brand property matching exactly, case-sensitively,
            // sets the cached flag to 1.
            if (TextUtils.equals(property, "Meizu") || TextUtils.equals(brand, "Meizu") ) {
                meizuState = 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
        }

        return (meizuState == 1);
    }

    public static boolean hasSimCard() {
        final TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any SIM state other than absent counts as having a card, including unknown or locked
        // states.
        return tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    public static boolean isHoneycombOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @SuppressWarnings("deprecation")
    public static boolean isMockLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, the result is always false without reading the setting. On older
            // versions, only the value "1" counts as enabled, and null gives false.
            return false;
        }
        return "1".equals(android.provider.Settings.Secure.getString(
                AppContext.getContentResolver(),
                android.provider.Settings.Secure.ALLOW_MOCK_LOCATION));
    }
}
