/*
 * Derives the resource folder and a package's download path from SdkEnvironment.context, which
 * must be set first; no folder is created here.
 */
package com.talvetra.resdownloader;

import com.talvetra.resdownloader.config.ResourceConstants;
import com.talvetra.resdownloader.config.SdkEnvironment;

import java.io.File;

/**
 * Where resource packages and their downloads are kept: a "resource" folder in the app's files.
 */
public class ResourceFileUtil {

    public static File getResourceRoot() {
        return new File(SdkEnvironment.context.getFilesDir(), ResourceConstants.RESOURCE_DIR);
    }

    public static File getDownloadFile(DynamicResourceItem item) {
        // A package named face maps to face + ZIP_SUFFIX in the resource folder, beside the
        // unpacked folder that ResourceManager.resolve returns for it.
        return new File(getResourceRoot(), item.getName() + ResourceConstants.ZIP_SUFFIX);
    }

    /**
     * True when the file is gone afterwards, also when it never existed.
     */
    public static boolean deleteFile(File file) {
        return !file.exists() || file.delete();
    }
}
