/*
 * Drives a fixed GL filter graph whose pieces subclasses create in onInit: buildPipeline chains
 * the source through an optional middle filter to outputFilter and gives the source to a new
 * pipeline. Tasks in queuedTasks run on whatever thread next calls start or flushQueues, and
 * finishTasks run only after glFinish in flushQueues. createTexture supplies a GL texture and a
 * SurfaceTexture wrapping it. Size, mirror and rotation changes go through applyConfig and reach
 * subclasses via onConfigChanged when that queue is drained.
 */
package com.talvetra.moment.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.core.glcore.config.ResParameter;
import com.core.glcore.config.RecordConfig;
import com.core.glcore.config.Size2;
import com.core.glcore.util.Log4Cam;

import java.util.LinkedList;
import java.util.Queue;

import project.android.imageprocessing.g.x.t;

public class BaseRender {
    private static final String TAG = "MomoRender";
    protected project.android.imageprocessing.f.e_2 pipeline;
    private SurfaceTexture surfaceTexture;
    private int textureId = -12345;
    project.android.imageprocessing.group.Filter filter;
    protected project.android.imageprocessing.input.FilterSource sourceFilter = null;
    protected t outputFilter = null;
    private int width = 352;
    private int height = 640;
    protected ResParameter config = null;
    Callback2 listener = null;
    final Queue<Runnable> queuedTasks;
    final Queue<Runnable> finishTasks;

    /**
     * With a null config the 352 by 640 default is kept; otherwise width and height come from the
     * config fields exposureCompensation and frameRate.
     */
    public BaseRender(ResParameter config) {
        this.config = config;
        if (config != null) {
            width = config.exposureCompensation;
            height = config.frameRate;
        }
        queuedTasks = new LinkedList<Runnable>();
        finishTasks = new LinkedList<Runnable>();
    }

    /**
     * Requires onInit to have set sourceFilter and outputFilter, since both are linked here and
     * the base onInit sets neither. A null filter links the source straight to outputFilter.
     */
    private void buildPipeline(project.android.imageprocessing.group.Filter filter) {
        pipeline = new project.android.imageprocessing.f.e_2();
        pipeline.c(width, height);
        onInit();
        if (filter != null) {
            this.filter = filter;
            sourceFilter.addTarget(this.filter);
            this.filter.addTarget(outputFilter);
        } else {
            sourceFilter.addTarget(outputFilter);
        }
        pipeline.b(sourceFilter);
        pipeline.l();
    }

    public void attachInput(project.android.imageprocessing.group.Filter input) {
        if (pipeline != null) {
            pipeline.a(input);
        }
    }


    public void checkGlError(String op) {
        int error;
        // glGetError returns one stored error flag per call, so the loop keeps calling until every
        // pending flag has been logged.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log4Cam.e(TAG, op + ": glError " + error);
        }
    }

    public interface Callback2 {
        void invoke();
    }

    public SurfaceTexture createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        checkGlError("glBindTexture mTextureID");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        // Linear interpolation
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        // Wrap texture
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");

        surfaceTexture = new SurfaceTexture(textureId);
        return surfaceTexture;
    }


    public void start() {
        runQueue(queuedTasks);
        onStart();
    }

    protected void onStart() {

    }

    /**
     * Queued tasks such as config changes run first, then onStop lets subclasses process the
     * frame, then glFinish blocks until GL has executed every issued command, so finish tasks see
     * completed output.
     */
    public void flushQueues(int index) {
        runQueue(queuedTasks);
        onStop();
        GLES20.glFinish();
        runQueue(finishTasks);
    }

    protected void onStop() {

    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    protected void onInit() {

    }

    public int getTextureId() {
        return textureId;
    }

    public boolean initialize(RecordConfig config, project.android.imageprocessing.group.Filter filter) {
        buildPipeline(filter);
        return true;
    }


    /**
     * The release is guarded so a failing SurfaceTexture does not stop the pipeline, filter and
     * output teardown that follows; pending tasks are dropped without running.
     */
    public void destroy() {
        try {
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
        } catch (Throwable e) {
            // Don't care
        }
        surfaceTexture = null;
        if (pipeline != null) {
            pipeline.d();
            pipeline = null;
        }
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        if (outputFilter != null) {
            outputFilter.destroy();
            outputFilter = null;
        }

        if (queuedTasks != null) {
            queuedTasks.clear();
        }
        if (finishTasks != null) {
            finishTasks.clear();
        }
    }

    /**
     * Tasks run while the queue's lock is held, so other threads block in addQueuedTask until the
     * drain ends; a task that enqueues on this same thread is run in this drain, because the loop
     * rechecks isEmpty.
     */
    protected void runQueue(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    protected void addQueuedTask(Runnable runnable) {
        synchronized (queuedTasks) {
            queuedTasks.add(runnable);
        }
    }

    protected void addFinishTask(Runnable runnable) {
        synchronized (finishTasks) {
            finishTasks.add(runnable);
        }
    }

    public void replaceFilter(project.android.imageprocessing.group.Filter newFilter) {
        // Ignored for a null or already installed filter, and before onInit has supplied a source.
        if (newFilter == null || newFilter == filter || sourceFilter == null) {
            return;
        }
        // The outgoing filter loses its targets and goes to pipeline.a, then the source is
        // relinked as source, new filter, outputFilter.
        if (filter != null) {
            filter.clearTarget();
            pipeline.a(filter);
        }
        filter = newFilter;
        sourceFilter.clearTarget();
        if (filter == null) {
            sourceFilter.addTarget(outputFilter);
        } else {
            sourceFilter.addTarget(filter);
            filter.addTarget(outputFilter);
        }
        return;
    }

    public void setCallback(Callback2 callback) {
        listener = callback;
    }

    /**
     * Forwarded only when the middle filter is a j.e_2; otherwise the timestamp is dropped.
     */
    public void setTimeStamp2(long timeStamp) {
        if (filter instanceof project.android.imageprocessing.j.e_2) {
            ((project.android.imageprocessing.j.e_2) filter).setTimeStamp(timeStamp);
        }
    }

    void onConfigChanged(final Size2 size, final boolean mirror, final int rotate) {
    }

    public void updateTexture() {
        surfaceTexture = createTexture();
    }


    /**
     * Clearing first discards any config task not yet run, so only the latest size, mirror and
     * rotation are applied; the listener fires just before onConfigChanged inside the same task.
     */
    public void applyConfig(final Size2 size, final boolean mirror, final int rotate) {
        synchronized (queuedTasks) {
            queuedTasks.clear();
        }
        addQueuedTask(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.invoke();
                }
                onConfigChanged(size, mirror, rotate);
            }
        });
    }
}
