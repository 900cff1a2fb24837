/*
 * Captures one frame from the current OpenGL framebuffer per request. requestCapture arms a
 * one-shot flag. The next capture call, on the thread that owns the GL context, reads the pixels
 * into a Bitmap, flips it upright and rotates it. It then either hands the bitmap to the frame
 * listener or saves it on a pool thread and reports the outcome through the result listener as
 * code 0 or -1.
 */
package com.talvetra.moment.mediakit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.core.glcore.util.BitmapPrivateProtocolUtil;
import com.talvetra.moment.callback.Callbacks;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import common.base.util.thread.ThreadPoolHelper;

public class PixelCapture {
	private Callbacks.CodeErrorCallback resultListener;
	private Callbacks.BitmapCallback frameListener;

	private boolean requested = false;
	public volatile boolean busy = false;
	private volatile boolean flipped = false;

	/**
	 * Returns null when width or height is not positive. Otherwise it reads RGBA pixels and
	 * mirrors vertically, since glReadPixels rows start at the bottom, then rotates by direction
	 * degrees.
	 */
	private Bitmap readBitmap(int x, int y, int width, int height, int direction) {
		Bitmap bitmap = null;
		if (width > 0 && height > 0) {
			IntBuffer pixels = IntBuffer.allocate(width * height);
			GLES20.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.copyPixelsFromBuffer(pixels);

			Matrix matrix = new Matrix();
			matrix.postScale(1.0f, -1.0f);
			matrix.postRotate(direction);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		return bitmap;
	}

	private synchronized void saveBitmapAndNotify(Bitmap bitmap, String path) {
		try {
			BitmapPrivateProtocolUtil.saveBitmap(path, bitmap);
			if (resultListener != null)
				resultListener.onCodeError(0, null);
		} catch (Exception e) {
			if (resultListener != null)
				resultListener.onCodeError(-1, e);
		}
	}

	public synchronized void setFrameListener(Callbacks.BitmapCallback listener) {
		frameListener = listener;
	}

	public synchronized void setResultListener(Callbacks.CodeErrorCallback listener) {
		resultListener = listener;
	}

	/**
	 * Does nothing unless requestCapture was called since the last capture. requested is cleared
	 * at the end either way, so each request yields at most one capture.
	 */
	public synchronized void capture(final String path, int direction, int x, int y, int width, int height) {
		if (!requested)
			return;
		try {
			busy = true;
			final Bitmap bitmap = readBitmap(x, y, width, height, direction);
			// busy is cleared here only for flipped requests; otherwise it stays true after a
			// successful read, and this class clears it only on an exception.
			if (flipped) {
				busy = false;
			}

			// A frame listener takes priority and receives the bitmap on this thread; only without
			// one is the file written, off the GL thread.
			if (frameListener != null) {
				frameListener.onBitmap(bitmap, null);
			} else {
				// save the bitmap off the GL thread
				ThreadPoolHelper.execute(2, new Runnable() {
					@Override
					public void run() {
						saveBitmapAndNotify(bitmap, path);
					}
				});
			}

		} catch (Exception e) {
			busy = false;
			if (resultListener != null) {
				resultListener.onCodeError(-1, e);
			}
		}
		requested = false;
	}

	/**
	 * Arms the next capture call and records whether it should clear busy after reading.
	 */
	public void requestCapture(boolean flipped) {
		this.requested = true;
		this.flipped = flipped;
	}

	public boolean isBusy() {
		return busy;
	}
}
