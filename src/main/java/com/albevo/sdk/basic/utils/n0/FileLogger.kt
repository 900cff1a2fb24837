/*
 * Appends timestamped text to four separate log files, one each for HTTP, debug, tracking and
 * message entries, under the app files directory. init must run first: it picks a fresh file name
 * for each category and enables logging, and until then every log call returns at once. Each log
 * call wraps its text in a LogWriteTask that runs on the shared IO executor. Writing is skipped as
 * well when the app config reports logging as off.
 */
package com.albevo.sdk.basic.utils.n0

import android.content.Context
import android.os.AsyncTask
import app.account.UserSession
import app.net.task.ExecutorManager
import com.albevo.sdk.basic.utils.StorageUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileLogger {
    /**
     * Underscores instead of colons keep the stamp usable in file names.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.CHINA)
    private var enabled = false

    private var httpLogFile: File? = null
    private var debugLogFile: File? = null
    private var trackLogFile: File? = null
    private var messageLogFile: File? = null

    private fun createLogFile(context: Context, dirName: String): File {
        val logDir = File(StorageUtils.getFilesDirectory(context).toString(), dirName)
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        val currentTime = System.currentTimeMillis()
        val time = timeFormat.format(Date())
        // The name joins the formatted time and the epoch milliseconds; the file itself is created
        // on the first write.
        return File(logDir, "$time-$currentTime.log")
    }

    fun init(context: Context) {
        httpLogFile = createLogFile(context, "HttpLog")
        debugLogFile = createLogFile(context, "DebugLog")
        trackLogFile = createLogFile(context, "TrackLog")
        messageLogFile = createLogFile(context, "MessageLog")

        // This is set only after all four files are assigned, so logging stays off until init
        // returns.
        enabled = true
    }

    fun logHttp(httpLogContent: String) {
        if (!enabled) {
            return
        }

        httpLogFile?.also {
            // false selects the single-line layout: the stamp, two spaces, then the content.
            writeAsync(it, httpLogContent, false)
        }
    }

    fun logDebug(debugLogContent: String) {
        if (!enabled) {
            return
        }

        debugLogFile?.also {
            writeAsync(it, debugLogContent)
        }
    }

    fun logTrack(trackLogContent: String) {
        if (!enabled) {
            return
        }

        trackLogFile?.also {
            writeAsync(it, trackLogContent)
        }
    }

    fun logMessage(messageLogContent: String) {
        if (!enabled) {
            return
        }

        messageLogFile?.also {
            writeAsync(it, messageLogContent)
        }
    }

    /**
     * 写日志文件的任务
     */
    private class LogWriteTask(var file: File, var content: String, var isFromDebug: Boolean) :
        AsyncTask<Void, Void, Any>(), Runnable {

        private fun writeToFile(file: File, content: String) {
            if (!UserSession.AppConfig.isLogEnabled()) {
                return
            }
            try {
                if (!file.exists()) {
                    file.createNewFile()
                }
                // true opens the file in append mode, so entries build up across calls.
                val fileWriter = FileWriter(file, true)
                val bufferedWriter = BufferedWriter(fileWriter)
                // The debug layout puts the stamp on its own line with the content below it; the
                // other layout puts both on one line. Either way, each entry starts on a new line.
                if (isFromDebug) {
                    bufferedWriter.newLine()
                    val time = timeFormat.format(Date()) + "-" + System.currentTimeMillis()
                    bufferedWriter.write(time)
                    bufferedWriter.newLine()
                } else {
                    bufferedWriter.newLine()
                    val time = timeFormat.format(Date()) + "-" + System.currentTimeMillis() + "  "
                    bufferedWriter.write(time)
                }
                bufferedWriter.write(content)
                bufferedWriter.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: Void?): Any {
            writeToFile(file, content)
            return ""
        }

        /**
         * As a Runnable, this only schedules the AsyncTask on the IO executor rather than writing
         * on the caller's thread.
         */
        override fun run() {
            executeOnExecutor(ExecutorManager.getInstance().ioExecutor)
        }

    }

    /**
     * 异步写日志
     */
    private fun writeAsync(file: File, content: String, isFromDebug: Boolean = true) {
        LogWriteTask(file, content, isFromDebug).run()
    }
}
