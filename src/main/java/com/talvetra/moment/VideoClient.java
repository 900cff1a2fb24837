/*
 * Takes camera preview frames, runs face detection on a handler thread, and renders them on a
 * dedicated render thread into output and preview surfaces. onData posts each frame to the
 * handler, which runs the face detector, steers autofocus toward the first face, and then calls
 * storeFrame. storeFrame copies the Y and UV planes into direct buffers under frameLock and raises
 * frameAvailable. The RenderThread waits on frameLock, copies those planes into heap buffers for
 * VideoRender, clears frameAvailable, and calls renderFrame under processLock. frameAvailable
 * works as a one-slot handoff: camera frames that arrive while it is set are dropped, and a config
 * must be set through the constructor or setConfig before any of this runs.
 */
package com.talvetra.moment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.core.glcore.callback.TextureCallback;
import com.core.glcore.camera.CameraController;
import com.core.glcore.camera.CameraControllerImpl;
import com.core.glcore.config.ResParameter;
import com.core.glcore.config.Size2;
import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;
import com.core.glcore.util.BitmapPrivateProtocolUtil;
import com.core.glcore.util.CameraUtil;
import com.core.glcore.util.Log4Cam;
import com.core.glcore.util.XEFaceInfoHelper;
import com.galravan.mdlog.MDLog;
import com.talvetra.moment.callback.Callbacks;
import com.talvetra.moment.callback.SizeChangeListener;
import com.talvetra.moment.mediautils.ImageProcessManager;
import com.talvetra.moment.mediautils.MediaWriter;
import com.talvetra.moment.mediautils.VideoEncoder;
import com.talvetra.moment.preview.Preview;
import com.talvetra.moment.render.BaseRender;
import com.talvetra.moment.render.VideoRender;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Receives raw preview bytes from the camera controller through onData, the entry point of the
 * frame path.
 */
