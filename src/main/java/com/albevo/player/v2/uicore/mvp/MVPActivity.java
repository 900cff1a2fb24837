/*
 * Activity base that builds its presenters in onCreate, hands them to a PresenterManager together
 * with the work pool, and relays resume, pause and destroy to that manager. findPresenter looks
 * presenters up by class. Activity results are also passed to UMShareAPI.
 */
package com.albevo.player.v2.uicore.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.albevo.player.v2.uicore.WorkActivity;
import com.lanrenex.toolkits.utils.ArrayUtils;
import com.umeng.socialize.UMShareAPI;

public abstract class MVPActivity extends WorkActivity {

    private PresenterManager presenterManager;

    public MVPActivity() {
        this.presenterManager = new PresenterManager();
    }

    protected abstract MvpPresenter[] createPresenters();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MvpPresenter[] presenters = createPresenters();
        // A null or empty array skips attach, and the work pool is never requested in that case.
        if (ArrayUtils.isNotEmpty(presenters)) {
            presenterManager.attach(presenters, getWorkPool());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters are destroyed after super.onDestroy here, whereas MVPFragment destroys them
        // before calling super.
        presenterManager.destroy();
    }

    public final <T extends MvpPresenter> T findPresenter(Class<T> clazz) {
        return presenterManager.find(clazz);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the UMeng share SDK receive results for the flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once state is saved, because super.onBackPressed may pop the fragment
        // back stack, which the support FragmentManager rejects after state saving.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        super.onBackPressed();
    }
}
