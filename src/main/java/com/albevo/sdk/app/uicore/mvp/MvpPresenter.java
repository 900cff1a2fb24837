/*
 * Holds the work pool that a presenter submits its tasks to, plus the lifecycle hooks its host
 * calls. attach is package-private, so only hosts in this package can hand over a pool; until then
 * getWorkPool creates a standalone one.
 */
package com.albevo.sdk.app.uicore.mvp;

import com.albevo.sdk.app.uicore.WorkPoolOwner;

import app.net.task.TaskFactory;
import com.albevo.live.BuildConfig;

/**
 * Base of the presenters an MVPActivity or MVPFragment creates. The host attaches its work pool,
 * so tasks a presenter submits report to the host and drop their results once its view is gone;
 * the host also passes on its resume, pause and destroy.
 */
public abstract class MvpPresenter implements WorkPoolOwner {

    private TaskFactory workPool;

    void attach(TaskFactory workPool) {
        // Replaces any pool that getWorkPool created earlier, so tasks submitted before attach
        // stay with the old pool.
        this.workPool = workPool;
    }

    /**
     * A presenter used without a host gets its own pool, with no listener and no destroy check.
     */
    @Override
    public TaskFactory getWorkPool() {
        if (workPool == null) {
            workPool = TaskFactory.create();
        }
        return workPool;
    }

    /**
     * True in a debug build; presenters print the stack traces of failures only then.
     */
    protected boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    protected void resume() {
    }

    protected void pause() {
    }

    protected void destroy() {
    }
}
