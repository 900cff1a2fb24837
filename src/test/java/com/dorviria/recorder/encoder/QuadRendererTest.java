/*
 * Checks that QuadRenderer's vertex array of four x,y pairs starts in the normal order, switches
 * to the flipped order after MODE_FLIPPED, and stays flipped when given 7, which matches no known
 * mode.
 */
package com.dorviria.recorder.encoder;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class QuadRendererTest {

    @Test
    public void modeChoosesTheVertexOrderAndAnUnknownModeKeepsIt() {
        QuadRenderer renderer = new QuadRenderer();
        float[] normal = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        assertArrayEquals(normal, renderer.getVertices(), 0f);
        renderer.setMode(QuadRenderer.MODE_FLIPPED);
        float[] flipped = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        assertArrayEquals(flipped, renderer.getVertices(), 0f);
        renderer.setMode(7);
        assertArrayEquals(flipped, renderer.getVertices(), 0f);
    }
}
