/*
 * Writes raw frame bytes into a file named bytes under the app's files directory. The first call
 * creates the file and opens a single output stream, which the class keeps open. Frames are
 * written only while the counter is at most 10, so the first eleven calls write and later calls
 * only count.
 */
package com.galravan.appbase.monitor

import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class FrameDumper {
    private var file: File? = null
    private var stream: FileOutputStream? = null
    private var frameCount = 0
    fun dumpFrame(context: Context, frameData: ByteArray) {
        if (file == null) {
            file = File(context.filesDir, "bytes")
            if (!file!!.exists()) {
                try {
                    file?.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            try {
                // Opening without append truncates any earlier contents.
                stream = FileOutputStream(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        if (frameCount <= 10) {
            try {
                stream?.write(frameData)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        frameCount++
    }
}
