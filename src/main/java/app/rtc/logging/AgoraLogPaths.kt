/*
 * Returns the path of the RTC log file in an app log folder, creating the folder when absent, or
 * an empty string on failure.
 */
package app.rtc.logging

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File

object AgoraLogPaths {
    private const val LOG_FOLDER = "log"
    private const val LOG_FILE_NAME = "agora-rtc.log"

    @JvmStatic
    fun resolveLogFilePath(context: Context): String {
        // Q and later use the app's external Documents directory; older versions use the storage
        // root plus package name.
        val folder: File? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), LOG_FOLDER)
        } else {
            val root = Environment.getExternalStorageDirectory().absolutePath +
                    File.separator + context.packageName + File.separator + LOG_FOLDER
            // takeIf turns a failed mkdir into null, which then yields an empty path below.
            File(root).takeIf { dir -> dir.exists() || dir.mkdir() }
        }
        // mkdir creates one level only, so a missing parent directory also yields the empty path.
        return if (folder == null || !folder.exists() && !folder.mkdir()) {
            ""
        } else {
            File(folder, LOG_FILE_NAME).absolutePath
        }
    }
}
