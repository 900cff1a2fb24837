/*
 * Builds a MakeUp model from a directory of layer folders and sets its overall intensity.
 * loadSource scans the source directory and turns each sub-directory into a MakeupLayer whose
 * metadata is read from that folder's metadata.json. It then swaps the new list into the shared
 * makeUp object. setIntensity and reset act on that same object, so reset drops whatever
 * loadSource loaded.
 */
package com.talvetra.doki.makeup

import com.core.glcore.util.FileUtil
import com.core.glcore.util.JsonUtil
import com.talvetra.doki.media.entity.MakeMetaData
import com.talvetra.doki.media.entity.MakeUp
import com.talvetra.doki.media.entity.MakeupLayer
import java.io.File

class MakeupManager : MakeUpControl {

    override val makeUp: MakeUp = MakeUp()

    private fun createLayer(id: String, path: String): MakeupLayer {
        val layer = MakeupLayer()
        layer.id = id
        layer.path = path
        val jsonFileStr = FileUtil.readString(File(path, "metadata.json"))
        layer.metaData = JsonUtil.getInstance().fromJson(jsonFileStr, MakeMetaData::class.java)
        layer.maxValue = 0.5f
        return layer
    }

    override fun loadSource(sourcePath: String) {
        val parentFile = File(sourcePath)
        val dirs = mutableListOf<String>()
        // Every sub-directory (except archive metadata) is one layer
        for (file in parentFile.listFiles()) {
            if (file != null && file.isDirectory && "__MACOSX" != file.name) {
                dirs.add(file.name)
            }
        }
        val layers = mutableListOf<MakeupLayer>()
        for (dirName in dirs) {
            val layer = createLayer(dirName, "${parentFile.absolutePath}${File.separator}$dirName${File.separator}")
            layers.add(layer)
        }

        // All layers are built before the old list is cleared, so an exception while reading any
        // metadata leaves the previous layers in place.
        makeUp.layersList.clear()
        makeUp.layersList.addAll(layers)
    }

    override fun setIntensity(intensity: Float) {
        makeUp.value = intensity
    }

    override fun reset() {
        makeUp.layersList.clear()
        makeUp.value = 0f
    }
}
