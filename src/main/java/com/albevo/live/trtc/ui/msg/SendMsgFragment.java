/*
 * A full-width, transparent bottom-sheet dialog for writing a live-room chat message. It posts the
 * text, or the paths of picked images, on LiveMirrorBus under "liveTextMsgSend" or
 * "liveImageMsgSend", then dismisses itself. MsgInputManager holds the shared draft and acts as
 * input filter, text watcher and callback target. This fragment registers with it in onViewCreated
 * and unregisters in onDismiss. PanelSwitchHelper switches between the soft keyboard and a panel,
 * while the optional host-supplied panelView is shown, hidden and sized to the keyboard height
 * alongside it.
 */
package com.albevo.live.trtc.ui.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.melvovo.lib.utils.KeyboardUtils;
import com.melvovo.lib.utils.NetUtil;
import com.albevo.live.R;
import com.albevo.live.trtc.ui.msg.input.MsgInputManager;
import com.albevo.live.trtc.ui.msg.input.OnMsgInputListener;
import com.albevo.player.panel.PanelSwitchHelper;
import com.albevo.player.panel.PanelUtils;
import com.albevo.player.panel.interfaces.listener.OnPanelChangeListener;
import com.albevo.player.panel.view.PanelView;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SendMsgFragment extends BottomDialogMVPFragment
        implements TextWatcher, TextView.OnEditorActionListener, OnMsgInputListener {

    /**
     * Both the multi-image picker and the camera flow use this code, so onActivityResult handles
     * their results in one branch.
     */
    private static final int REQUEST_CODE_IMAGE = 0x17;
    /**
     * Upper limit on images chosen in one multi-image pick.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private EditText editText;
    private View addButton;
    private Button sendButton;
    /**
     * Cached keyboard height in pixels. 0 means not yet read, so updatePanelHeight fetches it once
     * from PanelUtils and reuses it afterwards.
     */
    private int panelHeight = 0;
    /**
     * Set only through setPanelView and may stay null. Each place that touches it returns early or
     * skips when it is null.
     */
    private View panelView;
    /**
     * Built at most once per fragment instance in onViewCreated, and reset rather than discarded
     * in onDismiss.
     */
    private PanelSwitchHelper panelManager;

    /**
     * Must be called before onViewCreated for the first updatePanelHeight call there to size the
     * view.
     */
    public void setPanelView(View panelView) {
        this.panelView = panelView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super runs for its side effects only; its returned view is discarded in favour of the
        // inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.send_msg_fragment, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sizes panelView to the keyboard height before the helper exists. The size-change
        // callback below repeats this later.
        updatePanelHeight();

        // Guard keeps an existing helper if the view is created again for the same fragment.
        if (panelManager == null) {
            panelManager = new PanelSwitchHelper.Builder(this)
                    .bindPanelSwitchLayout(R.id.panel_switch_layout)
                    .bindPanelContainerId(R.id.panel_container)
                    .bindContentContainerId(R.id.content_view)
                    .addViewClickListener(this::onEmptyClick)
                    .addPanelChangeListener(new OnPanelChangeListener() {

                        @Override
                        public void onPanelSizeChange(PanelView panelView, boolean visible, int height, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            super.onPanelSizeChange(panelView, visible, height, oldLeft, oldTop, oldRight, oldBottom);
                            SendMsgFragment.this.updatePanelHeight();
                        }

                        @Override
                        public void onPanel(PanelView panelView) {
                            if (SendMsgFragment.this.panelView == null) {
                                return;
                            }
                            // Showing is posted 100 ms later, and the visibility check skips
                            // queuing it when the view is already visible.
                            if (SendMsgFragment.this.panelView.getVisibility() != View.VISIBLE) {
                                SendMsgFragment.this.panelView.postDelayed(this::showPanel, 100);
                            }
                        }

                        @Override
                        public void onPanelHide(PanelView panelView) {
                            if (SendMsgFragment.this.panelView == null) {
                                return;
                            }
                            // Hides panelView only when the keyboard is also down; while the
                            // keyboard shows, the view stays visible.
                            if (!SendMsgFragment.this.isKeyboardShowing()) {
                                SendMsgFragment.this.panelView.setVisibility(View.GONE);
                            }
                        }

                        private void showPanel() {
                            SendMsgFragment.this.panelView.setVisibility(View.VISIBLE);
                        }
                    })
                    .addKeyboardStateListener(this::onPanelVisibilityChanged)
                    .logTrack(false)
                    .build();
        }

        editText = view.findViewById(R.id.edit_text);
        // Restores the draft that onDismiss stored from an earlier instance.
        editText.setText(MsgInputManager.getInstance().getDraft());
        View inputParent = view.findViewById(R.id.input_parent);
        addButton = view.findViewById(R.id.add_btn);
        sendButton = view.findViewById(R.id.send);

        MsgInputManager.getInstance().setListener(this);
        // MsgInputManager is the only input filter, so it sees and can alter every edit, and it
        // reports rewrites back through onTextUpdated.
        editText.setFilters(new InputFilter[]{MsgInputManager.getInstance()});
        editText.addTextChangedListener(MsgInputManager.getInstance());
        // Puts the caret at the end of the restored draft.
        editText.setSelection(editText.getText().length());

        // With a non-empty draft, the send button replaces the add button at once instead of
        // waiting for the first text change.
        if (StringUtils.isNotEmpty(editText.getText())) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

        sendButton.setOnClickListener(this::onSendClick);
        editText.setOnKeyListener(this::onBackKey);
        inputParent.setOnClickListener(this::onInputAreaClick);
        view.findViewById(R.id.tvImage).setOnClickListener(this::onImageClick);
        view.findViewById(R.id.tvPhoto).setOnClickListener(this::onPhotoClick);

        editText.setOnEditorActionListener(this);
        // Added after MsgInputManager's watcher, so onTextChanged here runs after the manager has
        // seen the same change.
        editText.addTextChangedListener(this);
        editText.setHorizontallyScrolling(true);

        // Focus and keyboard are requested 100 ms after view creation rather than synchronously.
        editText.postDelayed(this::focusInputAndShowPanel, 100);
    }

    private void onEmptyClick(View view) {
        if (view.getId() == R.id.empty_view) {
            dismissDialog();
        }
    }

    /**
     * Keyboard state callback. On show, panelView becomes visible after 100 ms if it is not
     * already. On hide, it is hidden only when the helper's panel id is -1 or 0.
     */
    private void onPanelVisibilityChanged(boolean visible) {
        if (panelView == null) {
            return;
        }
        Log.d("SendMsgFragment", "visible = " + visible);
        if (visible) {
            if (panelView.getVisibility() != View.VISIBLE) {
                panelView.postDelayed(this::showPanelView, 100);
            }
        } else {
            if (panelManager.getPanelId() == -1
                    || panelManager.getPanelId() == 0) {
                panelView.setVisibility(View.GONE);
            }
        }
    }

    private void showPanelView() {
        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty text shows a tip and a lost connection shows a notice, and neither sends. Every branch
     * records the click with the analytics helper before returning.
     */
    private void onSendClick(View view) {
        if (StringUtils.isEmpty(editText.getText())) {
            ToastUtils.show(view.getContext(), R.string.edit_content_null_tip);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(getContext(), R.string.net_no_connect);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        sendText(editText.getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Consumes every back event: non-UP actions are swallowed so only the release acts. On
     * release, if the helper handles back, panelView is hidden and the dialog stays; otherwise the
     * dialog closes. Other keys return false and reach the EditText normally.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            if (panelManager != null && panelManager.handleBackPressed()) {
                if (panelView != null) {
                    panelView.setVisibility(View.GONE);
                }
            } else {
                dismissDialog();
            }
            return true;
        }
        return false;
    }

    private void onInputAreaClick(View v) {
        // Moves the helper to keyboard state when the input row is tapped.
        panelManager.toKeyboardState();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the multi-image picker, capped at MAX_IMAGE_COUNT. It only opens if a context exists
     * and BoxingFileHelper returns a non-empty cache directory; an empty path shows the
     * storage-denied toast instead.
     */
    private void onImageClick(View v) {
        if (getContext() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        String path = BoxingFileHelper.getCacheDir(getContext());
        if (StringUtils.isEmpty(path)) {
            ToastUtils.show(getContext().getApplicationContext(), R.string.boxing_storage_deny);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .withMaxCount(MAX_IMAGE_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);
        Boxing.of(config).withIntent(getContext(), BoxingActivity.class).start(this, REQUEST_CODE_IMAGE);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPhotoClick(View v) {
        if (getContext() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        String path = BoxingFileHelper.getCacheDir(getContext());
        if (StringUtils.isEmpty(path)) {
            ToastUtils.show(getContext().getApplicationContext(), R.string.boxing_storage_deny);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Starts the picker only after PermissionActivity reports the permissions granted. It
        // opens in single-image mode with the camera launched at once, using the same request code
        // as the multi-image path. A denial does nothing.
        PermissionActivity.start(getContext(), PermissionActivity.PermissionRequestBuilder.of(AbsBoxingViewFragment.b).callback(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .needCamera(R.drawable.ic_ctype_video)
                        .needStartCameraNow(true);
                Boxing.of(config).withIntent(SendMsgFragment.this.getContext(), BoxingActivity.class).start(SendMsgFragment.this, REQUEST_CODE_IMAGE);
            }

            @Override
            public void onDenied() {

            }
        }));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Order matters: focus the field, put the helper into keyboard state, then ask the IME to show
     * for that focused field.
     */
    private void focusInputAndShowPanel() {
        editText.requestFocus();
        panelManager.toKeyboardState();
        KeyboardUtils.showSoftInput(getActivity(), editText);
    }

    /**
     * No-op without a context or panelView. panelView's layout params must be
     * ConstraintLayout.LayoutParams, otherwise the cast throws ClassCastException.
     */
    private void updatePanelHeight() {
        if (getContext() == null) {
            return;
        }
        if (panelView == null) {
            return;
        }
        if (panelHeight == 0) {
            panelHeight = PanelUtils.getKeyboardHeight(getContext());
        }
        // The height param is written only when the measured height differs from the cached
        // keyboard height.
        if (panelView.getMeasuredHeight() != panelHeight) {
            ((ConstraintLayout.LayoutParams) panelView.getLayoutParams()).height = panelHeight;
        }
    }

    /**
     * Checks the add button's current visibility, so repeated calls for the same state change
     * nothing.
     */
    private void updateSendButton(CharSequence charSequence) {
        if (StringUtils.isEmpty(charSequence)) {
            if (addButton.getVisibility() != View.VISIBLE) {
                addButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            }
        } else {
            if (addButton.getVisibility() == View.VISIBLE) {
                addButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getBottomDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // ADJUST_NOTHING keeps the dialog window from resizing or panning when the keyboard
            // opens, leaving the layout to the panel helper.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Zero dim keeps the content behind the sheet undarkened.
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Saves the draft before clearing the listener. After sendText has cleared the field, the
        // saved draft is empty.
        MsgInputManager.getInstance().setDraft(editText.getText().toString());
        MsgInputManager.getInstance().setListener((OnMsgInputListener) null);
        super.onDismiss(dialog);
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        if (panelManager != null) {
            // Returns the helper to its initial state so a later show starts fresh.
            panelManager.resetState();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onTextUpdated(int endPos) {
        // Replaces the text with the manager's draft, then places the caret at endPos. endPos must
        // not exceed the new text length, or setSelection throws.
        editText.setText(MsgInputManager.getInstance().getDraft());
        editText.setSelection(endPos);

        updateSendButton(editText.getText());
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    @Override
    protected boolean isTransparentBackground() {
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is toggled here only while no mentions are held; with mentions present,
        // only onTextUpdated refreshes it.
        if (CollectionUtils.isEmpty(MsgInputManager.getInstance().getMentions())) {
            updateSendButton(s);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the keyboard's send key, which uses a different empty-text message than the send
        // button. The key is consumed whether or not text was sent.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String text = editText.getText().toString();
            if (StringUtils.isEmpty(text)) {
                ToastUtils.show(getContext(), R.string.live_comment_not_null);
                return true;
            }
            sendText(text);
            return true;
        }
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    private void sendText(String text) {
        LiveMirrorBus.getInstance().post("liveTextMsgSend", text);
        KeyboardUtils.hideSoftInput((Context) getActivity(), (View) editText);
        MsgInputManager.getInstance().setIgnoreChange(true);
        editText.setText("");
        MsgInputManager.getInstance().setIgnoreChange(false);
        dismissDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Serves both picker flows. Paths are collected in the picker's result order and posted as
        // one list. A cancelled or empty result leaves the dialog open.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK) {
            List<BaseMedia> medias = Boxing.getResult(data);
            if (!CollectionUtils.isEmpty(medias)) {
                ArrayList<String> paths = new ArrayList<>();
                for (BaseMedia baseMedia : medias) {
                    paths.add(baseMedia.getPath());
                }
                LiveMirrorBus.getInstance().post("liveImageMsgSend", paths);
                KeyboardUtils.hideSoftInput((Context) getActivity(), (View) editText);
                dismissDialog();
            }
        }
    }
}
