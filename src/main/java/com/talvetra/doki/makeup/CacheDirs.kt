/*
 * Finds the app's primary external files directory and keeps an "internal" folder beneath it,
 * creating the folder and a .nomedia marker when missing. The folder is cached in cacheDir, and
 * setCacheDir can replace it.
 */
package com.talvetra.doki.makeup

import android.content.Context
import androidx.core.content.ContextCompat
import java.io.File

object CacheDirs {
    private var cacheDir: File? = null

    fun getCacheDir(): File? {
        return cacheDir
    }

    fun getInternalDir(context: Context): File {
        if (cacheDir == null) {
            // The path is fixed on the first call and reused afterwards, unless setCacheDir
            // replaces it.
            cacheDir = File(getExternalDir(context), "internal")
        }
        cacheDir!!.exists()
        if (!cacheDir!!.exists()) {
            cacheDir!!.mkdirs()
        }
        val noMediaFile = File(cacheDir, ".nomedia")
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile()
            } catch (ignored: Exception) {
            }
        }
        return cacheDir!!
    }

    fun getExternalDir(context: Context): File {
        var file = ContextCompat.getExternalFilesDirs(context, null)[0]
        // If there is no primary entry, fall back to getExternalFilesDir. If both are null, the !!
        // below throws.
        if (file == null) {
            file = context.getExternalFilesDir(null)
        }
        return file!!
    }

    fun setCacheDir(dir: File?) {
        cacheDir = dir
    }
}
