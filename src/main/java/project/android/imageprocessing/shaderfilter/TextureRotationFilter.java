/*
 * Picks texture coordinates that mirror the input according to a mode, and precomputes four turned
 * variants of them as direct float buffers in the inherited textureVertices array. The constructor
 * and setRotation both run buildVertices, which replaces the whole array. destroy additionally
 * deletes the inherited input texture.
 */
package project.android.imageprocessing.shaderfilter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import project.android.imageprocessing.group.Filter;

@SuppressWarnings("unused")
public class TextureRotationFilter extends Filter {
    /**
     * Compared with the defaults in buildVertices, MODE_0 mirrors horizontally, MODE_1 vertically
     * and MODE_2 both ways; any other value keeps the defaults.
     */
    public final static int MODE_0 = 0;
    public final static int MODE_1 = 1;
    public final static int MODE_2 = 2;

    public TextureRotationFilter(int mode){
        buildVertices(mode);
    }

    // Builds one set of texture coordinates for each of the four rotation steps
    private void buildVertices(int mode){
        // Defaults are x0=0, x1=1, y0=1, y1=0; for example MODE_1 makes set 0 read 0,1, 1,1, 0,0,
        // 1,0.
        textureVertices = new FloatBuffer[4];
        float x0 = 0.0f;
        float x1 = 1.0f;
        float y0 = 1.0f;
        float y1 = 0.0f;
        switch (mode){
            case MODE_0:
                x0 = 1.0f;
                x1 = 0.0f;
                y0 = 1.0f;
                y1 = 0.0f;
                break;
            case MODE_1:
                x0 = 0.0f;
                x1 = 1.0f;
                y0 = 0.0f;
                y1 = 1.0f;
                break;
            case MODE_2:
                x0 = 1.0f;
                x1 = 0.0f;
                y0 = 0.0f;
                y1 = 1.0f;
                break;
        }
        float textureVertices0_[] = {
                x0, y1,
                x1, y1,
                x0, y0,
                x1, y0
        };
        // Four vertices of two floats at four bytes each is 32 bytes, in native byte order;
        // position(0) rewinds after put so readers start at the first coordinate.
        this.textureVertices[0] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureVertices[0].put(textureVertices0_).position(0);

        // Swapping u and v in this order maps each corner (u,v) of set 0 to (v,1-u), a quarter
        // turn; set 2 is the half turn of set 0, and set 3 the half turn of this set.
        float textureVertices1_[] = {
                y1, x1,
                y1, x0,
                y0, x1,
                y0, x0
        };
        this.textureVertices[1] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureVertices[1].put(textureVertices1_).position(0);

        float textureVertices2_[] = {
                x1, y0,
                x0, y0,
                x1, y1,
                x0, y1
        };
        this.textureVertices[2] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureVertices[2].put(textureVertices2_).position(0);

        float textureVertices3_[] = {
                y0, x0,
                y0, x1,
                y1, x0,
                y1, x1
        };
        this.textureVertices[3] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureVertices[3].put(textureVertices3_).position(0);

        for(int k  = 0; k < 4; k++){
        }
    }

    @Override
	public void destroy() {
		// The input texture is deleted only when one is held, and reset to GL_NONE so a repeated
		// destroy skips the delete.
		super.destroy();
        if(texture_in != GLES20.GL_NONE){
        	GLES20.glDeleteTextures(1, new int[]{
        		texture_in
        	}, 0);
        	texture_in = GLES20.GL_NONE;
        }
	}

    /**
     * Allocates four new direct buffers on every call rather than refilling the existing ones.
     */
    public void setRotation(int mode){
        buildVertices(mode);
    }
}
