/*
 * Drives a chain of RenderFilter objects from a GLSurfaceView render thread. Other threads add or
 * remove filters and raise a render flag under this object's lock, while work that must happen on
 * the render thread is queued as pre-draw or post-draw tasks. Each frame runs pending pre-draw
 * tasks, draws every filter in list order if the flag is set, destroys retired filters, then runs
 * post-draw tasks.
 */
package project.android.imageprocessing;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterRenderer implements GLSurfaceView.Renderer {
    /**
     * Guarded by this object's lock; the list order is the draw order.
     */
    private List<RenderFilter> filters;
    private int height;
    private boolean needsRender = false;
    /**
     * Both task queues are locked on themselves rather than on this object, so queuing never waits
     * on filter-list calls.
     */
    private final Queue<Runnable> postDrawTasks;
    private final Queue<Runnable> preDrawTasks;
    /**
     * Filters waiting to be destroyed; filled only through pre-draw tasks and emptied at the end
     * of each frame.
     */
    private List<RenderFilter> retiredFilters;
    private int width;

    public FilterRenderer() {
        this.retiredFilters = new ArrayList<>();
        this.filters = new ArrayList<>();
        this.preDrawTasks = new LinkedList<>();
        this.postDrawTasks = new LinkedList<>();
    }

    private void runTasks(Queue<Runnable> tasks) {
        // The queue lock stays held while tasks run, so other threads that queue tasks wait until
        // the queue drains; a task that queues onto the same queue from this thread is run in the
        // same loop.
        synchronized (tasks) {
            while (!tasks.isEmpty()) {
                tasks.poll().run();
            }
        }
    }

    public void addRetiredFilter(final RenderFilter filter) {
        // The add is deferred to the render thread, and the filter is then destroyed at the end of
        // that same frame.
        queuePreDrawTask(new Runnable() {
            @Override
            public void run() {
                FilterRenderer.this.retiredFilters.add(filter);
            }
        });
    }

    public synchronized void addFilter(RenderFilter filter) {
        this.filters.add(filter);
    }

    public void releaseAll() {
        // Deferred until after the next frame's drawing, so destroy runs on the render thread and
        // never while a filter is drawing.
        queuePostDrawTask(new Runnable() {
            @Override
            public void run() {
                for (RenderFilter filter : FilterRenderer.this.filters) {
                    filter.destroy();
                }
                FilterRenderer.this.filters.clear();
                for (RenderFilter filter2 : FilterRenderer.this.retiredFilters) {
                    filter2.destroy();
                }
                FilterRenderer.this.retiredFilters.clear();
            }
        });
    }

    /**
     * Unlike releaseAll, this destroys on the calling thread at once and takes no lock.
     */
    public void destroyFiltersNow() {
        for (RenderFilter filter : this.filters) {
            filter.destroy();
        }
        this.filters.clear();
        for (RenderFilter filter2 : this.retiredFilters) {
            filter2.destroy();
        }
        this.retiredFilters.clear();
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public synchronized boolean isNeedsRender() {
        return this.needsRender;
    }

    public synchronized void clearNeedsRender() {
        this.needsRender = false;
    }

    public synchronized void removeFilter(RenderFilter filter) {
        this.filters.remove(filter);
    }

    protected void queuePreDrawTask(Runnable runnable) {
        synchronized (this.preDrawTasks) {
            this.preDrawTasks.add(runnable);
        }
    }

    protected void queuePostDrawTask(Runnable runnable) {
        synchronized (this.postDrawTasks) {
            this.postDrawTasks.add(runnable);
        }
    }

    public synchronized void requestRender() {
        // With no filters the flag is left unchanged, so an empty chain never starts drawing.
        if (this.filters.size() != 0) {
            this.needsRender = true;
        }
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        runTasks(this.preDrawTasks);
        // The flag is not cleared here; once set, every frame draws until clearNeedsRender is
        // called.
        if (isNeedsRender()) {
            for (int i = 0; i < this.filters.size(); i++) {
                RenderFilter nextFilter = null;
                // The lock is held only to fetch the filter, so addFilter or removeFilter can run
                // while a filter draws; the bound check catches a list that shrank in between.
                synchronized (this) {
                    if (i >= this.filters.size()) {
                        break;
                    }
                    nextFilter = this.filters.get(i);
                }
                nextFilter.onDrawFrame();
            }
        }
        synchronized (this.retiredFilters) {
            for (RenderFilter filter : this.retiredFilters) {
                filter.destroy();
            }
            this.retiredFilters.clear();
        }
        runTasks(this.postDrawTasks);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        // Stored for getWidth and getHeight, which both return 0 until the surface is first sized.
        this.width = width;
        this.height = height;
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
    }
}
