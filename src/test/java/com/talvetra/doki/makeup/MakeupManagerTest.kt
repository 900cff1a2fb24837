/*
 * Lays out a makeup folder on disk, loads it through MakeupManager and follows the result into
 * MakeupFilterBuilder. Only real layer folders become layers. Each layer keeps its path, a 0.5
 * maxValue and the manager's intensity. The builder then turns each layer into a filter chosen by
 * the type in its metadata.json, and reset empties the layers and zeroes the value.
 */
package com.talvetra.doki.makeup

import com.talvetra.doki.beauty2.MakeupFilterBuilder
import com.talvetra.doki.facemakeup.FaceMakeupBlendFilter
import com.talvetra.doki.facemakeup.MakeupPairFilter
import com.talvetra.doki.filter.basic.MakeupGroupFilter
import com.talvetra.doki.media.entity.FaceParameter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MakeupManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each layer is a subfolder holding a metadata.json whose type field picks its filter.
     */
    private fun layerDir(root: File, name: String, type: String) {
        val dir = File(root, name)
        dir.mkdirs()
        File(dir, "metadata.json").writeText("{\"type\":\"$type\"}")
    }

    @Test
    fun eachLayerFolderBecomesALayerAndTheBuilderPicksItsFilterByType() {
        val root = folder.newFolder("makeup")
        layerDir(root, "cheek", "Blend")
        layerDir(root, "pupil", "Pupil")
        // This folder has valid metadata yet must be skipped, and readme.txt is not a folder, so
        // two layers remain.
        layerDir(root, "__MACOSX", "Blend")
        File(root, "readme.txt").writeText("not a layer")

        val manager = MakeupManager()
        manager.loadSource(root.absolutePath)
        manager.setIntensity(0.8f)

        val layers = manager.makeUp.layersList.sortedBy { it.id }
        assertEquals(listOf("cheek", "pupil"), layers.map { it.id })
        assertTrue(layers[0].path.endsWith("cheek" + File.separator))
        assertEquals(0.5f, layers[0].maxValue, 0f)
        assertEquals(0.8f, manager.makeUp.value, 0f)

        val face = FaceParameter()
        face.makeUp = manager.makeUp
        val filters = MakeupFilterBuilder.buildMakeupFilters(face)!!
            .sortedBy { (it as MakeupGroupFilter).label }
        assertTrue(filters[0] is FaceMakeupBlendFilter)
        assertTrue(filters[1] is MakeupPairFilter)
        assertEquals("cheek", (filters[0] as MakeupGroupFilter).label)
        // The pupil filter expects 0.5, the layer's maxValue, not the 0.8 set on the manager.
        assertEquals(0.5f, (filters[1] as MakeupGroupFilter).intensity, 0f)

        manager.reset()
        assertTrue(manager.makeUp.layersList.isEmpty())
        assertEquals(0f, manager.makeUp.value, 0f)
    }
}
