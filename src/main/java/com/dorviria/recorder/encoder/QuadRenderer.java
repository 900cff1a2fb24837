/*
 * Draws a texture through a QuadBuffer, choosing between two fixed sets of four vertex positions;
 * every other call is passed straight to the buffer.
 */
package com.dorviria.recorder.encoder;

import com.dorviria.render.filter.Drawable2;
import com.dorviria.render.filter.QuadBuffer;

public class QuadRenderer implements Drawable2 {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FLIPPED = 1;
    private QuadBuffer quad = new QuadBuffer();

    public QuadRenderer() {
        // The vertex positions are set here, so they exist before create or draw uses them.
        setMode(MODE_NORMAL);
    }

    @Override
    public void draw(int textureId) {
        quad.draw(textureId);
    }

    @Override
    public void setViewSize(int width, int height) {
        quad.setViewSize(width, height);
    }

    public float[] getVertices() {
        return quad.getVertexCoords();
    }

    @Override
    public void create() {
        quad.create();
    }


    /**
     * MODE_FLIPPED maps each normal vertex (x, y) to (-y, x), a quarter turn, so the first vertex
     * (-1, 1) becomes (-1, -1). Any other mode value leaves the coordinates unchanged.
     */
    public void setMode(int mode) {
        if (mode == MODE_NORMAL) {
            quad.setVertexCoords(new float[]{
                    //left top,left bottom,right top,right bottom positionMatrix
                    -1.0f, 1.0f,
                    -1.0f, -1.0f,
                    1.0f, 1.0f,
                    1.0f, -1.0f,
            });
        } else if (mode == MODE_FLIPPED) {
            quad.setVertexCoords(new float[]{
                    -1.0f, -1.0f,
                    1.0f, -1.0f,
                    -1.0f, 1.0f,
                    1.0f, 1.0f,
            });
        }
    }

    @Override
    public void destroy() {
        quad.destroy();
    }
}
