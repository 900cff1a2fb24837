/*
 * Checks that BeautyFrameProcessor.processFrame returns null unless two things hold: the
 * registered string predicate allows mm_inner_beau, and a usable model has been handed over
 * through onResult.
 */
package com.mm.beauty.render

import app.callback.Callback2
import app.predicates.PredicateRegistry
import com.galravan.beauty.model.RenderFrameParams
import com.galravan.beauty.model.datamode.MutableCameraSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.albevo.sdk.basic.utils.AppContext

@RunWith(RobolectricTestRunner::class)
class BeautyFrameProcessorTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    private fun frame() = RenderFrameParams(MutableCameraSource(), ByteArray(16), 4, 4, 4, 4, 17)

    @After
    fun tearDown() {
        // The predicate is a global static, so it is cleared after each test to keep later tests
        // from inheriting it.
        PredicateRegistry.stringPredicate = null
    }

    @Test
    fun framesAreLeftAloneUnlessTheLicenceAllowsTheInnerBeautyResources() {
        val processor = BeautyFrameProcessor()
        // With no predicate registered at all, the frame is not processed.
        assertNull(processor.processFrame(frame(), 90, false))

        val asked = mutableListOf<String>()
        // Records each name it is asked about and refuses it. The processor asks exactly once, for
        // mm_inner_beau, and then gives up on the frame.
        PredicateRegistry.stringPredicate = Callback2 { name -> asked.add(name); false }
        assertNull(processor.processFrame(frame(), 90, false))
        assertEquals(listOf("mm_inner_beau"), asked)

        // Allowed, but no model has been handed over yet: still nothing is processed.
        PredicateRegistry.stringPredicate = Callback2 { true }
        processor.onResult(arrayOf("/missing/model", "/missing/params"))
        assertNull(processor.processFrame(frame(), 90, false))
    }
}
