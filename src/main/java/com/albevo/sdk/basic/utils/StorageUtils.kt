/*
 * Resolves app-specific directories, preferring external storage when it is mounted and falling
 * back to internal files storage otherwise. Both directory methods create the folder if it does
 * not exist yet.
 */
package com.albevo.sdk.basic.utils

import android.content.Context
import android.os.Environment
import com.albevo.sdk.basic.utils.StringUtils
import java.io.File

/**
 * 存储工具方法
 */
object StorageUtils {
    /**
     * 获取用来缓存数据存放路径
     */
    fun getCacheDirectory(context: Context): File {
        return context.cacheDir
    }

    /**
     * 获取用来存放文件的路径，当SD卡无法使用时使用内部存储器
     *
     * @param context Context
     * @return File
     */
    fun getFilesDirectory(context: Context): File {
        val dir: File? =
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // getExternalFilesDir can return null even when the state reads mounted, so
                // internal storage is the fallback in that case too.
                context.getExternalFilesDir(null) ?: context.filesDir
            } else {
                context.filesDir
            }
        if (!dir!!.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * 获取用来存放文件的路径，当SD卡无法使用时使用内部存储器
     *
     * @param context Context
     * @return File
     */
    fun getTypedDirectory(context: Context, type: String): File {
        val dir: File? =
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // With type "logs", this gives the external "logs" folder, or filesDir/logs when
                // external storage is unavailable.
                context.getExternalFilesDir(type) ?: File(context.filesDir, type)
            } else {
                File(context.filesDir, type)
            }
        // mkdirs creates any missing parent folders as well.
        if (!dir!!.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun isExternalStorageMounted(): Boolean {
        return StringUtils.isEqual(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)
    }
}
