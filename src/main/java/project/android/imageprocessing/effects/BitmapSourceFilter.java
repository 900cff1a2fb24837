/*
 * Swaps the upstream texture for an uploaded bitmap texture before handing the frame on through
 * the Filter base. setBitmap only flags a change; newTextureReady, running on the GL thread,
 * deletes any old texture, uploads the new one and marks the filter dirty.
 */
package project.android.imageprocessing.effects;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import project.android.imageprocessing.buffer.ShaderFilter;
import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.input.FilterSource;

/**
 * Draws its bitmap in place of the incoming texture, at the incoming size; the frame only drives
 * it. Until a bitmap is set nothing is drawn or passed on.
 */
public class BitmapSourceFilter extends Filter {
	private Bitmap bitmap;
	private boolean bitmapChanged;
	private int bitmapTexture;

	/** The upload waits for the next frame, on the GL thread. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		bitmapChanged = true;
	}

	@Override
	public void newTextureReady(int texture, FilterSource source, boolean newData) {
		// A null or recycled bitmap leaves the flag set, so the upload is tried again every frame
		// while any earlier texture keeps being drawn.
		if (bitmapChanged && bitmap != null && !bitmap.isRecycled()) {
			if (bitmapTexture != 0) {
				GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
			}
			bitmapTexture = ShaderFilter.loadTexture(bitmap);
			bitmapChanged = false;
			// Marking dirty makes the new bitmap show even when the incoming frame itself has not
			// changed.
			markAsDirty();
		}
		if (bitmapTexture != 0) {
			super.newTextureReady(bitmapTexture, source, newData);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (bitmapTexture != 0) {
			GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
			bitmapTexture = 0;
		}
		// The texture belongs to the context being left; the next one uploads the bitmap again.
		bitmapChanged = bitmap != null;
	}
}