public class VideoClient implements CameraController.DataCallback {
	private final String tag = VideoClient.class.getSimpleName();
	final int codeOpen = 302;
	final int codeClose = 303;
	final int codeRender = 305;
	/**
	 * Focus tolerance in camera focus units: a new focus rect is only sent if some edge or size
	 * differs from the last one by more than this.
	 */
	int rectThreshold = 60;
	/**
	 * Held by the render loop while it builds or releases pipelines, and by adjustPreviewSize, so
	 * size changes never interleave with pipeline setup.
	 */
	final Object cameraLock = new Object();
	protected final Object renderLock = new Object();
	/**
	 * frameLock guards the one-slot handoff between storeFrame and the render loop, and
	 * processLock wraps each renderFrame call.
	 */
	protected final Object pendingLock = new Object();
	protected final int planeCount = 2;
	protected final Object frameLock = new Object();
	protected final Object processLock = new Object();
	ResParameter config;
	CameraController camera;
	boolean glReady = false;
	protected boolean previewEnabled = false;
	protected BaseRender renderer;
	protected boolean focusDirty = false;
	protected Surface previewSurface = null;
	protected VideoEncoder effectProcessor = null;
	protected MediaWriter mediaWriter = null;
	protected String savePath = null;
	protected Callbacks.FlagCallback stateCallback = null;
	protected Callbacks.SimpleCallback errorCallback = null;
	protected Callbacks.BooleanCallback faceCallback = null;
	protected float zoomRatio = 1;
	Callbacks.FrameCallback renderCallback = null;
	protected project.android.imageprocessing.group.Filter filterGroup = null;
	protected MMCVInfoListener faceTracker = null;
	protected project.android.imageprocessing.j.e_2 videoSource = null;
	protected Bundle extras = new Bundle();
	private ByteBuffer yBuffer = null;
	private ByteBuffer yCopy = null;
	private ByteBuffer uvBuffer = null;
	private ByteBuffer uvCopy = null;
	protected Boolean skipFrames = Boolean.FALSE;
	/**
	 * True while a stored frame waits for the render thread; onData and storeFrame accept nothing
	 * new until the render loop clears it.
	 */
	protected Boolean frameAvailable = Boolean.FALSE;
	/**
	 * Number of renderFrame calls dropped once skipFrames is set; shouldSkipFrame counts it down
	 * and does not restore it.
	 */
	protected int skipCount = 2;
	EGLContext eglContext = null;
	protected RenderThread renderThread = null;
	TextureCallback mainPipeline = null;
	TextureCallback glPipeline = null;
	TextureCallback previewPipeline = null;
	HandlerThread handlerThread = null;
	Handler handler = null;
	private long lastFpsTime = 0;
	private int frameCount = 0;
	private int frameIndex = 0;
	protected boolean renderReady = false;
	private boolean paused = false;
	protected boolean photoInProgress = false;
	private boolean firstFrameSent = false;
	boolean released = false;
	private int pendingCount = 0;
	private int faceDetectInterval = 100;
	private int faceLostLimit = 100;
	/**
	 * Last rect sent to autofocus; it starts empty, so the first real request always differs by
	 * more than rectThreshold.
	 */
	private Rect focusArea = new Rect(0,0,0,0);
	private int faceFrameCounter = 0;
	private int noFaceCounter = 0;
	protected int fpsFrameCounter = 0;
	protected long fpsWindowStart = 0;
	protected int fps = 20;
	protected int frameRate = 20;
	protected long lastTimestamp = 0;
	protected boolean photoRequested = false;
	protected String photoPath = null;
	int frameSize = 0;
	protected Callbacks.SizeCallback statsCallback = null;
	private Callbacks.CompleteCallback startCallback = null;
	protected Preview.FrameListener frameListener = null;
	public Preview.FrameStats frameStats;
	private boolean cacheFrame = false;
	private long frameNumber = 0;
	private boolean faceDetectEnabled = false;
	/**
	 * storeFrame appends the face info of each stored frame, and the render loop takes the newest
	 * with pollLast.
	 */
	LinkedList<FrameInfo> faceInfoQueue = new LinkedList<FrameInfo>();
	private ImageProcessManager faceDetector = null;

	protected SizeChangeListener sizeListener = null;
	protected Callbacks.CodeErrorCallback photoCallback = null;

	/**
	 * (-100,-100,100,100) in the -1000..1000 focus space is a square covering the middle tenth of
	 * each axis.
	 */
	private void resetFocus() {
		if (camera != null) {
			setFocusArea(new Rect(-100, -100, 100, 100), null);
		}
	}

	/**
	 * The bitmap is captured on the render thread, and only the file write runs on a new thread.
	 * photoInProgress is cleared once the file write finishes, or at once if the capture fails.
	 */
	private void savePhoto() {
		if (photoRequested) {
			try {
				photoInProgress = true;
				final Bitmap bitmap = ((VideoRender)renderer).getBitmap(this.config.bitrateMode);
				new Thread(new Runnable() {
					public void run() {
						saveBitmapAndNotify(bitmap, photoPath);
						photoInProgress = false;
					}
				}).start();
			} catch (Exception ex) {
				photoInProgress = false;
				if (photoCallback != null)
					photoCallback.onCodeError(-1, ex);
			}
			// Cleared whether or not the capture worked, so one request gives exactly one attempt.
			photoRequested = false;
		}
	}

	// Maps a rectangle in frame pixels into the camera's -1000..1000 focus coordinates.
	private void focusOnArea(final float width, final float height, float x, float y, float x2, float y2, float scale) {
		// Clamps the rect to the frame before scaling. For example, with width 1280, x = 320 gives
		// 320*2000/1280 - 1000 = -500.
		x = x > 0.0F ? x : 0.0F;
		y = y > 0.0F ? y : 0.0F;
		x2 = x2 > width ? width : x2;
		y2 = y2 > height ? height : y2;
		setFocusArea(new Rect((int)((x * 2000.0F / width) - 1000.0F), (int)((y * 2000.0F / height) - 1000.0F), (int)((x2 * 2000.0F / width) - 1000.0F), (int)((y2 * 2000.0F / height) - 1000.0F)), null);
	}

