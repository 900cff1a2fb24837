/*
 * Creates and finds a named directory in shared storage, choosing the mechanism by API level. From
 * API 29 it uses MediaStore Downloads: createDirectory inserts a row whose relative path is the
 * Downloads directory plus parentDir and dirName, and getCacheDirectory searches existing rows for
 * a bucket name containing dirName. Below 29, and only with WRITE_EXTERNAL_STORAGE or below API
 * 23, it makes directories under the external storage root with File.mkdirs and lists the
 * subdirectories of cacheDir there. Lookups return null when nothing matches or permission is
 * lacking.
 */
package com.tencent.tendinsv.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class StorageDirHelper {
    /**
     * Returns the first subdirectory name in listing order, which File.listFiles does not specify,
     * or null when there are none.
     */
    private static String findDirectoryName(Context context, String fileDir) {
        String varStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + fileDir;
        ArrayList<String> dirList = listSubdirectories(varStoragePath);
        LogUtils.info( "LogInfoNSVTask", "dirList", fileDir, dirList);
        if (dirList.size() > 0) {
            String curDir = dirList.get(0);
            return curDir;
        } else {
            return null;
        }
    }
    private static ArrayList<String> listSubdirectories(String path) {
        ArrayList<String> dirList = new ArrayList<>();
        try {
            File file = new File(path);
            // listFiles returns null for a missing or unreadable path. The loop then throws, the
            // exception is swallowed, and an empty list comes back.
            File[] dirs = file.listFiles();
            for (File directory : dirs) {
                if (directory.isDirectory()) {
                    dirList.add(directory.getName());
                }
            }
        } catch (Exception ex) {
        }
        return dirList;
    }
    public static boolean createDirectory(Context context, String dirName, String parentDir) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            return insertDownloadEntry(context, dirName, parentDir);
        } else {
            // Below API 23 the permission is granted at install time, so no runtime check is
            // needed there.
            if (DeviceUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") || sdk < 23) {
                return mkdirsInStorage(dirName, parentDir);
            } else {
                return false;
            }
        }
    }
    private static boolean mkdirsInStorage(String dirName, String parentDir) {
        // Parts are concatenated without separators, so parentDir must supply them, for example
        // "/a/" + "b". The method returns false if the directory already exists.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + parentDir + dirName;
        boolean success = false;
        File file = new File(path);
        LogUtils.info("LogInfoNSVTask", "dirFile", file);
        if(!file.exists()) {
            success = file.mkdirs();
        }
        return success;
    }
    @SuppressLint("NewApi")
    private static String findDownloadBucket(Context context, String dirName) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        String bucket = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            while (cursor!= null && cursor.moveToNext()) {
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                LogUtils.info( "LogInfoNSVTask", "name", bucketName, dirName);
                if(StringUtils.isNotEmpty(bucketName)) {
                    if(bucketName.contains(dirName)) {
                        bucket = bucketName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return bucket;
    }
    public static String getCacheDirectory(Context context, String cacheDir, String dirName) {
        String fileName = null;
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            fileName = findDownloadBucket(context, dirName);
        } else {
            if (DeviceUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") || sdk < 23) {
                fileName = findDirectoryName(context, cacheDir);
            }
        }
        LogUtils.info("LogInfoNSVTask", cacheDir, "cache", fileName);
        return fileName;
    }
    @SuppressLint("NewApi")
    private static boolean insertDownloadEntry(Context context, String dirName, String parentDir) {
        boolean isSuccess;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + parentDir + dirName);
        Uri item = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // Success means only that the insert returned a Uri. No filesystem directory is checked.
        isSuccess = item != null;
        return isSuccess;
    }
}
