package com.albevo.sdk.app.ui.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

public abstract class BaseFragmentActivity extends ToolbarActivity {

    protected abstract Fragment createContentFragment();

    @Override
    public int initLayout() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void onRefreshClick() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commitAllowingStateLoss lets the add go through even after the state is saved, at the
        // cost that the add can be lost if the state is restored. After a config change or process
        // restore the fragment manager restores the fragment, so it is added on first creation only.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, createContentFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
