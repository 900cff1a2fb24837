/*
 * buildTransformVertices scales the full -1..1 quad by the given factors and moves its centre to a
 * point given in texture space. The point is mapped as x to 2x - 1 and y to 1 - 2y, so (1, 0)
 * becomes (1, 1).
 */
package project.android.imageprocessing.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlopeSplitFilterTest {

    @Test
    public void quadIsScaledThenMovedByTextureCoordinates() {
        SlopeSplitFilter filter = new SlopeSplitFilter();
        assertArrayEquals(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f},
                filter.buildTransformVertices(1f, 1f, new PointF(0.5f, 0.5f)), 1e-6f);
        // Half size, moved to the right edge and the top: x keeps its direction, y is inverted.
        assertArrayEquals(new float[]{0.5f, 0.5f, 1.5f, 0.5f, 0.5f, 1.5f, 1.5f, 1.5f},
                filter.buildTransformVertices(0.5f, 0.5f, new PointF(1f, 0f)), 1e-6f);
        // A null point gives null rather than an unmoved quad.
        assertNull(filter.buildTransformVertices(1f, 1f, null));
    }
}