	/**
	 * Reports face presence on every frame, refocuses on a face at most once per
	 * faceDetectInterval face frames, and recenters focus after faceLostLimit frames without a
	 * face.
	 */
	private void handleFaceInfo(FrameInfo info) {
		if (info == null) {
			return;
		}

		if (faceCallback != null)
			faceCallback.onFlag(info.getFaceCount() != 0);

		if (info.getFaceCount() > 0) {
			// With an interval of 100, the first face frame refocuses, the counter goes 0 to 1,
			// and the next refocus comes when it reaches 100 again; the counter is kept across
			// faceless gaps.
			if (faceFrameCounter % faceDetectInterval == 0) {
				faceFrameCounter = 0;
				if (info.height > 0  && info.width > 0) {
					// The face rect is read as x, y, width, height, and is converted to corner
					// coordinates for focusOnArea.
					float[] faceRect = info.getFaceData(0).getRect();
					focusOnArea(info.width, info.height, faceRect[0], faceRect[1], faceRect[0] + faceRect[2], faceRect[1] + faceRect[3], 1.0f);
				}
			}
			faceFrameCounter++;
			noFaceCounter = 0;
		} else {
			++this.noFaceCounter;
			// A face frame resets noFaceCounter, so this fires only after faceLostLimit
			// consecutive faceless frames, and then the count starts over.
			if (noFaceCounter == faceLostLimit) {
				noFaceCounter = 0;
				if (isCameraOpened()) {
					resetFocus();
				}
			}
		}
	}

	/**
	 * data must hold a frameSize-byte Y plane followed by a frameSize/2 UV plane; with frameSize
	 * 921600 that is at least 1382400 bytes. Shorter arrays are ignored.
	 */
	private void storeFrame(byte[] data, FrameInfo info) {
		synchronized (frameLock) {
			if (!frameAvailable) {
				if (data != null && data.length >= (frameSize * 3) >> 1) {
					// Direct buffers are reallocated only when their capacity no longer matches
					// frameSize, so steady-state frames reuse them.
					if (yBuffer == null || yBuffer.capacity() != frameSize) {
						yBuffer = ByteBuffer.allocateDirect(frameSize);
					}
					if (uvBuffer == null || uvBuffer.capacity() != frameSize / 2) {
						uvBuffer = ByteBuffer.allocateDirect(frameSize / 2);
					}
					try {
						yBuffer.clear();
						uvBuffer.clear();
						yBuffer.position(0);
						uvBuffer.position(0);
						yBuffer.put(data, 0, frameSize);
						uvBuffer.put(data, frameSize, frameSize / 2);
						// Rewinds after filling so the render loop's put() reads from the start.
						yBuffer.position(0);
						uvBuffer.position(0);
						frameAvailable = Boolean.TRUE;
					} catch (Exception ex) {
						// On failure frameAvailable stays false and no one is notified, so the
						// next frame is simply tried again.
						return;
					}
					if (info != null) {
						faceInfoQueue.addLast(info);
						XEFaceInfoHelper.setFaceInfo(info);
					}
					// Wakes the render loop that is waiting on frameLock.
					frameLock.notifyAll();
				}
			}
		}
	}

	/**
	 * Returns true if the width, the height or any of the four edges moved by more than
	 * rectThreshold. For example, (0,0,0,0) against (-100,-100,100,100) differs in width by 200.
	 */
	private boolean isRectChanged(Rect oldRect, Rect newRect) {
		float oldWidth = oldRect.width();
		float oldHeight = oldRect.height();
		float newWidth = newRect.width();
		float newHeight = newRect.height();
		return Math.abs(newWidth - oldWidth) > rectThreshold
				|| Math.abs(newHeight - oldHeight) > rectThreshold
				|| Math.abs(oldRect.left - newRect.left) > rectThreshold
				|| Math.abs(oldRect.right - newRect.right) > rectThreshold
				|| Math.abs(oldRect.top - newRect.top) > rectThreshold
				|| Math.abs(oldRect.bottom - newRect.bottom) > rectThreshold;
	}

