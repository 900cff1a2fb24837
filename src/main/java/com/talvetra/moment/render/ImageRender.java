/*
 * Base for renderers with one source filter that subclasses supply in createFilters. start builds
 * a new pipeline and wires the source, then the optional input filter, then each registered
 * output; setInputFilter and addOutput keep that wiring current afterwards, so outputs hang off
 * the input filter when one is set and off the source otherwise. flushQueues produces a frame by
 * running queued tasks, then onStop, which calls the pipeline's h, then glFinish, then finish
 * tasks.
 */
package com.talvetra.moment.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.core.glcore.config.Size2;
import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;
import com.google.ar.core.Frame;
import com.google.ar.core.Session;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ImageRender {
    project.android.imageprocessing.input.FilterSource sourceFilter = null;
    project.android.imageprocessing.group.Filter lastFilter = null;
    /**
     * Registered outputs, kept so a rebuilt pipeline or a new input filter can reattach them;
     * addOutput refuses duplicates.
     */
    private List<project.android.imageprocessing.group.Filter> filters = new ArrayList<project.android.imageprocessing.group.Filter>();
    protected project.android.imageprocessing.f.e_2 pipeline;
    int width, height;
    private int textureId = -12345;
    private SurfaceTexture surfaceTexture;

    private void attachFilters(project.android.imageprocessing.input.FilterSource sourceFilter) {
        if (sourceFilter != null) {
            for (project.android.imageprocessing.group.Filter filter : filters) {
                sourceFilter.addTarget(filter);
            }
        }
    }

    protected void createFilters() {
    }

    final Queue<Runnable> queuedTasks = new LinkedList<Runnable>();
    final Queue<Runnable> finishTasks = new LinkedList<Runnable>();

    /**
     * The old pipeline is torn down and its links cleared before createFilters runs, so a repeated
     * start leaves no stale targets; if createFilters sets no source, the new pipeline gets none.
     */
    private void rebuildPipeline() {
        if (pipeline != null) {
            pipeline.d();
            if (sourceFilter != null) {
                sourceFilter.clearTarget();
            }
            if (inputFilter != null) {
                inputFilter.clearTarget();
            }
        }
        pipeline = new project.android.imageprocessing.f.e_2();
        createFilters();
        pipeline.c(width, height);
        if (sourceFilter != null) {
            if (inputFilter != null) {
                sourceFilter.addTarget(inputFilter);
                attachFilters(inputFilter);
            } else {
                attachFilters(sourceFilter);
            }

            pipeline.b(sourceFilter);
            pipeline.l();

        }
    }

    public void setConfig(Size2 size) {
    }

    public void setTimeStamp3(long timeStamp) {
        if (inputFilter instanceof project.android.imageprocessing.j.e_2) {
            ((project.android.imageprocessing.j.e_2) inputFilter).setTimeStamp(timeStamp);
        }
    }

    public void setCvInfo(FrameInfo frameInfo) {
        if (frameInfo != null && inputFilter instanceof MMCVInfoListener) {
            ((MMCVInfoListener) inputFilter).setMMCVInfo(frameInfo);
        }
    }

    public void updateFrameInfo2(Frame frame, Session session) {
        if (inputFilter instanceof project.android.imageprocessing.j.a_2) {
            ((project.android.imageprocessing.j.a_2) inputFilter).updateFrameInfo(frame, session);
        }
    }

    /**
     * Runs tasks in FIFO order while holding the queue's lock, so a task queued from the same
     * thread during the drain also runs now.
     */
    protected void runQueue(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    public void attachPipelineInput(project.android.imageprocessing.group.Filter input) {
        if (pipeline != null) {
            pipeline.a(input);
        }
    }

    protected void setSourceFilter(project.android.imageprocessing.input.FilterSource sourceFilter) {
        this.sourceFilter = sourceFilter;
    }

    private project.android.imageprocessing.group.Filter inputFilter;

    public void start() {
        rebuildPipeline();
    }

    /**
     * Before a source exists the filter is only stored and start wires it. Otherwise the old input
     * loses its targets and goes to pipeline.a, then the source is relinked to the new input,
     * which takes over all registered outputs.
     */
    public void setInputFilter(project.android.imageprocessing.group.Filter filter) {
        if (filter == null || inputFilter == filter) {
            return;
        }
        if (sourceFilter == null) {
            inputFilter = filter;
        } else {
            if (inputFilter != null) {
                inputFilter.clearTarget();
                pipeline.a(inputFilter);
            }
            inputFilter = filter;
            sourceFilter.clearTarget();
            sourceFilter.addTarget(inputFilter);
            attachFilters(inputFilter);

        }
        return;
    }


    final private String tag = "ImageRender";

    /**
     * A filter added twice is attached once; with neither source nor input yet it is only recorded
     * and start attaches it.
     */
    public void addOutput(project.android.imageprocessing.group.Filter filter) {
        if (filters.contains(filter)) {
            return;
        }
        filters.add(filter);
        if (inputFilter != null) {
            inputFilter.addTarget(filter);
        } else if (sourceFilter != null) {
            sourceFilter.addTarget(filter);
        }
    }

    public void flushQueues() {
        runQueue(queuedTasks);
        onStop();
        GLES20.glFinish();
        runQueue(finishTasks);
    }

    /**
     * Overrides must call super so that the pipeline's h still runs.
     */
    protected void onStop() {
        if (pipeline != null) {
            pipeline.h();
        }
    }

    /**
     * Detaches from whichever filter currently feeds the outputs: the input filter if set, else
     * the source.
     */
    public void removeOutput(project.android.imageprocessing.group.Filter filter) {
        if (filters != null) {
            filters.remove(filter);
        }
        if (inputFilter != null) {
            inputFilter.removeTarget(filter);
        } else if (sourceFilter != null) {
            sourceFilter.removeTarget(filter);
        }
    }

    /**
     * Destroys the input filter and lastFilter and forgets registered outputs without destroying
     * them; the source filter is not destroyed here, and pending tasks are discarded unrun.
     */
    public void release() {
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
        if (inputFilter != null) {
            inputFilter.destroy();
            inputFilter = null;
        }

        if (lastFilter != null) {
            lastFilter.destroy();
            lastFilter = null;
        }

        filters.clear();

        if (queuedTasks != null) {
            queuedTasks.clear();
        }
        if (finishTasks != null) {
            finishTasks.clear();
        }
    }
}
