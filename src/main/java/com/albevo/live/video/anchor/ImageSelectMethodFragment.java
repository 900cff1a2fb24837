/*
 * Bottom dialog that offers camera, gallery or cancel for picking an image. The caller can supply
 * an OnMethodSelectListener. Camera and gallery clicks notify it if set. Every choice dismisses
 * the dialog and reports the click to SensorsData.
 */
package com.albevo.live.video.anchor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 图片主动选择方式弹窗
 *
 */
public class ImageSelectMethodFragment extends BottomDialogMVPFragment {

    /**
     * Receives the user's choice; cancel has no callback.
     */
    public static interface OnMethodSelectListener {
        void onCameraSelected();
        void onGallerySelected();
    }

    /**
     * Optional; while it is null, camera and gallery clicks only close the dialog.
     */
    private OnMethodSelectListener listener;

    public static ImageSelectMethodFragment newInstance() {
        return new ImageSelectMethodFragment();
    }

    public void setListener(OnMethodSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected String tagName() {
        return "ImageSelectMethodFragment";
    }

    @Override
    protected MvpPresenter[] obtainPresenters() {
        // Returns null; the dialog uses no presenters.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog style that uses the DanmuControlDialog theme.
        setStyle(STYLE_NO_FRAME, R.style.DanmuControlDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_select_method, container, false);

        // Clicks are bound on the newly inflated view before it is returned, so each of the three
        // rows is live as soon as it shows.
        bindClicks(view);
        return view;
    }

    private void bindClicks(View v) {
        v.findViewById(R.id.tvCamera).setOnClickListener(this::onCameraClick);
        v.findViewById(R.id.tvGallery).setOnClickListener(this::onGalleryClick);
        v.findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClick);
    }

    @SensorsDataInstrumented
    private void onCameraClick(View v) {
        if (listener != null) {
            listener.onCameraSelected();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGalleryClick(View v) {
        if (listener != null) {
            listener.onGallerySelected();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Cancel closes the dialog without notifying the listener.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
