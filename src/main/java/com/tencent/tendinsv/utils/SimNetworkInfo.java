/*
 * Estimates whether the mobile connection is usable for an operator check. checkAuthEnable
 * combines SIM readiness, airplane mode, the mobile-data setting, the data SIM's network
 * generation and its operator name. Most readings use reflection on TelephonyManager,
 * SubscriptionManager, ConnectivityManager or SystemProperties, and each falls back to another
 * source or a default when a call fails or returns nothing. getNetworkType2 finds the generation
 * by trying the per-subscription type, then the slot's gsm.network.type entry, then the
 * device-wide type. The class has no fields, so every call re-queries the system.
 */
package com.tencent.tendinsv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.albevo.sdk.basic.utils.StringUtils;

import java.lang.reflect.Method;

public class SimNetworkInfo {
    // Maps a TelephonyManager network type to its generation (2, 3, 4, 5), or 0 when unknown
    private static int mapNetworkType(int i) {
        LogUtils.debug("CheckAuthEnableNSVTask", "getNetwork1 networkType", i);
        // 20 is handled before the switch, and the default branch also maps 16, 17 and 18. Any
        // other value, including -1 from a failed lookup, gives 0. For example 13 gives 4, 8 gives
        // 3 and -1 gives 0.
        if (i == 20) {
            return 5;
        }
        switch (i) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 3;
            case 13:
            case 19:
                return 4;
            default:
                return i == 16 ? 2 : i == 17 ? 3 : i == 18 ? 4 : 0;
        }
    }

    /**
     * Calls the static SubscriptionManager.getSubId(int) by reflection and takes the first id of
     * the returned array. A negative slot, an empty or null array, or any failure leaves -1, which
     * falls back to getDefaultDataSubscriptionId. The result can therefore still be -1 when that
     * fallback fails too.
     */
    static int getSubIdForSlot(Context context, int slotIndex) {
        int intValue = -1;
        if (slotIndex >= 0) {
            try {
                Class<?> telephonyManager = Class.forName("android.telephony.SubscriptionManager");
                Method telephonyGetSubId = telephonyManager.getDeclaredMethod("getSubId", new Class[]{Integer.TYPE});
                telephonyGetSubId.setAccessible(true);
                int[] subIds = (int[]) telephonyGetSubId.invoke(null, new Object[]{Integer.valueOf(slotIndex)});
                if (subIds.length > 0) {
                    intValue = Integer.valueOf(subIds[0]).intValue();
                } else {
                    intValue = -1;
                }
            } catch (Throwable e) {
                LogUtils.error("ExceptionNSVTask", "getSubId Exception_e", e);
            }
        }
        if (intValue == -1) {
            return getDefaultDataSubscriptionId(context);
        }
        return intValue;
    }

    /**
     * simSlot is true only when the caller holds READ_PHONE_STATE. In that case the slot of the
     * default data SubscriptionInfo is tried first. If the id is still negative, or simSlot is
     * false, getDefaultDataPhoneId is used. Below API 22, or when a reflective call throws, the
     * result stays -1.
     */
    private static Integer getSimSlotIndex(Context context, boolean simSlot) {
        int id = -1;
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager from = SubscriptionManager.from(context.getApplicationContext());
                if (simSlot) {
                    try {
                        Method getDefaultDataSubscriptionInfo = from.getClass().getMethod("getDefaultDataSubscriptionInfo", new Class[0]);
                        SubscriptionInfo subscriptionInfo = (SubscriptionInfo) getDefaultDataSubscriptionInfo.invoke(from, new Object[0]);
                        if (subscriptionInfo != null) {
                            id = subscriptionInfo.getSimSlotIndex();
                        } else {
                            id = -1;
                        }
                    } catch (Throwable e) {
                        LogUtils.error("ExceptionNSVTask", "getSimSlotIndex Exception_e", e);
                    }
                }
                if (id < 0) {
                    Method getDefaultDataPhoneId = from.getClass().getMethod("getDefaultDataPhoneId", new Class[0]);
                    if (getDefaultDataPhoneId != null) {
                        id = ((Integer) getDefaultDataPhoneId.invoke(from, new Object[0])).intValue();
                    }
                }
            }
        } catch (Throwable e2) {
            LogUtils.error("ExceptionNSVTask", "getSimSlotIndex Exception_e", e2);
        }
        LogUtils.debug("CheckAuthEnableNSVTask", "getSimSlotIndex simSlotIndex", Integer.valueOf(id));
        return Integer.valueOf(id);
    }

    /**
     * Reads an android.os.SystemProperties value by reflection. On any failure it returns the
     * empty string, so callers cannot tell an unset property from an unreadable one.
     */
    public static String getSystemProperty(Context context, String key) {
        String simState = "";
        try {
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", new Class[]{String.class});
            simState = (String) method.invoke(systemProperties, new Object[]{new String(key)});
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getGMSType Exception_e", e);
        }
        LogUtils.debug("CheckAuthEnableNSVTask", "getGMSType type", key, "simState", simState);
        return simState;
    }

    // Maps an MCC+MNC operator code to the operator short name
    private static String operatorNameFromCode(String sub) {
        // null and any unlisted code both yield "Unknown_Operator", so callers test a single
        // sentinel.
        if (sub != null) {
            switch (sub) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                case "46013":
                    return "CMCC";
                case "46001":
                case "46006":
                case "46009":
                case "46010":
                    return "CUCC";
                case "46003":
                case "46005":
                case "46011":
                case "46012":
                    return "CTCC";
                default:
                    return "Unknown_Operator";
            }
        }
        return "Unknown_Operator";
    }

    /**
     * Returns false when the context is null, when a prerequisite fails, or when a recognised
     * operator is below its minimum generation. An unknown or null operator, or a generation of 0,
     * counts as enabled. Any Throwable also yields true.
     */
    public static boolean checkAuthEnable(Context context) {
        boolean simState;
        boolean isAirplaneModeOn;
        boolean mobileDataEnabled;
        String netOperatorName;
        boolean isAuthEnable;
        try {
            if (context == null) {
                LogUtils.debug("CheckAuthEnableNSVTask", "checkAuthEnable context is null");
                return false;
            }
            Context applicationContext = context.getApplicationContext();
            int network2;
            simState = isSimStateReady(applicationContext);
            isAirplaneModeOn = isAirplaneModeOn(applicationContext);
            mobileDataEnabled = isMobileDataEnabled(applicationContext);
            // The generation is read before the prerequisite check so that it can be logged in the
            // failure branch as well.
            network2 = getNetworkType2(applicationContext);
            if (simState && !isAirplaneModeOn && mobileDataEnabled) {
                netOperatorName = getNetOperatorName(applicationContext);
                if (netOperatorName == null || netOperatorName.equals("Unknown_Operator") || network2 == 0) {
                    isAuthEnable = true;
                } else {
                    isAuthEnable = false;
                    LogUtils.debug("CheckAuthEnableNSVTask", "checkAuthEnable networkType", Integer.valueOf(network2), "netOperatorName", netOperatorName);
                    // Minimum generations are 2, 3 and 4 for the three names. For example "CUCC"
                    // with network2 = 2 gives false, and with 3 gives true. A recognised name that
                    // matches none of these checks keeps false.
                    if ("CMCC".equals(netOperatorName) && network2 >= 2) {
                        isAuthEnable = true;
                    } else if ("CUCC".equals(netOperatorName) && network2 >= 3) {
                        isAuthEnable = true;
                    } else if ("CTCC".equals(netOperatorName) && network2 >= 4) {
                        isAuthEnable = true;
                    }
                }
            } else {
                isAuthEnable = false;
                LogUtils.debug("CheckAuthEnableNSVTask", "checkAuthEnable simStateReady", Boolean.valueOf(simState), "airplaneMode", Boolean.valueOf(isAirplaneModeOn), "mobileDataEnabled", Boolean.valueOf(mobileDataEnabled), "networkType", Integer.valueOf(network2));
            }
            LogUtils.debug("CheckAuthEnableNSVTask", "checkAuthEnable isAuthEnable", Boolean.valueOf(isAuthEnable));
            return isAuthEnable;
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "checkAuthEnable Exception", e);
            // Failing open means an unexpected error never blocks the caller's flow.
            return true;
        }
    }

    /**
     * From API 24 this uses the public static call; earlier levels go through
     * getDefaultDataSubIdCompat. subId starts at 0, so a thrown Exception returns 0 rather than
     * -1.
     */
    public static int getDefaultDataSubId(Context context) {
        int subId = 0;

        try {
            if (Build.VERSION.SDK_INT >= 24) {
                subId = SubscriptionManager.getDefaultDataSubscriptionId();
            } else {
                subId = getDefaultDataSubIdCompat(context);
            }

            return subId;
        } catch (Exception e) {
            e.printStackTrace();
            return subId;
        }
    }

    /**
     * Invokes the int-argument getNetworkType overload of TelephonyManager by reflection. A subId
     * of -1 skips the call. That case, or any failure, returns -1, which mapNetworkType turns into
     * 0.
     */
    private static int getNetworkTypeForSub(Context context, int subId) {
        int networkType = -1;

        if (subId != -1) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                Class telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
                Method subscriptionIdmethod = telephonyManagerClass.getDeclaredMethod("getNetworkType",new Class[] {int.class});
                subscriptionIdmethod.setAccessible(true);
                networkType = ((Integer) subscriptionIdmethod.invoke(telephonyManager,new Object[] {subId})).intValue();
            } catch (Throwable e) {
                LogUtils.error("ExceptionNSVTask", "getNetworkType Exception_e", e);
            }
        }

        return networkType;
    }

    // Maps a radio technology name (e.g. from gsm.network.type) to its generation
    private static int networkTypeFromName(String name) {
        if (StringUtils.isEmpty(name)) {
            return 0;
        } else {
            name = name.toLowerCase();
            // The order of checks matters. "lte"/"iwlan" are tested before "nr", and "unknown"
            // before the 2G and 3G names. For example "LTE" gives 4, "NR" gives 5 and "Unknown"
            // gives 0.
            if (name.contains("lte") || name.contains("iwlan")) {
                return 4;
            } else if (name.contains("nr")) {
                return 5;
            } else if (name.contains("unknown")) {
                return 0;
            } else {
                // 2G names are tested before 3G names, so a name containing both substrings gets
                // 2. For example "EDGE" gives 2, "HSPA+" gives 3, and an unmatched name gives 0.
                return !name.contains("gprs") && !name.contains("edge") && !name.contains("cdma") && !name.contains("1xrtt") && !name.contains("iden")
                        ? (!name.contains("umts") && !name.contains("evdo") && !name.contains("hsdpa") && !name.contains("hsupa") && !name.contains("hspa") && !name.contains("ehrpd") && !name.contains("scdma") ? 0 : 3) : 2;
            }
        }
    }

    /**
     * Each source is tried only while the result is still 0, and the result is always in 0..5. The
     * permission decides two things: whether getSimSlotIndex consults the subscription info, and
     * whether the per-subscription type is tried at all. Without the permission and with slot 1,
     * the second entry of the combined gsm.network.type property decides. If that also gives 0,
     * the device-wide network type is used.
     */
    public static int getNetworkType2(Context context) {
        boolean hasPermission = DeviceUtils.hasPermission(context, "android.permission.READ_PHONE_STATE");
        int simSlotIndex = getSimSlotIndex(context, hasPermission).intValue();
        int i = 0;
        int subIdForSlot;
        try {
            if (hasPermission) {
                subIdForSlot = getSubIdForSlot(context, simSlotIndex);
                i = mapNetworkType(getNetworkTypeForSub(context, subIdForSlot));
            }
            // A slot index of -1 skips the property lookup, because there is no entry to select.
            if (i == 0 && simSlotIndex >= 0) {
                i = getGsmNetworkType(context, simSlotIndex);
            }
            if (i == 0) {
                int networkType = getNetworkTypeRaw(context);
                i = mapNetworkType(networkType);
                LogUtils.debug("CheckAuthEnableNSVTask", "getSubscriberId networkType", networkType, "network", Integer.valueOf(i));
            }

            LogUtils.debug("CheckAuthEnableNSVTask", "getSubscriberId network", i);
            return i;
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getNetworkType Exception_e", e);
            return 0;
        }
    }

    /**
     * Joins gsm.network.type and gsm.network.type.2 with a comma and picks the entry at
     * simSlotIndex. For example the value "LTE,NR" with slot 1 gives "NR", which maps to 5. An
     * index past the last entry leaves null, which maps to 0.
     */
    private static int getGsmNetworkType(Context context, int simSlotIndex) {
        if (simSlotIndex < 0) {
            return 0;
        } else {
            try {
                String type = getSystemProperty(context, "gsm.network.type");
                String type2 = getSystemProperty(context, "gsm.network.type.2");
                if (!StringUtils.isEmpty(type2)) {
                    type = type + "," + type2;
                }

                String[] types = StringUtils.isEmpty(type) ? null : type.split(",");
                String currentType = null;
                if (types != null && types.length > simSlotIndex) {
                    currentType = types[simSlotIndex];
                }

                return networkTypeFromName(currentType);
            } catch (Throwable e) {
                LogUtils.error("ExceptionNSVTask", "getGSMNetwork Exception_e", e);
            }

            return 0;
        }
    }

    /**
     * Calls the int-argument getSimState overload by reflection. On failure it returns 1, the
     * value isSimStateReady checks in both slots before consulting the default SIM state.
     */
    private static int getSimStateForSlot(Context context, int simSlotIndex) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            Method getSimStateMethod = TelephonyManager.class.getDeclaredMethod("getSimState", new Class[] {int.class});
            getSimStateMethod.setAccessible(true);
            return ((Integer) getSimStateMethod.invoke(telephonyManager, new Object[] {simSlotIndex})).intValue();
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getSimState Exception_e", e);
            return 1;
        }
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        // A missing WifiManager counts as disabled.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * Reads getMobileDataEnabled from ConnectivityManager by reflection. A failed call returns
     * true, so an unreadable setting does not by itself block checkAuthEnable.
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", new Class[0]);
            getMobileDataEnabledMethod.setAccessible(true);
            return ((Boolean) getMobileDataEnabledMethod.invoke(connectivityManager, new Object[0])).booleanValue();
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getMobileDataEnabled Exception_e", e);
            return true;
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        // The value starts true, so a failure to read the setting reports airplane mode on, which
        // makes checkAuthEnable return false.
        boolean isAirplaneMode = true;
        try {
            boolean airplaneMode = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
            isAirplaneMode = airplaneMode;
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "isAirplaneMode Exception_e", e);
        }
        return isAirplaneMode;
    }

    /**
     * Starts from true and returns false only if every property entry is ABSENT or NOT_READY, both
     * slot states are 1, and the default getSimState is also 1. Exceptions leave true.
     */
    public static boolean isSimStateReady(Context context) {
        boolean isSimStateReady2 = true;
        int length;
        try {
            String state1 = getSystemProperty(context, "gsm.sim.state");
            String str = getSystemProperty(context, "gsm.sim.state.2");
            if (!StringUtils.isEmpty(str)) {
                state1 = state1 + "," + str;
            }
            LogUtils.debug("CheckAuthEnableNSVTask", "isSimStateReady state", state1);
            String[] strArr = StringUtils.isEmpty(state1) ? null : state1.split(",");
            // The first entry that is neither ABSENT nor NOT_READY (case-insensitive) returns true
            // at once. For example "ABSENT,READY" returns true on its second entry.
            if (strArr != null) {
                length = strArr.length;
                for (int i = 0; i < length; i++) {
                    String str2 = strArr[i];
                    boolean equals = "ABSENT".equalsIgnoreCase(str2);
                    if (!equals) {
                        equals = "NOT_READY".equalsIgnoreCase(str2);
                    }
                    if (!equals) {
                        return true;
                    }
                }
            }
            int simStateForSlot = getSimStateForSlot(context, 0);
            length = getSimStateForSlot(context, 1);
            LogUtils.debug("CheckAuthEnableNSVTask", "isSimStateReady state", Integer.valueOf(simStateForSlot), "statesLength", Integer.valueOf(length));
            if (simStateForSlot == 1 && length == 1) {
                length = ((TelephonyManager) context.getSystemService("phone")).getSimState();
                LogUtils.debug("CheckAuthEnableNSVTask", "isSimStateReady simState", Integer.valueOf(length));
                // length is reused here: 1 now means the default state differs from 1, and 0 means
                // it equals 1.
                length = length != 1 ? 1 : 0;
                if (length == 0) {
                    isSimStateReady2 = false;
                }
            }
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "isSimStateReady Exception_e", e);
        }
        return isSimStateReady2;
    }

    /**
     * Resolves the default data slot and maps it to a subscription id through the static getSubId.
     * On API 21 the array is long[] and is narrowed to int. A null result, an empty array or a
     * thrown Exception returns the slot index itself, which may be -1.
     */
    private static int getDefaultDataSubIdCompat(Context context) {
        int slotId = getSimSlotIdForDefaultData(context);

        try {
            Class subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getSubIdMethod = subscriptionManagerClass.getDeclaredMethod("getSubId", new Class[]{Integer.TYPE});
            Object subIds = getSubIdMethod.invoke((Object)null, new Object[]{Integer.valueOf(slotId)});
            if(subIds != null) {
                return Build.VERSION.SDK_INT == 21?(int)((long[])subIds)[0]:((int[])subIds)[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return slotId;
    }

    /**
     * On API 22+ the method needs READ_PHONE_STATE and returns the slot of the default data
     * SubscriptionInfo, or -1 without the permission or without info. Below 22 it gets the default
     * data sub id from getDefaultDataSubId, or from getDefaultDataSubscriptionId when that method
     * is missing. It then maps the id through getSlotId, with a long parameter on API 21 and an
     * int parameter otherwise.
     */
    private static int getSimSlotIdForDefaultData(Context context) {
        int id;
        Exception exception;
        if (Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
            if(null == subscriptionManager) {
                return -1;
            } else {
                try {
                    if(DeviceUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                        Method subscriptionInfoMethod = Class.forName(subscriptionManager.getClass().getName()).getMethod("getDefaultDataSubscriptionInfo", new Class[0]);
                        Object info = subscriptionInfoMethod.invoke(subscriptionManager, new Object[0]);
                        return null != info?((SubscriptionInfo)info).getSimSlotIndex():-1;
                    }
                    return -1;
                } catch (Exception e) {
                    exception = e;
                }
            }
        } else {
            try {
                Class subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");

                Method defaultDataSubIdMethod;
                try {
                    defaultDataSubIdMethod = subscriptionManagerClass.getDeclaredMethod("getDefaultDataSubId", new Class[0]);
                } catch (NoSuchMethodException e) {
                    defaultDataSubIdMethod = subscriptionManagerClass.getDeclaredMethod("getDefaultDataSubscriptionId", new Class[0]);
                }

                Integer defaultDataSubId = (Integer)defaultDataSubIdMethod.invoke((Object)null, new Object[0]);
                id = Build.VERSION.SDK_INT == 21?((Integer)subscriptionManagerClass.getDeclaredMethod("getSlotId", new Class[]{Long.TYPE}).invoke((Object)null, new Object[]{Long.valueOf((long)defaultDataSubId.intValue())})).intValue():((Integer)subscriptionManagerClass.getDeclaredMethod("getSlotId", new Class[]{Integer.TYPE}).invoke((Object)null, new Object[]{defaultDataSubId})).intValue();
                return id;
            } catch (Exception e) {
                exception = e;
            }
        }

        // Control reaches here only from the two catch blocks, so exception is always assigned at
        // this point.
        exception.printStackTrace();
        return -1;
    }

    /**
     * Prefers DeviceUtils.getOperatorType and consults the operator-code fallback only when that
     * returns "Unknown_Operator". A null from getOperatorType is returned unchanged, and
     * checkAuthEnable treats null like an unknown operator.
     */
    private static String getNetOperatorName(Context context) {
        String netOperatorType = "Unknown_Operator";
        try {
            netOperatorType = DeviceUtils.getOperatorType(context);
            LogUtils.debug("CheckAuthEnableNSVTask", "getNetOperatorName netOperatorType", netOperatorType);
            if ("Unknown_Operator".equals(netOperatorType)) {
                String netOperatorFallback = getNetOperatorFallback(context);
                if (netOperatorFallback != null) {
                    netOperatorType = netOperatorFallback;
                }
            }
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getNetOperatorName Exception_e", e);
        }
        return netOperatorType;
    }

    private static String getNetOperatorFallback(Context context) {
        String str = "Unknown_Operator";
        try {
            // operatorNameFromCode maps a null code to "Unknown_Operator", so this path never
            // returns null.
            return operatorNameFromCode(getNetworkOperatorName(context));
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getNetOperator Exception_e", e);
            return str;
        }
    }

    /**
     * Asks the int-argument getNetworkOperatorForPhone for the default data phone slot. Passing
     * false skips the subscription-info lookup. If that yields nothing, plain getNetworkOperator
     * is used. An empty result ends as null.
     */
    private static String getNetworkOperatorName(Context context) {
        String networkOperator = null;
        String str = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            Integer simSlotIndex = getSimSlotIndex(context, false);
            if (!(telephonyManager == null || simSlotIndex.intValue() == -1)) {
                Method getNetworkOperatorForPhoneMethod = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod("getNetworkOperatorForPhone", new Class[]{Integer.TYPE});
                getNetworkOperatorForPhoneMethod.setAccessible(true);
                str = (String) getNetworkOperatorForPhoneMethod.invoke(telephonyManager, new Object[]{simSlotIndex});
            }
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getSubscriberId Exception_e", e);
        }
        if (StringUtils.isEmpty(str)) {
            try {
                TelephonyManager telephonyManager2 = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager2 != null) {
                    str = telephonyManager2.getNetworkOperator();
                }
            } catch (Throwable e2) {
                LogUtils.error("ExceptionNSVTask", "getSubscriberId operator Exception_e", e2);
            }
        }
        if (!StringUtils.isEmpty(str)) {
            networkOperator = str;
        }
        LogUtils.debug("CheckAuthEnableNSVTask", "getSubscriberId operator", networkOperator);
        return networkOperator;
    }

    /**
     * Reads the static getDefaultDataSubscriptionId reflectively. On API 22+, if that gave -1, it
     * asks the instance method getDefaultDataSubId. getMethod runs before the -1 test, so a
     * missing getDefaultDataSubId throws and is logged, but the value already read is kept.
     */
    private static int getDefaultDataSubscriptionId(Context context) {
        int defaultDataSubId = -1;
        try {
            Method declaredMethod = Class.forName("android.telephony.SubscriptionManager").getDeclaredMethod("getDefaultDataSubscriptionId", new Class[0]);
            declaredMethod.setAccessible(true);
            defaultDataSubId = ((Integer) declaredMethod.invoke(null, new Object[0])).intValue();
            LogUtils.debug("CheckAuthEnableNSVTask", "defaultDataSubscriptionId", Integer.valueOf(defaultDataSubId));
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager from = SubscriptionManager.from(context.getApplicationContext());
                Method subscriptionIdCompatmethod = from.getClass().getMethod("getDefaultDataSubId", new Class[0]);
                if (defaultDataSubId == -1) {
                    defaultDataSubId = ((Integer) subscriptionIdCompatmethod.invoke(from, new Object[0])).intValue();
                }
            }
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getDefaultDataSubscriptionId Exception_e", e);
        }
        return defaultDataSubId;
    }

    /**
     * Returns the device-wide type with no subscription selection. Any failure, including a
     * missing TelephonyManager, gives -1, which mapNetworkType maps to 0.
     */
    private static int getNetworkTypeRaw(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
        } catch (Throwable e) {
            LogUtils.error("ExceptionNSVTask", "getNetworkType2 Exception_e", e);
            return -1;
        }
    }
}
