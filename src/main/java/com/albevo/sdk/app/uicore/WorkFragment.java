/*
 * Fragment counterpart of the work-owning activity. It lazily creates one TaskFactory that reports
 * to itself, and treats work as destroyed whenever isViewAlive is false.
 */
package com.albevo.sdk.app.uicore;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.net.task.AuthErrors;
import app.net.task.TaskFactory;
import app.net.task.ViewDestroyChecker;
import app.net.task.WorkListener;

public class WorkFragment extends RouterFragment implements WorkListener,
        WorkPoolOwner, ViewDestroyChecker {
    private TaskFactory workPool;

    /**
     * Set in onDestroy and reset in onCreate, so a reused instance counts as alive again after it
     * is recreated.
     */
    private boolean destroyed = false;

    public boolean isViewAlive() {
        // All six checks must hold at once. For example, after onDestroyView getView returns null,
        // so work is treated as destroyed even though the fragment may still be added.
        return isAdded() && !destroyed && !isRemoving() && !isDetached() && getView() != null && getContext() != null;
    }

    @Override
    public TaskFactory getWorkPool() {
        if (workPool == null) {
            workPool = TaskFactory.create();
            workPool.setWorkListener(this);
            workPool.setViewDestroyChecker(this);
        }
        return workPool;
    }

    @Override
    public boolean isWorkViewDestroyed() {
        return !isViewAlive();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onWorkError(Throwable throwable) {
        AuthErrors.handleAuthError(getActivity(), throwable);
    }

    protected String getDefaultRefer() {
        return "";
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onWorkEnd() {

    }

}
