/*
 * A bottom sheet with no presenters whose only button closes it. The button also records the click
 * with the analytics helper. Callers open it through show, which hands the context to showDialog.
 */
package com.albevo.player.v2.ui.modules.dynamic.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.player.R;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The "more" sheet of a post row; it holds no action of its own, only closing.
 */
public class DynamicMoreFragment extends BottomDialogMVPFragment {

    public void show(Context context) {
        showDialog(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view is replaced by this fragment's own layout, so only the inflated layout is
        // shown.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dynamic_more, container, false);
        view.findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClick);
        return view;
    }

    /**
     * The sheet is dismissed first and the click is recorded after, so the sheet closes even if
     * tracking takes time.
     */
    private void onCancelClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // An empty array: the sheet needs no presenter.
        return new MvpPresenter[0];
    }
}
