/*
 * Event names and integer status codes for resource lifecycle reporting, with a static report
 * method that JNILoader calls when a load succeeds or fails.
 */
package com.talvetra.resdownloader.log;

import android.text.TextUtils;

import com.galravan.mdlog.MDLog;

public class ResourceEvents {

    public static final String CONFIG = "Event_Resource_CONFIG";
    public static final String LOAD = "Event_Resource_Load";
    public static final String DOWN = "Event_Resource_Down";
    public static final String PATCH = "Event_Resource_Patch";
    public static final String VERIFY = "Event_Resource_Verify";
    public static final String LOCAL_ACCESS = "Event_Resource_Local_Access";
    public static final String LOCAL_ACCESS_PATCH = "Event_Resource_Local_Access_Patch";
    public static final String SAVE_CONFIG = "Event_Resource_Save_Config";
    public static final String SEER_DOWN = "Event_Resource_Seer_Down";

    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;

    /**
     * Any exception inside is caught and logged under the SDKResource tag, so a problem while
     * reporting does not reach callers such as JNILoader.
     */
    public static void report(String type, int status, String key/*可为空*/) {
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so either kind of type returns
            // at once.
            if (TextUtils.isEmpty(type)) {
                return;
            }

        } catch (Exception e) {
            MDLog.printErrStackTrace("SDKResource", e);
        }
    }

}
