/*
 * Checks RendererCommon's size and matrix helpers and the reuse rule of FrameBufferCache, using
 * Robolectric for Point and android.opengl.Matrix.
 */
package project.android.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Point;
import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendererCommonTest {

    @Test
    public void fitKeepsTheAspectInsideTheBoundsAndFillTakesTheWholeBounds() {
        // 1080 * 0.5625 = 607.5, rounded to a 608-wide fit, while fill returns the bounds
        // themselves.
        assertEquals(new Point(608, 1080),
                RendererCommon.getFittedSize(RendererCommon.ScaleType2.SCALE_ASPECT_FIT, 0.5625f, 1080, 1080));
        assertEquals(new Point(1080, 1080),
                RendererCommon.getFittedSize(RendererCommon.ScaleType2.SCALE_ASPECT_FILL, 0.5625f, 1080, 1080));
    }

    @Test
    public void aspectMatrixShrinksTheShortSideAndMirrorsAroundTheCenter() {
        // With mirroring for 720x1280, x becomes 1 - x and y is squeezed by 720/1280 = 0.5625
        // about 0.5. So (0,0) lands on (1, 0.21875) and the centre stays put.
        float[] m = RendererCommon.createAspectMatrix(true, 720f, 1280f);
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, m, 0, new float[]{0f, 0f, 0f, 1f}, 0);
        assertEquals(1f, out[0], 1e-6f);
        assertEquals(0.5f - 0.5f * 0.5625f, out[1], 1e-6f);
        Matrix.multiplyMV(out, 0, m, 0, new float[]{0.5f, 0.5f, 0f, 1f}, 0);
        assertEquals(0.5f, out[0], 1e-6f);
        assertEquals(0.5f, out[1], 1e-6f);
    }

    @Test
    public void cacheHandsOutOneBufferPerSizeUntilItIsInUse() {
        // A buffer is handed out again for the same size until it is marked inUse; the replacement
        // is then reused in turn.
        FrameBufferCache cache = FrameBufferCache.getInstance();
        FrameBuffer first = cache.getFrameBuffer(16, 8);
        assertSame(first, cache.getFrameBuffer(16, 8));
        first.inUse = true;
        FrameBuffer second = cache.getFrameBuffer(16, 8);
        assertNotSame(first, second);
        assertSame(second, cache.getFrameBuffer(16, 8));
    }
}
