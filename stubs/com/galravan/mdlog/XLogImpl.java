// Stand-in for the native xlog file appender, not in the tree: no log file is written.
package com.galravan.mdlog;

public class XLogImpl implements MDLog.LogImp {

    public static void open(boolean async, int level, String cacheDir, String logDir, String prefix) {
    }

    public static void appenderSetMaxFileSize(int size) {
    }

    @Override
    public void log(int priority, String tag, String msg) {
    }
}
