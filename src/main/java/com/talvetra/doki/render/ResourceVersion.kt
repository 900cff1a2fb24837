/*
 * Records and checks a fingerprint of an unpacked resource folder so the installer can skip
 * unpacking when nothing has changed. saveVersionInfo writes a JSON file inside the folder that
 * maps the dir key to a save time and each sub-directory name to its modification time. It also
 * stamps the folder with that same time and stores the version number in preferences. isUpToDate
 * accepts the folder only when the stored version matches, the saved time equals the folder's
 * modification time, and every recorded sub-directory exists with its recorded time and no extra
 * ones appear. Any read or parse error counts as out of date.
 */
package com.talvetra.doki.render

import android.content.Context
import android.text.TextUtils
import com.core.glcore.util.FileUtil
import com.core.glcore.util.PreferenceUtil
import common.file.io.FileTextUtil
import java.io.File
import java.io.FileFilter
import org.json.JSONObject

object ResourceVersion {

    private var resourceVersion: Int = 1
    private var versionKey = "DokiResourceVersionKey"
    private var metadataFileName = "LM"
    private var dirKey = "dir"

    private val directoryFilter = object : FileFilter {
        override fun accept(pathname: File): Boolean {
            if (pathname.isDirectory)
                return true
            return false
        }
    }

    @Throws(Exception::class)
    fun saveVersionInfo(context: Context, dir: File) {
        // Truncated to whole seconds so it matches the file system's modification time
        val time = System.currentTimeMillis() / 1000 * 1000
        val list = dir.listFiles(directoryFilter)
        val jsonObject = JSONObject()
        jsonObject.putOpt(dirKey, time)
        for (file in list)
            if (file != null)
                jsonObject.putOpt(file.name, file.lastModified())
        val metadataFile = File(dir, metadataFileName)
        if (!metadataFile.exists())
            metadataFile.createNewFile()
        FileTextUtil.writeText(metadataFile, jsonObject.toString())
        // The folder time is set after the metadata file is written, because writing a file inside
        // the folder can change the folder's modification time and break the equality check in
        // isUpToDate.
        dir.setLastModified(time)
        // The version key is written only after every earlier step has succeeded.
        PreferenceUtil.getEditor(context).putInt(versionKey, resourceVersion).commit()
    }

    fun isUpToDate(context: Context, targetFile: File): Boolean {
        val savedVersion = PreferenceUtil.getDefault(context).getInt(versionKey, -1)
        if (savedVersion != resourceVersion) {
            return false
        }

        if (!FileUtil.exist(targetFile.absolutePath)) {
            return false
        }

        val list = targetFile.listFiles()
        if (list == null || list.size <= 0) {
            return false
        }

        var metadataFile = File(targetFile, metadataFileName)
        if (!metadataFile.exists() || metadataFile.length() <= 0) {
            return false
        }

        try {
            val content = FileTextUtil.readText(metadataFile)
            if (TextUtils.isEmpty(content)) {
                return false
            }
            val jsonObject = JSONObject(content)
            val time = jsonObject.optLong(dirKey)
            if (time != targetFile.lastModified()) {
                return false
            }
            // The dir entry is removed so that the remaining key count equals the number of
            // recorded sub-directories. For example, three folders saved give four keys, which
            // drops to three here.
            jsonObject.remove(dirKey)
            val packCount = jsonObject.length()
            val locCount = targetFile.listFiles(directoryFilter)?.size ?: 0
            if (locCount != packCount) {
                return false
            }

            if (packCount == 0 && locCount == packCount)
                return true

            // Every recorded sub-directory must still exist with the same modification time
            val iterator = jsonObject.keys()
            var keyName: String;
            while (iterator.hasNext()) {
                keyName = iterator.next()
                metadataFile = File(targetFile, keyName)
                if (!metadataFile.exists() || !metadataFile.isDirectory) {
                    return false
                }
                if (jsonObject.optLong(keyName) != metadataFile.lastModified()) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