	private void writeBitmap(Bitmap bitmap, String path) throws IOException {
		BitmapPrivateProtocolUtil.saveBitmap(path, bitmap);
	}

	private void setFaceInfo(FrameInfo info) {
		if (faceTracker != null) {
			this.faceTracker.setMMCVInfo(info);
		}
	}

	/**
	 * Runs from the render loop, which already holds cameraLock (the lock is reentrant); clearing
	 * focusDirty makes the filter swap happen once per request.
	 */
	private void releaseFilter() {
		synchronized (cameraLock) {
			if (this.renderer != null  && this.filterGroup != null) {
				this.renderer.replaceFilter(this.filterGroup);
			}

			focusDirty = false;
		}
	}

	/**
	 * Releases glPipeline last, because the main and preview pipelines were built on its handle.
	 */
	private void releasePipelines() {
		try {
			if (mainPipeline != null) {
				mainPipeline.release();
				mainPipeline = null;
			}

			if (previewPipeline != null) {
				previewPipeline.release();
				previewPipeline = null;
			}

			if (glPipeline != null) {
				glPipeline.release();
				glPipeline = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected class RenderThread extends Thread {
		VideoClient owner;
		protected int waitTimeout;
		protected boolean stopRequested;
		@Override
		public void run() {
			// renderReady is raised and notified even when initialization fails, so a thread
			// waiting on renderLock is never left blocked; the flag does not mean success.
			if (!owner.renderer.initialize(null, null)) {
				Log4Cam.e("Render prepare failed!");
				synchronized (owner.renderLock) {
					owner.renderReady = true;
					owner.renderLock.notifyAll();
				}
				return;
			}

			synchronized (owner.renderLock) {
				owner.renderReady = true;
				owner.renderLock.notifyAll();
			}

			// Each pass lazily builds pipelines under cameraLock, waits for a frame, copies it,
			// then renders; a continue in this do-while still goes through the stopRequested
			// check.
			do {
				System.currentTimeMillis();
				synchronized (owner.cameraLock) {
					if (owner.glReady) {
						try {
							// Only missing pipelines are created; on failure glPipeline and
							// mainPipeline are dropped so the next pass rebuilds them from
							// scratch.
							owner.initPipelines();
						} catch (Exception ex) {
							ex.printStackTrace();
							try {
								if (owner.glPipeline != null) {
									owner.glPipeline.release();
									owner.glPipeline = null;
								}

								if (owner.mainPipeline != null) {
									owner.mainPipeline.release();
									owner.mainPipeline = null;
								}
							} catch (Exception ex2) {
								ex2.printStackTrace();
								owner.mainPipeline = null;
								owner.glPipeline = null;
							}
						}
					}

					if (owner.previewEnabled) {
						owner.initPreviewPipeline();
					} else if (owner.previewPipeline != null) {
						owner.previewPipeline.release();
						owner.previewPipeline = null;
						owner.cameraLock.notifyAll();
					}

					if (owner.focusDirty) {
						owner.releaseFilter();
					}
				}

				synchronized (owner.frameLock) {
					if (!owner.frameAvailable) {
						try {
							// Object.wait(0) waits until notified, so a waitTimeout of 0 blocks
							// until storeFrame signals.
							owner.frameLock.wait(waitTimeout);
						} catch (InterruptedException ex) {}
					}

					if (!owner.frameAvailable) {
						continue;
					}

					// Expected Y-plane size taken from the config; on a mismatch all four buffers
					// are dropped and the pass restarts, so both sides reallocate at the new size
					// while frameAvailable stays set.
					final int frameSize = owner.config.exposureCompensation * owner.config.frameRate;
					if (owner.yCopy != null && frameSize != owner.yCopy.capacity()) {
						owner.yCopy.clear();
						owner.yCopy = null;
						owner.uvCopy.clear();
						owner.uvCopy = null;
						owner.yBuffer.clear();
						owner.yBuffer = null;
						owner.uvBuffer.clear();
						owner.uvBuffer = null;
						continue;
					}

					// Heap copies let storeFrame refill the direct buffers while the renderer
					// still holds these copies.
					if (owner.yCopy == null && frameSize > 0) {
						owner.yCopy = ByteBuffer.allocate(frameSize);
					}

					if (owner.uvCopy == null && frameSize > 0) {
						owner.uvCopy = ByteBuffer.allocate(frameSize / 2);
					}

					if (owner.yBuffer != null && owner.yCopy != null) {
						owner.yCopy.position(0);
						// put(ByteBuffer) consumes the source's remaining bytes and advances its
						// position, so the source must not be larger than the copy.
						owner.yCopy.put(owner.yBuffer);
					}

					if (owner.uvBuffer != null && owner.uvCopy != null) {
						owner.uvCopy.position(0);
						owner.uvCopy.put(owner.uvBuffer);
					}

					owner.yCopy.position(0);
					owner.uvCopy.position(0);
					if (owner.uvCopy != null && owner.yCopy != null) {
						((VideoRender)owner.renderer).setBuffers(owner.yCopy, owner.uvCopy);
					}

					// Frees the slot so the next camera frame can be stored.
					owner.frameAvailable = false;
					FrameInfo info = owner.faceInfoQueue.pollLast();
					owner.setFaceInfo(info);
				}

				// A rendering failure is reported through renderCallback with code -305 and a null
				// frame, and the loop keeps running.
				synchronized (owner.processLock) {
					try {
						owner.renderFrame();
					} catch (Exception ex) {
						ex.printStackTrace();
						if (owner.renderCallback != null) {
							owner.renderCallback.onFrame(null, -305, 0);
						}
					}
				}
			} while (!stopRequested);

			// The renderer is destroyed before the pipelines are released, once the loop has
			// stopped.
			owner.renderer.destroy();
			owner.releasePipelines();
			MDLog.i("Render-momo", "---render---");
		}
	}

	private byte[] cachedFrame = null;

	/**
	 * With a null config, camera and renderer stay unset until setConfig is called.
	 */
	public VideoClient(ResParameter config) {
		if (config != null) {
			setConfig(config);
		}
	}

	/**
	 * glPipeline shares eglContext when one is set; mainPipeline waits for outputSurface, so the
	 * render loop retries this on every pass until a surface exists.
	 */
	protected void initPipelines() {
		if (this.glPipeline == null) {
			this.glPipeline = new TextureCallback();
			if (this.eglContext != null) {
				this.glPipeline.init(this.eglContext);
			} else {
				this.glPipeline.init();
			}
		}

		if (this.mainPipeline == null && this.glPipeline != null && this.outputSurface != null) {
			this.mainPipeline = new TextureCallback();
			this.mainPipeline.attachOutput(this.glPipeline.handle, this.outputSurface);
		}
	}

	/**
	 * The preview pipeline needs both the shared GL handle and a preview surface, and is built at
	 * most once until released.
	 */
	protected void initPreviewPipeline() {
		if (this.glPipeline != null && this.previewPipeline == null && this.previewSurface != null) {
			this.previewPipeline = new TextureCallback();
			this.previewPipeline.attachPreview(this.glPipeline.handle, this.previewSurface);
		}
	}

	protected Object outputSurface;

	/**
	 * With skipCount 2, two calls return true, the count reaches 0 and skipFrames turns off.
	 */
	boolean shouldSkipFrame() {
		boolean skipped = false;
		if (skipFrames) {
			skipped = true;
			skipCount--;
			if (skipCount == 0) {
				skipFrames = Boolean.FALSE;
			}
		}
		return skipped;
	}

	/**
	 * Reports the controller's isAutoFocusSupported() result, and false when there is no camera.
	 */
	public boolean isCameraOpened() {
		return camera != null ? camera.isAutoFocusSupported() : false;
	}

	/**
	 * Rescales (exposureCompensation, frameRate) against (preset, quality) for the camera facing,
	 * stores the result in config.width/height, and has the renderer report it to sizeListener
	 * through the callback.
	 */
	public Size2 adjustPreviewSize() {
		synchronized (cameraLock) {
			Size2 size = CameraUtil.rescalAspectRatio(new Size2(config.exposureCompensation, config.frameRate),
					camera.getCameraFacing(),
					new Size2(config.preset, config.quality),
					false);
			config.width = size.getWidth();
			config.height = size.getHeight();
			renderer.setCallback(new BaseRender.Callback2() {
				@Override
				public void invoke() {
					if (sizeListener != null) {
						sizeListener.onDimension(size.getWidth(), size.getHeight());
					}
				}
			});
			renderer.applyConfig(size, camera.isAutoFocusSupported(), camera.getCameraFacing());
			return size;
		}
	}

	/**
	 * fps counts renderFrame passes that reach here in each window of just over a second, for
	 * example 18 in 1.02 s gives 18; frameRate is the separate camera-callback count from onData.
	 */
	protected void reportStats(long renderTime, long overflow) {
		if (fpsWindowStart == 0) {
			fpsWindowStart = System.currentTimeMillis();
		}

		fpsFrameCounter++;
		if (System.currentTimeMillis() - fpsWindowStart > 1000L) {
			fps = fpsFrameCounter;
			fpsFrameCounter = 0;
			fpsWindowStart = System.currentTimeMillis();
		}

		if (frameListener != null) {
			if (this.frameStats == null) {
				this.frameStats = new Preview.FrameStats();
			}

			this.frameStats.frameRate = frameRate;
			this.frameStats.fps = fps;
			this.frameStats.costMs = renderTime;
			this.frameStats.idleMs = overflow;
			this.frameStats.previewWidth = this.config.previewWidth;
			this.frameStats.previewHeight = this.config.previewHeight;
			this.frameStats.exposureCompensation = this.config.exposureCompensation;
			this.frameStats.configFrameRate = this.config.frameRate;
			// For example, bitrateMode 0 uses the camera facing value, and bitrateMode 90 gives
			// 270 - 90 = 180.
			this.frameStats.rotation = this.config.bitrateMode == 0 ? this.camera.getCameraFacing() : 270 - this.config.bitrateMode;
			this.frameStats.lastTimestamp = lastTimestamp;
			frameListener.onFrameInfo(this.frameStats);
		}
	}

	/**
	 * photoCallback receives 0 with no exception on success, and -1 with the exception on failure.
	 */
	protected void saveBitmapAndNotify(Bitmap bitmap, String path) {
		try {
			writeBitmap(bitmap, path);
			if (photoCallback != null) {
				photoCallback.onCodeError(0, null);
			}
		} catch (Exception ex) {
			if (photoCallback != null) {
				photoCallback.onCodeError(-1, ex);
			}
		}
	}

	/**
	 * Sends a new focus only when the rect moved beyond rectThreshold, or when isCameraOpened() is
	 * false; the rect is copied into focusArea, not kept.
	 */
	public void setFocusArea(Rect rect, Camera.AutoFocusCallback callback) {
		if (camera != null && (isRectChanged(focusArea, rect) || !isCameraOpened())) {
			this.focusArea.set(rect);
			this.camera.autoFocus(focusArea, callback);
		}
	}

	/**
	 * Replaces the camera controller, renderer and face detector, and turns off glReady and
	 * previewEnabled so the render loop builds nothing until they are set again.
	 */
	public void setConfig(ResParameter params) {
		this.config = params;
		this.camera = new CameraControllerImpl(params);
		this.renderer = new VideoRender(params);
		this.glReady = false;
		this.previewEnabled = false;
		this.faceDetector = new ImageProcessManager(this.config);
	}

	public void setFrameListener(Preview.FrameListener listener) {
		this.frameListener = listener;
	}

	/**
	 * While cacheFrame is on, the first frame is copied and returned for every later call, so the
	 * same image keeps flowing; turning it off drops the copy.
	 */
	byte[] cacheFrameData(byte[] data) {
		if (this.cacheFrame) {
			if (this.cachedFrame == null) {
				this.cachedFrame = Arrays.copyOf(data, data.length);
			}
			data = this.cachedFrame;
		} else if (this.cachedFrame != null) {
			this.cachedFrame = null;
		}

		return data;
	}

	/**
	 * Counts camera callbacks per second into frameRate, then hands the frame to the handler
	 * thread only if the slot is free.
	 */
	@Override
	public void onData(byte[] data) {
		if (this.released) {
			return;
		}

		++frameCount;
		if (System.currentTimeMillis() - lastFpsTime > 1000L) {
			frameRate = frameCount;
			frameCount = 0;
			lastFpsTime = System.currentTimeMillis();
		}

		if (!this.frameAvailable && data != null && this.handlerThread != null && this.handler != null) {
			this.handler.post(new Runnable() {
				public void run() {
					// Checked again because the render thread may not have taken the previous
					// frame yet; frames are stored only when a faceDetector exists.
					if (!VideoClient.this.frameAvailable && data != null) {
						byte[] frameData = VideoClient.this.cacheFrameData(data);
						if (VideoClient.this.faceDetector != null) {
							FrameInfo info = VideoClient.this.faceDetector.processImage(
									frameData,
									VideoClient.this.config,
									VideoClient.this.camera.getCameraFacing(),
									VideoClient.this.camera.isAutoFocusSupported());
							if (VideoClient.this.faceDetectInterval > 0 && VideoClient.this.faceDetectEnabled) {
								VideoClient.this.handleFaceInfo(info);
							}
							VideoClient.this.storeFrame(frameData, info);
						}
					}
				}
			});
		}
	}

	/**
	 * The main pass is skipped while a photo is being written; savePhoto runs between flushQueues
	 * and unbind so it captures the frame just drawn.
	 */
	void renderFrame() {
		if (shouldSkipFrame()) {
			return;
		}

		long startTime = System.currentTimeMillis();
		try {
			if (mainPipeline != null && !photoInProgress) {
				mainPipeline.bind();
				renderer.setTimeStamp2(System.currentTimeMillis());
				renderer.flushQueues(0);
				savePhoto();
				mainPipeline.unbind();

				if (!firstFrameSent) {
					firstFrameSent = true;
					if (startCallback != null) {
						startCallback.onComplete();
					}
				}
			}
			long renderTime = System.currentTimeMillis() - startTime;

			if (previewPipeline != null) {
				++frameNumber;
				// Drop part of the preview frames while zoomRatio is below 0.8
				if (previewEnabled) {
					// Below 0.5 every even frame is dropped; from 0.5 to 0.8 every fourth frame is
					// dropped. A drop also skips reportStats.
					if (zoomRatio < 0.5F && frameNumber % 2 == 0) {
						return;
					}
					if (zoomRatio < 0.8F && frameNumber % 4 == 0) {
						return;
					}
				}
				// In extraMode 1 the extras bundle is handed to effectProcessor before each
				// preview draw.
				if (config.extraMode == 1) {
					effectProcessor.setExtras(extras);
				}
				previewPipeline.bind();
				renderer.start();
				previewPipeline.unbind();
			}
			// overflow is the time spent on the preview pass, after the main pass measured in
			// renderTime.
			long overflow = System.currentTimeMillis() - startTime - renderTime;
			reportStats(renderTime, overflow);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
