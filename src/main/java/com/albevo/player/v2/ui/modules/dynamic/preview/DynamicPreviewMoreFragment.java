/*
 * A bottom sheet for a preview's media with two actions, save and close. show stores the media's
 * type and path before the sheet opens. A save hands those stored values to the listener the
 * caller set. Both buttons dismiss the sheet first and then record the click with the analytics
 * helper.
 */
package com.albevo.player.v2.ui.modules.dynamic.preview;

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
 * The "more" sheet of a post's media preview: saving the shown media to the device, or closing.
 */
public class DynamicPreviewMoreFragment extends BottomDialogMVPFragment {

    /**
     * Set by the caller before a save can be handled; when it is null, a save only closes the
     * sheet.
     */
    private ActionListener actionListener;
    /**
     * Kept from the last show call so that a save can pass it on.
     */
    private int type;
    private String path;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Opens the sheet for the media at path; type tells the listener what kind of media it is
     * (1 for a video).
     */
    public void show(Context context, int type, boolean self, String path, String dynamicId) {
        // Stored before showDialog, so the save button always reports the media this sheet was
        // opened for.
        this.type = type;
        this.path = path;
        showDialog(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dynamic_preview_more, container, false);
        view.findViewById(R.id.tvSave).setOnClickListener(this::onSaveClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClick);
        return view;
    }

    private void onSaveClick(View v) {
        // The sheet closes before the listener runs, so the listener works with the sheet already
        // dismissed.
        dismiss();
        if (actionListener != null) {
            actionListener.onSaveClick(v, type, path);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCancelClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // An empty array: the sheet needs no presenter.
        return new MvpPresenter[0];
    }

    public interface ActionListener {
        void onSaveClick(View v, int type, String path);
    }
}
