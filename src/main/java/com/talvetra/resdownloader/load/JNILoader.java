/*
 * Loads a downloaded resource directory by installing it into the app's class loader through
 * DexLoader, and reports the outcome as a load event.
 */
package com.talvetra.resdownloader.load;

import com.talvetra.resdownloader.config.SdkEnvironment;
import com.galravan.mdlog.MDLog;
import com.talvetra.resdownloader.log.ResourceEvents;
import com.talvetra.resdownloader.util.DexLoader;

import java.io.File;
import java.io.IOError;

public class JNILoader implements Loader {

    @Override
    public boolean load(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, and then the
        // method returns false without installing anything or reporting.
        if (files == null) {
            return false;
        }

        try {
            DexLoader.install(SdkEnvironment.context.getClassLoader(), dir.getAbsoluteFile());
            ResourceEvents.report(ResourceEvents.LOAD, ResourceEvents.STATUS_SUCCESS, null);
        } catch (Throwable th) {
            MDLog.printErrStackTrace("SDKResource", th);
            ResourceEvents.report(ResourceEvents.LOAD, ResourceEvents.STATUS_FAILURE, null);
            // A failure is reported first and then rethrown as IOError. Once the directory lists,
            // the caller gets either true or an error, never false.
            throw new IOError(th);
        }
        return true;
    }
}
