/*
 * Activity base that lazily owns a TaskFactory wired back to itself for work events and destroy
 * checks. Work errors go to AuthErrors. Work counts as destroyed once the activity is destroyed or
 * finishing.
 */
package com.albevo.sdk.app.uicore;

import app.net.task.AuthErrors;
import app.net.task.TaskFactory;
import app.net.task.ViewDestroyChecker;
import app.net.task.WorkListener;

public abstract class WorkActivity extends RouterActivity implements WorkListener,
        WorkPoolOwner, ViewDestroyChecker {

    private TaskFactory workPool;

    @Override
    public TaskFactory getWorkPool() {
        // Created on the first call only and then reused, so the listener and checker are set
        // once.
        if (workPool == null) {
            workPool = TaskFactory.create();
            workPool.setWorkListener(this);
            workPool.setViewDestroyChecker(this);
        }
        return workPool;
    }

    @Override
    public boolean isWorkViewDestroyed() {
        return isDestroyed() || isFinishing();
    }

    @Override
    public void onWorkError(Throwable throwable) {
        AuthErrors.handleAuthError(this, throwable);
    }

    @Override
    public void onWorkStart() {

    }

    @Override
    public void onWorkEnd() {
    }

}
