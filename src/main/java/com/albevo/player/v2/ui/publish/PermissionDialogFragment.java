/*
 * Shows a non-cancelable permission prompt with a close icon and an open button, and reports the
 * choice to a PermissionListener set by the host. Close and the back key dismiss the dialog and
 * then call onClose. The open button calls onOpenSettings without dismissing, leaving that to the
 * listener. Every listener call is skipped while no listener is set.
 */
package com.albevo.player.v2.ui.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.albevo.player.R;
import com.albevo.player.v2.uicore.mvp.DialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PermissionDialogFragment extends DialogMVPFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView epImage;
    private ImageView closeView;
    private TextView openView;

    /**
     * Package-visible and set through setListener; while null, close only dismisses and open does
     * nothing.
     */
    PermissionListener listener;

    public static PermissionDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "PermissionDialogFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the AudioDialog theme with a normal frame; it has to run in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AudioDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_request,container);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered so the back key still reaches onKey even though the dialog is made
        // non-cancelable below.
        getDialog().setOnKeyListener(this);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Activity activity = getActivity();
            if (activity != null && dialog.getWindow() != null) {
                // Outside touches and cancel are turned off, so the only ways out are the close
                // icon, the open button's listener and the back key handled in onKey.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Full screen width, with height fitted to the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    protected void bindViews(@NonNull View view) {
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        epImage = view.findViewById(R.id.iv_ep);
        closeView = view.findViewById(R.id.iv_close);
        openView = view.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal comes before onClose, so a listener that finishes the activity runs while the
        // dialog is already closing.
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.tv_open) {
            if (listener != null) {
                listener.onOpenSettings();
            }
        }
        // Click tracking runs for both buttons and for any other view routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for back to consume it; any other key returns false and falls through to
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClose();
                }
                return true;
        }
        return false;
    }

    public interface PermissionListener {

        void onClose();

        void onOpenSettings();
    }

}
