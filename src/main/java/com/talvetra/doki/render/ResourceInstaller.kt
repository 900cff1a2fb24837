/*
 * Installs the bundled makeup resource archive into the app's internal cache and builds paths to
 * known textures inside it. install does nothing when ResourceVersion reports the unpacked folder
 * as current. Otherwise it copies the zip out of the assets, unpacks it beside the copy and
 * records version data, which is what later lets isUpToDate succeed. The list functions only join
 * the resource folder with fixed texture names and do not check that the files exist. The
 * exception is listCachedPaths, which returns an empty list when the folder is missing.
 */
package com.talvetra.doki.render

import android.content.Context
import com.core.glcore.util.FileUtil
import com.talvetra.doki.AppContext
import com.talvetra.doki.config.MakeupTextureNames
import com.talvetra.doki.config.ResourceConfig
import com.talvetra.doki.makeup.CacheDirs
import java.io.File
import java.lang.ref.WeakReference

object ResourceInstaller {

    private fun getResourceDir(): File {
        return File(CacheDirs.getInternalDir(AppContext.getContext()), ResourceConfig.internalResourceName)
    }

    fun install(context: Context) {
        val internalDir = CacheDirs.getInternalDir(context)
        val assetPath =
            "${ResourceConfig.internalName}${File.separator}${ResourceConfig.internalResourceName}.zip"
        val unzipPath =
            "${internalDir.absolutePath}${File.separator}${ResourceConfig.internalResourceName}.zip"
        val targetFile =
            File("${internalDir.absolutePath}${File.separator}${ResourceConfig.internalResourceName}")
        if (ResourceVersion.isUpToDate(context, targetFile)) {
            return
        }

        // A copy left over from an earlier run is deleted first, so the asset copy writes into a
        // fresh file.
        if (FileUtil.exist(unzipPath)) {
            FileUtil.deleteFile(unzipPath)
        }
        FileUtil.copyAssertFileToSDcard(WeakReference(context), assetPath, unzipPath)
        // Version data is saved only after decompress returns, so a failed unpack records nothing
        // new.
        try {
            FileUtil.ZipUtil.decompress(unzipPath, targetFile.absolutePath)
            ResourceVersion.saveVersionInfo(context, targetFile)
        } catch (e: Exception) {

        }
    }

    fun listBlendLookupPaths(): List<String> {
        val resourceDir = getResourceDir() ?: return emptyList()
        val paths = mutableListOf<String>()
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.blendLookupTable}")
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.blendLookupTableL}")
        return paths
    }

    fun listMaskPaths(): List<String> {
        val resourceDir = getResourceDir() ?: return emptyList()
        val paths = mutableListOf<String>()
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.lipsMask137}")
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.lipsMaskYc137}")
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.toothMask137}")
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.lipsHighlightMask}")
        return paths
    }

    /**
     * Returns an empty list instead of paths into a folder that install has not created yet.
     */
    fun listCachedPaths(): MutableList<String> {
        val resourceDir = getResourceDir()
        val paths = mutableListOf<String>()
        
        if (!resourceDir.exists()) {
            return paths
        }
        
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.colorEnhancementCurve}")
        paths.add("${resourceDir.absolutePath}${File.separator}${MakeupTextureNames.colorEnhancementLookup}")
        return paths
    }
}
