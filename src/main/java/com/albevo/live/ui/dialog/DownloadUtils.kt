/*
 * Downloads an APK with the system DownloadManager and installs it once it finishes. startDownload
 * enqueues the request, keeps its id and target file, and registers a completion receiver. The
 * receiver calls checkStatus, which launches the installer on success or shows a toast and
 * unregisters on failure. getProgress reads the same download row on demand, so it and checkStatus
 * need startDownload to have run first, since downloadManager is only set there.
 */
package com.albevo.live.ui.dialog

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
import java.io.File

class DownloadUtils(private val context: Context) {
    private var downloadManager: DownloadManager? = null
    /**
     * Id returned by enqueue, used to select this download's row in every query.
     */
    private var downloadId: Long = 0
    private var apkFile: File? = null
    fun startDownload(downLoadUrl: String) {
        val request = DownloadManager.Request(Uri.parse(downLoadUrl))
        request.setAllowedOverRoaming(true)
        request.setAllowedNetworkTypes(
                (DownloadManager.Request.NETWORK_WIFI
                        or DownloadManager.Request.NETWORK_MOBILE))
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(context.getString(R.string.app_name))
        request.setDescription(context.getString(R.string.downloading))
        request.setVisibleInDownloadsUi(true)

        //设置文件保存的路径和名字
        request.allowScanningByMediaScanner()
        // A fixed name in the app's external Downloads directory; an older file there is deleted
        // first so the new download takes its place.
        val apkFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "klxq.apk")
        this.apkFile = apkFile
        if (apkFile.exists()) {
            this.apkFile!!.delete()
        }
        request.setDestinationUri(Uri.fromFile(apkFile))
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = downloadManager!!.enqueue(request)
        // The completion broadcast is not limited to this download, so checkStatus filters by
        // downloadId.
        context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkStatus()
        }
    }

    private fun checkStatus() {
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager!!.query(query)
        if (cursor.moveToFirst()) {
            //获取下载状态
            val status =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            // Only success and failure act; pending, running or paused statuses do nothing.
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    //安装应用
                    installApk()
                    cursor.close()
                }
                DownloadManager.STATUS_FAILED -> {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
                    cursor.close()
                    context.unregisterReceiver(receiver)
                }
            }
        }
    }

    private fun installApk() {
        if (apkFile == null) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.action = Intent.ACTION_VIEW
        // NEW_TASK is needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android N, file URIs cannot be shared with other apps, so a FileProvider content
        // URI with a read grant is used, and its authority must match the provider in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val apkUri = FileProvider.getUriForFile(context, "com.albevo.live.DownloadFileProvider", apkFile!!)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * Returns [bytes downloaded, total bytes, status], and stays [-1, -1, 0] when no row matches.
     * For 512000 of 2048000 bytes it returns [512000, 2048000, status], a 25% ratio.
     */
    fun getProgress(): IntArray {
        val progress = intArrayOf(-1, -1, 0)
        val query = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        try {
            cursor = downloadManager!!.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                progress[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                progress[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                progress[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return progress
    }
}
