/*
 * Feeds BeautyProcessor2 one frame from a 720x1280 source and one with a null source. It checks
 * that exactly one texture reaches the target, with its id unchanged and the processor named as
 * the source, and that the processor adopts the source's size.
 */
package app.beauty

import com.albevo.sdk.basic.utils.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import project.android.imageprocessing.input.FilterSource
import project.android.imageprocessing.l.TextureTarget

@RunWith(RobolectricTestRunner::class)
class BeautyProcessor2Test {

    @Test
    fun withoutTheLicenceFramesPassThroughAtTheSourceSize() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val processor = BeautyProcessor2()
        val got = mutableListOf<Pair<Int, FilterSource>>()
        processor.addTarget(TextureTarget { texture, source, _ -> got.add(texture to source) })
        // FilterSource is abstract; an empty subclass is enough to carry a size.
        val camera = object : FilterSource() {}
        camera.width = 720
        camera.height = 1280

        processor.newTextureReady(7, camera, true)
        processor.newTextureReady(8, null, true)

        assertEquals(listOf<Pair<Int, FilterSource>>(7 to processor), got)
        assertEquals(720, processor.width)
        assertEquals(1280, processor.height)
    }
}
