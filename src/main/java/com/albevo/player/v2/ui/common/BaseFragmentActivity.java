package com.albevo.player.v2.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.albevo.player.R;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;

/**
 * Activity that hosts a single fragment from createFragment in R.id.container, with no presenters
 * of its own.
 */
public abstract class BaseFragmentActivity extends ToolbarActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_base_fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment is added only on first creation; after a config change or process restore
        // the fragment manager restores it. State loss on commit is tolerated rather than allowed to throw.
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, createFragment())
                    .commitAllowingStateLoss();
        }
    }

    protected abstract Fragment createFragment();
}
