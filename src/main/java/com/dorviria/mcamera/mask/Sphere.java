/*
 * Draws a unit sphere with the OpenGL ES 1.0 fixed pipeline, sweeping 30-degree latitude bands
 * upward from the south pole and drawing each band as one triangle strip. Each longitude step
 * writes the band's upper-edge vertex and then its lower-edge vertex. Every vertex is a unit
 * vector, so one buffer serves as both positions and normals.
 */
package com.dorviria.mcamera.mask;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Sphere {

    public void draw() {

        // The step in degrees for latitude and longitude; 30 gives 6 bands and 13 columns from 0
        // to 360, where 360 repeats 0 and closes the seam.
        float polygonsSlices = 30;
        // Holds up to 32 strip vertices; a band at a 30-degree step needs 26, so the flush below
        // is not reached at this step.
        float[][] positions = new float[32][3];

        // Create a buffer for vertex data
        int byteBufferSize = positions.length * positions[0].length * Float.SIZE / Byte.SIZE;
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteBufferSize); // (# of coordinate values * 4 bytes per float)
        buffer.order(ByteOrder.nativeOrder());

        FloatBuffer mVertexBuffer = buffer.asFloatBuffer();

        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);

        GLES10.glEnableClientState(GLES10.GL_NORMAL_ARRAY);

        for(float beta = -90; beta < 90; beta = beta + polygonsSlices) {

            float cosBeta0 = (float) Math.cos(beta * Math.PI / 180);
            float cosBeta1 = (float) Math.cos((beta + polygonsSlices) * Math.PI / 180);

            float sinBeta0 = (float) Math.sin(beta * Math.PI / 180);
            float sinBeta1 = (float) Math.sin((beta + polygonsSlices) * Math.PI / 180);

            int index = 0;

            for(float alpha = 0; alpha <= 360; alpha = alpha + polygonsSlices) {

                float cosAlpha = (float) Math.cos(alpha * Math.PI / 180);
                float sinAlpha = - (float) Math.sin(alpha * Math.PI / 180);

                positions[index][0] = cosAlpha * cosBeta1;
                positions[index][1] = sinBeta1;
                positions[index][2] = sinAlpha * cosBeta1;

                ++index;

                positions[index][0] = cosAlpha * cosBeta0;
                positions[index][1] = sinBeta0;
                positions[index][2] = sinAlpha * cosBeta0;

                ++index;

                mVertexBuffer.put(positions[index - 2]);
                mVertexBuffer.put(positions[index - 1]);

                // Flush the strip when the vertex array is full and redo the current slice
                if (index > positions.length - 1) {
                    mVertexBuffer.position(0);

                    GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 0, mVertexBuffer);

                    GLES10.glNormalPointer(GLES10.GL_FLOAT, 0, mVertexBuffer);

                    GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, index);

                    index = 0;
                    // Stepping alpha back means the loop increment lands on the same column again,
                    // so the next strip restarts at the last pair drawn and joins the previous
                    // strip.
                    alpha -= polygonsSlices;
                }
            }

            // Rewinds so GL reads from the first vertex and the next band's puts overwrite from
            // the start.
            mVertexBuffer.position(0);

            GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 0, mVertexBuffer);

            GLES10.glNormalPointer(GLES10.GL_FLOAT, 0, mVertexBuffer);

            GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, index);
        }

        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);

        GLES10.glDisableClientState(GLES10.GL_NORMAL_ARRAY);
    }

}
