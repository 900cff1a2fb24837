/*
 * Renders the input texture either warped by a triangle mesh or as a plain full-screen quad.
 * setMMCVInfo queues frame infos into a synchronized list, and drawSub reads only the first entry.
 * drawSub maps that entry's source warp points to texture coordinates and its destination points
 * to screen positions, then empties the queue after drawing.
 */
package com.dorviria.mcamera.mask;

import android.opengl.GLES20;

import com.core.glcore.cv.FrameInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceWarpFilter extends FaceDetectFilter {

    /**
     * Only index 0 is ever drawn, and the list is cleared after each drawSub, so any extra entries
     * queued between draws are discarded.
     */
    private List<FrameInfo> mvpLists = Collections.synchronizedList(new ArrayList<FrameInfo>());

    @Override
    public void clearPoints() {
        mvpLists.clear();
    }

    @Override
    protected void passShaderValues() {

    }


    @Override
    public void drawSub() {

        // The warp path needs a queued info whose source points are non-null; destination points
        // are then read without a check, so they must be set alongside the source points.
        if (mvpLists.size() > 0 && mvpLists.get(0).getSrcWarpPoints() != null) {
            System.currentTimeMillis();

            GLES20.glViewport(0, 0, getWidth(), getHeight());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glClearColor(getBackgroundRed(), getBackgroundGreen(), getBackgroundBlue(), getBackgroundAlpha());
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
            GLES20.glUniform1i(textureHandle, 0);

            GLES20.glUseProgram(programHandle);

        // 三角形 坐标数组
            float[] srcVertexBuff = mvpLists.get(0).getSrcWarpPoints();

            // Each triangle is 3 vertices of 2 floats, so 6 floats. For example, 36 floats give 6
            // triangles and 18 drawn vertices; any remainder below 6 is not drawn.
            int triangleCount = srcVertexBuff.length / 6;

            float[] dstVertexBuff = mvpLists.get(0).getDstWarpPoints();

            // 4 bytes per float in a direct buffer with native byte order, which GL needs to read
            // client-side vertex data correctly.
            ByteBuffer vbb = ByteBuffer.allocateDirect(dstVertexBuff.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            FloatBuffer vb = vbb.asFloatBuffer();
            vb.put(dstVertexBuff);
            ((Buffer) vb).position(0);
            // Destination points feed the position attribute and source points feed texture
            // coordinates, so each triangle samples its source region and stretches it onto its
            // destination, producing the warp.
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vb);
            GLES20.glEnableVertexAttribArray(positionHandle);

            ByteBuffer vbt = ByteBuffer.allocateDirect(srcVertexBuff.length * 4);
            vbt.order(ByteOrder.nativeOrder());
            FloatBuffer vt = vbt.asFloatBuffer();
            vt.put(srcVertexBuff);
            ((Buffer) vt).position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, vt);
            GLES20.glEnableVertexAttribArray(texCoordHandle);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, triangleCount * 3);
            disableDrawArray();
        }else{

            System.currentTimeMillis();

            GLES20.glViewport(0, 0, getWidth(), getHeight());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glClearColor(getBackgroundRed(), getBackgroundGreen(), getBackgroundBlue(), getBackgroundAlpha());

            GLES20.glUseProgram(programHandle);
            // 32 bytes hold 8 floats, the 4 corners of clip space in triangle-strip order.
            ByteBuffer vbb = ByteBuffer.allocateDirect(32);
            vbb.order(ByteOrder.nativeOrder());
            FloatBuffer vb = vbb.asFloatBuffer();
            vb.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
            ((Buffer) vb).position(0);
            GLES20.glVertexAttribPointer(positionHandle, 2,
                    GLES20.GL_FLOAT, false, 0, vb);
            GLES20.glEnableVertexAttribArray(positionHandle);

            ByteBuffer vbt = ByteBuffer.allocateDirect(32);
            vbt.order(ByteOrder.nativeOrder());
            FloatBuffer vt = vbt.asFloatBuffer();
            // Texture coordinates match the corners one to one, so the texture is drawn unwarped.
            vt.put(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
            ((Buffer) vt).position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2,
                    GLES20.GL_FLOAT, false, 0, vt);
            GLES20.glEnableVertexAttribArray(texCoordHandle);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
            GLES20.glUniform1i(textureHandle, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            disableDrawArray();

        }
        // Because the queue is emptied here, a frame that gets no new info falls back to the plain
        // quad.
        clearPoints();
    }

    @Override
    public void resetSticker(Sticker sticker) {

    }


    @Override
    public void setMMCVInfo(final FrameInfo info) {
        if (info != null) {
            // Null infos are skipped so drawSub never dereferences a null list entry.
            mvpLists.add(info);
        }

    }

    @Override
    public void cancelDraw() {

    }

    @Override
    public void setDetectParam(FaceDetectFilter.FaceDetectParam faceDetectParam) {

    }


    @Override
    protected String getVertexShader() {
        return super.getVertexShader();
    }

    @Override
    protected String getFragmentShader() {
        return super.getFragmentShader();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
    }


}
