/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was default before. On a crash it reports the throwable to Umeng and fills a shared map
 * with the channel, device id, app version and each readable, non-null Build field. It then writes
 * that map plus the stack traces to a timestamped file in the CrashLog folder under the app files
 * directory. Once that folder reaches 1 MiB, files modified more than two days before a reference
 * file's time are deleted. register must run before any crash so that appContext and the saved
 * handler are set.
 */
package com.albevo.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.albevo.live.player.v2.utils.AppVersion;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.albevo.sdk.basic.utils.DeviceIdUtils;
import com.albevo.sdk.basic.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeoutException;

/**
 * describe：异常捕获器：（CrashHandler）捕获全局异常的钩子
 */
public class AppInitializer implements UncaughtExceptionHandler {
    private final String tag = "KYCrashHandler";
    /**
     * Shared by every crash and never cleared, so a later crash overwrites earlier keys rather
     * than removing them.
     */
    private final Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * Used only for the file-name timestamp, which has hyphens only; the pruning code below uses a
     * separate colon pattern.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    private Context appContext;
    private UncaughtExceptionHandler systemHandler;
    private final String crashLogDir = "/CrashLog/";

    private AppInitializer() {
    }

    /**
     * The holder class is first initialised when getInstance touches it, and JVM class
     * initialisation creates the single instance exactly once.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final AppInitializer INSTANCE = new AppInitializer();
    }

    public static AppInitializer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The handler that is default at the moment of this call is the one saved as the fallback.
     */
    public void register(Context context) {
        appContext = context;
        systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        //忽略FinalizerWatchdogDaemon的超时异常
        if (t.getName().contains("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
            // Returning here swallows the watchdog timeout without killing the process and without
            // calling the saved handler.
            return;
        }
        // handleCrash returns false only for a null throwable, so the saved handler is reached
        // only in that case; otherwise, or when no earlier handler was saved, the else branch ends
        // the process.
        boolean handled = handleCrash(e);
        if (!handled && systemHandler != null) {
            systemHandler.uncaughtException(t, e);
        } else {
            MobclickAgent.onKillProcess(appContext);
            try {
                // The 3000 ms pause falls between notifying Umeng of the kill and the kill itself;
                // an interrupt only cuts it short.
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    public boolean handleCrash(Throwable e) {
        if (e == null) {
            return false;
        }
        // Order matters: deviceInfo must be filled by collectDeviceInfo before writeCrashLog reads
        // it, and the Umeng report is sent even when the file write is skipped.
        MobclickAgent.reportError(appContext, e);
        collectDeviceInfo(appContext);
        writeCrashLog(e);
        return true;
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context ctx) {
        deviceInfo.put("utm-source", ChannelUtils.getChannel(ctx));
        deviceInfo.put("device-id", DeviceIdUtils.getDeviceId());
        deviceInfo.put("client-v:", AppVersion.getVersionName());
        // Each field is read with a null receiver, which works for static fields. A null value
        // makes toString throw, and the catch is per field, so a failure drops only that entry.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写入log
     */
    private void writeCrashLog(Throwable ex) {
        if (!StorageUtils.INSTANCE.isExternalStorageMounted()) {
            //未挂载则退出
            return;
        }
        StringBuffer buffer = new StringBuffer();
        Iterator<Entry<String, String>> iterator1 = deviceInfo.entrySet().iterator();
        while (iterator1.hasNext()) {
            Entry<String, String> next = iterator1.next();
            String k = next.getKey();
            String v = next.getValue();
            // Lines have the form key=value, in HashMap iteration order, so their order is not
            // fixed.
            buffer.append(k + "=" + v + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter info = new PrintWriter(writer);
        ex.printStackTrace(info);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(info);
            cause = cause.getCause();
        }
        info.close();
        String result = writer.toString();
        buffer.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = timeFormat.format(new Date());
            // The file name is crash-<seconds timestamp>-<epoch millis>.log. The millisecond part
            // keeps two crashes in the same second from sharing a name.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            String path = StorageUtils.INSTANCE.getFilesDirectory(appContext) + crashLogDir;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(path + fileName);
            // getBytes uses the platform default charset.
            fos.write(buffer.toString().getBytes());
            fos.close();
            // The size check runs after the new log is written, so that log counts toward the
            // 1024*1024 = 1,048,576-byte threshold.
            long filesize = computeFolderSize(new File(path));
            File crashFiles = new File(path);
            if (filesize >= (1024 * 1024)) {
                File crashFile_folder[] = crashFiles.listFiles();
                // The reference time comes from the last entry of the array returned by listFiles,
                // truncated to whole seconds by this pattern.
                String temp = formatTimestamp(crashFile_folder[crashFile_folder.length - 1].lastModified());//最后一个文件的最近修改时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                Date t1 = format.parse(temp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(t1);
                // Subtracting 2 from DATE lets Calendar roll back across month ends. Example: a
                // reference of 10:00:00 on day 1 gives a cut-off of 10:00:00 two days earlier in
                // the previous month. Files modified strictly before that cut-off are deleted.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 2);
                t1 = format.parse(format.format(calendar.getTime()));
                for (File files : crashFile_folder) {
                    if (new Date(files.lastModified()).before(t1)) {
                        files.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively sums the lengths of the files. A null from listFiles, for a path that is not a
     * directory or cannot be read, counts as 0.
     */
    private long computeFolderSize(File folder) {
        long length = 0;
        File files[] = folder.listFiles();
        if (files != null) {
            int count = files.length;
            for (int i = 0; i < count; i++) {
                if (files[i].isDirectory()) {
                    length += computeFolderSize(files[i]);
                } else {
                    length += files[i].length();
                }
            }
        }
        return length;
    }

    /**
     * Produces the colon-pattern string that writeCrashLog parses back. Both sides use the same
     * pattern, so the round trip keeps seconds and drops milliseconds.
     */
    private String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return format.format(date);
    }
}
