/*
 * Drives a preview render loop on top of VideoClient: each renderFrame flushes the renderer on the
 * base GL pipeline, then draws to the main output surface and an optional overlay surface, and
 * finally passes the encoded frames and EGL context to a frame listener. The surface setters only
 * record a new target under cameraLock, and the next frame rebuilds the EGL surfaces. A separate
 * lock guards the paused flag, which stops drawing to the main surface while the base pipeline
 * keeps swapping.
 */
package com.talvetra.moment;

import com.core.glcore.callback.TextureCallback;
import com.core.glcore.config.ResParameter;
import com.core.glcore.config.Size2;
import com.core.glcore.util.CameraUtil;
import com.talvetra.moment.preview.PreviewController;
import com.talvetra.moment.render.EncodeRender;

public class PreviewVideoClient extends VideoClient {


    private PreviewController.ContextListener frameListener2;

    private EncodeRender processor;

    /**
     * Set by setSurface, and cleared by applyPendingChanges only once a main surface has actually
     * been built.
     */
    private boolean surfaceChanged = false;

    /**
     * When true, the main surface is not drawn and the base pipeline swaps its own buffers
     * instead.
     */
    private boolean paused2 = false;

    private Object lock = new Object();

    public PreviewVideoClient(ResParameter params) {
        super(params);

    }


    public void savePhoto() {
        // With the surface target cleared, a later rebuild of the main surface needs a new
        // setSurface, and that rebuild clears paused2 again.
        outputSurface = null;
        synchronized (lock) {
            paused2 = true;
        }

    }


    public void setFrameListener(PreviewController.ContextListener frameListener) {
        this.frameListener2 = frameListener;
    }


    public void setSurface(Object surface) {
        // renderFrame holds cameraLock while it applies pending changes, so the new target is
        // picked up at the start of the next frame.
        synchronized (cameraLock) {
            outputSurface = surface;
            surfaceChanged = true;
        }
    }


    private boolean overlayChanged = false;
    private final int bufferCount = 4;
    private TextureCallback overlayBuffer = null;
    private Object pendingOverlaySurface = null;

    public void setOverlaySurface(Object surface) {
        synchronized (cameraLock) {
            overlayChanged = true;
            pendingOverlaySurface = surface;
        }
    }


    public void releaseFilter() {
        synchronized (lock) {
            paused2 = true;
        }
    }

    public void releasePipelines() {
        synchronized (lock) {
            paused2 = false;
        }
    }


    public boolean isPaused() {
        return paused2;
    }

    @Override
    public Size2 adjustPreviewSize() {
        Size2 size;
        synchronized (cameraLock) {
            // The size comes from CameraUtil.rescalAspectRatio using two config pairs and the
            // camera facing, and it is written back into config.width and config.height before the
            // renderer receives it.
            size = CameraUtil.rescalAspectRatio(new Size2(config.exposureCompensation, config.frameRate), camera.getCameraFacing(),
                    new Size2(config.preset, config.quality), false);

            config.width = size.getWidth();
            config.height = size.getHeight();
            renderer.applyConfig(size, camera.isAutoFocusSupported(), camera.getCameraFacing());
        }
        return size;
    }

    @Override
    public void setConfig(ResParameter p) {
        super.setConfig(p);
        //Releases previous render pipeline
        synchronized (cameraLock) {
            // The old renderer is destroyed before a new one is built. processor and renderer
            // point to the same EncodeRender, and processor is assigned only here, so the listener
            // call in renderFrame depends on setConfig having run.
            if (renderer != null) {
                renderer.destroy();
                renderer = null;
            }
            processor = new EncodeRender(p);
            renderer = processor;
        }
    }


    @Override
    protected void renderFrame() {
        if (shouldSkipFrame())
            return;
        synchronized (cameraLock) {
            applyPendingChanges();
            long startTime = System.currentTimeMillis();
            synchronized (lock) {
                if (glPipeline != null) {
                    glPipeline.makeCurrent();
                    renderer.flushQueues(0);
                    // With no main surface, or while paused, the base pipeline must present its
                    // own frame after flushing the queues.
                    if (mainPipeline == null || paused2)
                        glPipeline.swapBuffers();
                }
                if (!paused2) {
                    if (mainPipeline != null) {
                        mainPipeline.makeCurrent();
                        renderer.start();
                        mainPipeline.swapBuffers();
                    }
                }

                // mainTime is the time to flush and draw the main surface; the second value passed
                // below is the overlay draw time.
                long mainTime = System.currentTimeMillis() - startTime;

                // The overlay is drawn after mainTime is taken, so its cost is reported separately
                // as the second stats value.
                if (overlayBuffer != null) {
                    overlayBuffer.makeCurrent();
                    renderer.start();
                    overlayBuffer.swapBuffers();
                }
                reportStats(mainTime, System.currentTimeMillis() - startTime - mainTime);

            }

        }
        // This runs outside both locks, after the frame has been drawn.
        if (frameListener2 != null && glPipeline != null) {
            // Rotated by 90 or 270 degrees: width and height are passed swapped.
            if (config.bitrateQuality == 90 || config.bitrateQuality == 270) {
                frameListener2.onContextReady(processor.getEncodedFrames(), glPipeline.eglContext, config.frameRate, config.exposureCompensation);
            } else {
                frameListener2.onContextReady(processor.getEncodedFrames(), glPipeline.eglContext, config.exposureCompensation, config.frameRate);
            }
        }
    }

    // Recreates the output surfaces whose target changed since the last frame.
    private void applyPendingChanges() {
        // For example, if setSurface is called before glPipeline exists, the old main surface is
        // released at once but surfaceChanged stays true, so each frame retries until the EGL
        // context is available.
        if (surfaceChanged) {
            if (mainPipeline != null) {
                mainPipeline.release();
                mainPipeline = null;
            }
            if (glPipeline != null && outputSurface != null) {
                mainPipeline = new TextureCallback();
                mainPipeline.init(glPipeline.eglContext, outputSurface);
                surfaceChanged = false;
                // A rebuilt main surface resumes drawing and reapplies the preview size.
                paused2 = false;
                adjustPreviewSize();
            }
        }
        if (overlayChanged) {
            if (overlayBuffer != null) {
                overlayBuffer.release();
                overlayBuffer = null;
            }
            // A null pending overlay surface only releases the current overlay, which turns
            // overlay drawing off.
            if (pendingOverlaySurface != null && glPipeline != null) {
                overlayBuffer = new TextureCallback();
                overlayBuffer.init(glPipeline.eglContext, pendingOverlaySurface);
            }
            // Stays set while a pending overlay surface waits for glPipeline, like surfaceChanged.
            overlayChanged = pendingOverlaySurface != null && glPipeline == null;
        }
    }
}
