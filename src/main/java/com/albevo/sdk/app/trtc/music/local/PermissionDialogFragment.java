/*
 * Shows a full-width dialog explaining that storage permission is missing, with an open-settings
 * button and a close button. The choice is passed back through PermissionDialogListener. The
 * dialog can't be dismissed by an outside touch, and the Back key is routed through onKey so that
 * it reports cancellation like the close button.
 */
package com.albevo.sdk.app.trtc.music.local;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

public class PermissionDialogFragment extends DialogMVPFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private TextView titleView;
    private TextView descView;
    private ImageView epView;
    private ImageView closeView;
    private TextView openView;
    public interface PermissionDialogListener {
        void onOpenSettings();

        void onCancelled();
    }

    /**
     * May be null; every callback site checks it before use.
     */
    PermissionDialogListener listener;

    public static PermissionDialogFragment newInstance() {
        Bundle args = new Bundle();
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void initViews(View v) {
        titleView = v.findViewById(R.id.tv_title);
        descView = v.findViewById(R.id.tv_desc);
        epView = v.findViewById(R.id.iv_ep);
        closeView = v.findViewById(R.id.iv_close);
        openView = v.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opening settings does not dismiss the dialog here; the listener is expected to do that,
        // as LocalAudioFragment does.
        if (id == R.id.tv_open) {
            if (listener != null) {
                listener.onOpenSettings();
            }
        } else if (id == R.id.iv_close) {
            // Dismisses first and then notifies, so the listener can finish the activity without
            // the dialog still showing.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AudioDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is created here and not in a Dialog builder, so initViews must run before any
        // click can arrive.
        View view = inflater.inflate(R.layout.fragment_permission_request, container);
        initViews(view);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back is consumed and treated like close. Other keys return false so the dialog handles
        // them normally.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancelled();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener is needed because setCancelable(false) below stops Back from dismissing
        // the dialog by itself.
        getDialog().setOnKeyListener(this);
        Dialog dialog = getDialog();
        if (dialog == null) return;
        if (getActivity() == null) return;
        if (dialog.getWindow() == null) return;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Width fills the screen, and height fits the content.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽度和高度
        dialog.getWindow().setLayout(width, height);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The dialog has no presenter, so it returns null instead of an array.
        return null;
    }

    @Override
    protected String getPageName() {
        return "PermissionDialogFragment";
    }
}
