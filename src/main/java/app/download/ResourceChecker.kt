/*
 * Resolves each model name from FaceBeautyEngine through ResourceManager. Only if every file
 * exists does it pass the absolute paths, in model order, to the listener and return true. The
 * first missing file stops the scan and returns false without notifying.
 */
package app.download

import app.loader.ResultListener
import com.talvetra.resdownloader.config.ResourceManager
import com.mm.beauty.pipeline.FaceBeautyEngine

class ResourceChecker {

    fun checkResources(listener: ResultListener?): Boolean {
        var exists = true
        val paths = Array(FaceBeautyEngine.modelNames().size) { "" }
        val modelNames = FaceBeautyEngine.modelNames()
        for (i in modelNames.indices) {
            val file = ResourceManager.instance().resolve(modelNames[i])
            if (file == null || !file.exists()) {
                exists = false
                break
            }
            paths[i] = file.absolutePath
        }
        if (exists) {
            listener?.onResult(paths)
            return true
        }
        return false
    }
}
