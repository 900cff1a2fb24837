/*
 * Downloads an update APK with the system DownloadManager into the app's downloads directory and
 * then opens the package installer for it. startDownload must run first, because it sets
 * downloadManager, downloadId and apkFile, which every other method reads. The end of the download
 * is reported by a broadcast receiver for ACTION_DOWNLOAD_COMPLETE. That receiver queries the
 * row's status and passes the result to downloadResultCallback, while getDownloadProgress lets
 * callers poll the byte counts in the meantime.
 */
package com.albevo.live.ui.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.albevo.live.R
import com.albevo.sdk.basic.utils.StorageUtils
import java.io.File

class DownloadUtils(mContext: Context) {

    /**
     * Every completion broadcast triggers a status query filtered to this instance's downloadId,
     * so a broadcast for some other download finds this row still unfinished and changes nothing.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus()
        }
    }

    /**
     * Id returned by enqueue, which stays 0 until startDownload has run.
     */
    private var downloadId: Long = 0
    private var downloadManager: DownloadManager? = null
    private var apkFile: File? = null

    private val context: Context = mContext

    /**
     * Gets true after the installer has been launched, or false when the download failed.
     */
    var downloadResultCallback: (Boolean) -> Unit = {}

    /**
     * Looks only at the first row for downloadId; statuses other than SUCCESSFUL and FAILED, such
     * as running or paused, fall through with no effect.
     */
    private fun checkDownloadStatus() {
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager!!.query(query)
        if (cursor.moveToFirst()) {
            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    // installApk runs before the callback, so the installer opens before the
                    // caller's UI learns of the success.
                    installApk()
                    downloadResultCallback(true)
                    cursor.close()
                }
                DownloadManager.STATUS_FAILED -> {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
                    downloadResultCallback(false)
                    cursor.close()
                    // After a failure no further completion broadcasts reach this instance.
                    context.unregisterReceiver(downloadReceiver)
                }
            }
        }
    }

    fun startDownload(downLoadUrl: String) {
        val uri = Uri.parse(downLoadUrl)
        val request = DownloadManager.Request(uri)
        request.setAllowedOverRoaming(true)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(context.getString(R.string.app_name))
        request.setDescription(context.getString(R.string.downloading))
        request.setVisibleInDownloadsUi(true)
        request.allowScanningByMediaScanner()
        // Always the same file name, so each download replaces the previous one at the same path.
        apkFile = File(
            StorageUtils.getTypedDirectory(
                context,
                Environment.DIRECTORY_DOWNLOADS
            ), "iuv.apk"
        )
        apkFile ?: return
        // Removes a leftover APK from an earlier run so the new download does not find it at its
        // destination.
        if (apkFile!!.exists()) {
            apkFile!!.delete()
        }
        request.setDestinationUri(Uri.fromFile(apkFile))

        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = downloadManager!!.enqueue(request)
        // Registered only after enqueue, so downloadId is already set when the first broadcast
        // arrives.
        context.registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    /**
     * 获取当前下载的进度
     * @return [已下载字节数, 总字节数, 下载状态]，查询不到下载任务时为 [-1, -1, 0]
     */
    fun getDownloadProgress(): IntArray {
        val result = intArrayOf(-1,-1,0)
        val query = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        try {
            cursor = downloadManager!!.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                result[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                result[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                //下载状态
                result[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                return result
            }
            return result
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    fun installApk() {
        apkFile ?: return
        val intent = Intent("android.intent.action.VIEW")
        intent.action = Intent.ACTION_VIEW
        // NEW_TASK is required because the context passed in need not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri :Uri ? = FileProvider.getUriForFile(context,"com.albevo.live.DownloadFileProvider",apkFile!!)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent)
    }
}
