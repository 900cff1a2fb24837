/*
 * Gives an activity a set of presenters. onCreate takes them from createPresenters and attaches
 * them to a PresenterManager with the activity's work pool. Resume, pause and destroy are then
 * forwarded to them after the activity's own callbacks. findPresenter matches the exact registered
 * class, so it returns null before onCreate or for a class that was never supplied.
 */
package com.albevo.sdk.app.uicore.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.uicore.WorkActivity;

import lib.common.utils.check.ArrayHelper;

public abstract class MVPActivity extends WorkActivity {

    private PresenterManager presenterManager = new PresenterManager();

    public final  <T extends MvpPresenter> T findPresenter(Class<T> clazz) {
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
    protected void onResume() {
        super.onResume();
        presenterManager.resumePresenters();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterManager.pausePresenters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying also empties the manager, so findPresenter returns null from this point on.
        presenterManager.destroyPresenters();
    }

    @Override
    public void onBackPressed() {
        // Ignore back presses once the fragment state has been saved
        FragmentManager manager = getSupportFragmentManager();
        // Handling back after onSaveInstanceState could pop fragments once state is saved, which
        // the fragment manager rejects by throwing IllegalStateException.
        if (!manager.isStateSaved()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract MvpPresenter[] createPresenters();
}
