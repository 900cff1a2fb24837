/*
 * Gives a fragment the same presenter wiring as MVPActivity: presenters are created and attached
 * in onCreate and then follow the fragment through resume, pause and destroy.
 */
package com.albevo.sdk.app.uicore.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.uicore.WorkFragment;

import lib.common.utils.check.ArrayHelper;

public abstract class MVPFragment extends WorkFragment {

    private final PresenterManager presenterManager = new PresenterManager();

    public final <T extends MvpPresenter> T findPresenter(Class<T> clazz) {
        return presenterManager.getPresenter(clazz);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MvpPresenter[] presenters = createPresenters();
        if (ArrayHelper.isNotEmpty(presenters)) {
            presenterManager.attachPresenters(presenters, getWorkPool());
        }
    }

    @Override
    public void onDestroy() {
        // Unlike the activity, presenters are destroyed before the fragment's own teardown runs.
        presenterManager.destroyPresenters();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterManager.pausePresenters();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterManager.resumePresenters();
    }

    protected abstract MvpPresenter[] createPresenters();
}
