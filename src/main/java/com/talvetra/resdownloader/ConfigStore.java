/*
 * Persists a downloaded package's version and unique code in private SharedPreferences, keyed by
 * the package name plus a suffix; SdkEnvironment.context must be set before use.
 */
package com.talvetra.resdownloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetra.resdownloader.config.ResourceConstants;
import com.talvetra.resdownloader.config.SdkEnvironment;

/**
 * Local record of the installed packages: version and unique code per package name.
 */
public class ConfigStore {

    private static final String PREFS_NAME = "mm_resource_config";

    public static boolean saveConfig(DynamicResourceItem item) {
        SharedPreferences preferences = SdkEnvironment.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns false when the write fails; both keys go into
        // one edit, so they are saved together.
        return preferences.edit()
                .putString(item.getName() + ResourceConstants.VERSION_KEY, item.getVersion())
                .putString(item.getName() + ResourceConstants.GUID_KEY, item.getGuid())
                .commit();
    }
}
