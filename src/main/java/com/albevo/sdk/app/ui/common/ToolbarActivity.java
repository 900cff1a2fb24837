/*
 * Sets its content to initLayout's layout right after the base onCreate, so subclasses can find
 * their views once super.onCreate returns; nothing here calls onRefreshClick.
 */
package com.albevo.sdk.app.ui.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.uicore.mvp.MVPActivity;

/**
 * MVP activity whose content is the layout initLayout names; onRefreshClick is the hook for the
 * page's retry action.
 */
public abstract class ToolbarActivity extends MVPActivity {

    public abstract int initLayout();

    public abstract void onRefreshClick();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
    }
}
