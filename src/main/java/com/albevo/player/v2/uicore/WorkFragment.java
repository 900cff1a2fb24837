/*
 * Fragment base that joins the shared ActionManager as listener and callback on first use, and
 * sends work errors to WorkErrorHandler with the current activity. Through isWorkViewDestroyed it
 * reports whether the fragment and its view are still usable.
 */
package com.albevo.player.v2.uicore;

import android.os.Bundle;

import com.albevo.player.v2.framework.work.ActionCallback;
import com.albevo.player.v2.framework.work.ActionListener;
import com.albevo.player.v2.framework.work.ActionManager;
import com.albevo.player.v2.framework.work.WorkErrorHandler;

/**
 * 可执行任务的 Android Fragment
 */
public class WorkFragment extends RouterFragment implements ActionCallback, ActionListener, WorkHost {

    private ActionManager workPool;
    private boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onCreate and set in onDestroy, marking the span during which isViewAlive can
        // be true.
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onWorkStart() {

    }

    @Override
    public void onWorkEnd() {

    }

    @Override
    public void onWorkError(Throwable throwable) {
        WorkErrorHandler.handleError(getActivity(), throwable);
    }

    @Override
    public boolean isWorkViewDestroyed() {
        return !isViewAlive();
    }

    @Override
    public ActionManager getWorkPool() {
        // Only the first call registers this fragment with the singleton; later calls reuse the
        // cached reference, so the fragment is not added twice.
        if (workPool == null) {
            workPool = ActionManager.getInstance();
            workPool.addListener(this);
            workPool.addCallback(this);
        }
        return workPool;
    }

    public boolean isViewAlive() {
        // Every condition must hold: for example, a fragment whose view is gone, or one that is
        // being removed, reports false.
        return isAdded() && !destroyed && !isRemoving()
                && !isDetached() && getView() != null && getContext() != null;
    }

    protected String getPageName() {
        return "";
    }

}
