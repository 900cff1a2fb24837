/*
 * Supplies a Bitmap as the source texture of a filter chain. Setting a bitmap only stores it,
 * records its size, builds four texture-coordinate sets and flags it as changed. The GL upload
 * happens lazily in drawFrame, which replaces any earlier texture and marks the output dirty.
 * destroy frees the texture and recycles the bitmap. releaseFrameBuffer frees GL state but keeps
 * the bitmap, so the next drawFrame uploads it again.
 */
package project.android.imageprocessing.input;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.galravan.mdlog.MDLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import project.android.imageprocessing.buffer.ShaderFilter;

public class BitmapInput extends FilterSource {

	private int width;
	private int height;
	
	private Bitmap bitmap;
	private boolean bitmapChanged;
	
	public BitmapInput()
	{
		super(); 
	}
	
	public BitmapInput(String bitmapFileName)
	{
		super();

		setBitmapFromFile(bitmapFileName); 
	}
	
	public BitmapInput(Bitmap bmp)
	{
		super();
		
		setBitmap(bmp); 
	}

	/**
	 * A null bitmap throws at getWidth, so callers must pass a decoded, non-null bitmap.
	 */
	private void storeBitmap(Bitmap bmp)
	{
		bitmap = bmp;
		width = bmp.getWidth();
		height = bmp.getHeight();
		bitmapChanged = true;
		
		
		// Four 8-float sets of 32 bytes each list the same unit-square corners in different
		// orders. They are rebuilt on every bitmap change.
		textureVertices = new FloatBuffer[4];
		textureVertices[0] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[0].put(new float[] { 
				0, 1f,
				1f, 1f,
				0, 0,
				1f, 0 }).position(0);
		textureVertices[1] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[1].put(new float[] {
				1f, 1f,
				1f, 0,
				0, 1f,
				0, 0 }).position(0);
		textureVertices[2] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[2].put(new float[] {
				1f, 0,
				0, 0,
				1f, 1f,
				0, 1f }).position(0);
		textureVertices[3] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureVertices[3].put(new float[] {
				0, 0,
				0, 1f,
				1f, 0,
				1f, 1f }).position(0);
	}
	
	public void setBitmap(Bitmap bmp){ storeBitmap(bmp);  }

	public void setBitmapFromFile(String bitmapFileName) 
	{ 
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled false the decoded bitmap keeps the file's pixel size rather than being
		// scaled for screen density.
		opts.inScaled = false;
		// decodeFile returns null for a missing or unreadable file, and storeBitmap then fails on
		// getWidth.
		storeBitmap(BitmapFactory.decodeFile(bitmapFileName, opts)); 
	}

	private void uploadTexture() {
		// A missing or recycled bitmap is not uploaded, but bitmapChanged is still cleared, so
		// nothing is retried until a new bitmap is set.
		if (bitmap != null && bitmap.isRecycled() == false) {
			// The previous texture is deleted before loading, so repeated bitmap changes don't
			// accumulate GL textures.
			if (texture_in != 0)
				GLES20.glDeleteTextures(1, new int[] { texture_in }, 0);
			texture_in = ShaderFilter.loadTexture(bitmap);
		}
		bitmapChanged = false;
		markAsDirty();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (texture_in != 0)
			GLES20.glDeleteTextures(1, new int[] { texture_in }, 0);
		texture_in = 0;

		// Recycling frees the pixels. The bitmapChanged flag set below then leads to no upload,
		// because uploadTexture skips a null bitmap.
		if (bitmap != null && bitmap.isRecycled() == false) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmapChanged = true;
	}

	@Override
	protected void drawFrame()
	{
		// The upload is deferred to drawing, where the GL calls are made, so setBitmap itself
		// issues none.
		if (bitmapChanged)
		{
			MDLog.i("FilterProcess", "ImageBitmapInput updaate bitmap data !");
			uploadTexture();
		}
		super.drawFrame();
	}

	public int getBitmapHeight() {
		return height;
	}

	public int getBitmapWidth() {
		return width;
	}

	@Override
	public void releaseFrameBuffer() {
		super.releaseFrameBuffer();
		// Also runs the base destroy and frees the input texture, but keeps the bitmap and marks
		// it for re-upload on the next drawFrame.
		super.destroy();
		if (texture_in != 0)
			GLES20.glDeleteTextures(1, new int[] { texture_in }, 0);
		texture_in = 0;
		bitmapChanged = true;
	}
}
