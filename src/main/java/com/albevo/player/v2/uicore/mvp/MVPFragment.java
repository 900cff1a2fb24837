/*
 * Fragment version of MVPActivity: the presenters returned by createPresenters are attached with
 * the work pool in onCreate and then follow resume, pause and destroy.
 */
package com.albevo.player.v2.uicore.mvp;

import android.os.Bundle;

import com.albevo.player.v2.uicore.WorkFragment;
import com.lanrenex.toolkits.utils.ArrayUtils;

/**
 * 可执行任务的 Android Fragment
 */
public abstract class MVPFragment extends WorkFragment {

    private final PresenterManager presenterManager = new PresenterManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MvpPresenter[] presenters = createPresenters();
        if (ArrayUtils.isNotEmpty(presenters)) {
            // getWorkPool registers this fragment with the ActionManager on its first call, so a
            // fragment that has presenters joins the pool during onCreate.
            presenterManager.attach(presenters, getWorkPool());
        }
    }

    protected abstract MvpPresenter[] createPresenters();

    @Override
    public void onResume() {
        super.onResume();
        presenterManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterManager.pause();
    }

    @Override
    public void onDestroy() {
        // Presenters are destroyed before WorkFragment.onDestroy marks this fragment as destroyed.
        presenterManager.destroy();
        super.onDestroy();
    }

    public final <T extends MvpPresenter> T findPresenter(Class<T> clazz) {
        return presenterManager.find(clazz);
    }

}
