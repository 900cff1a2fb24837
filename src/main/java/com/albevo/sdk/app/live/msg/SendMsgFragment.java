/*
 * A bottom dialog for typing and sending a live-room text message. Below the input sits a
 * keyboard-sized panel container that alternates between the soft keyboard and extra panels.
 * onViewCreated builds a PanelSwitcher, restores the draft from the shared MentionWatcher
 * singleton and registers that singleton as the input's filter, watcher and mention listener.
 * onDismiss writes the draft back and detaches the listener. Sending posts the text on the
 * LiveMirror bus, clears the field and closes the dialog. The autoDismiss flag decides whether the
 * keyboard hiding also closes the dialog.
 */
package com.albevo.sdk.app.live.msg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.msg.comment.MentionRemoveListener;
import com.albevo.sdk.app.live.msg.comment.MentionWatcher;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.panelswitch.PanelHeightUtils;
import com.albevo.sdk.app.widget.panelswitch.PanelSwitcher;
import com.albevo.sdk.app.widget.panelswitch.interfaces.listener.PanelChangeAdapter;
import com.albevo.sdk.app.widget.panel.view.PanelView;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.NetworkUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class SendMsgFragment extends BottomDialogMVPFragment implements TextView.OnEditorActionListener, TextWatcher, MentionRemoveListener {
    private static final int MAX_LINES = 23;
    private static final int MIN_LINES = 9;
    private EditText inputEdit;
    private View addButton;
    private Button sendButton;
    private PanelSwitcher panelController;
    private View panelContainer;

    /**
     * Optional callback, run last in onDismiss, after the panel switcher has been released.
     */
    private DismissListener dismissListener;

    /**
     * Keyboard height in pixels, cached. 0 means it has not been read yet, so
     * adjustContainerHeight fetches it on first use and reuses it afterwards.
     */
    private int keyboardHeight = 0;

    /**
     * When true, the keyboard hiding with no panel open closes the dialog. The add button clears
     * it so a panel can replace the keyboard, and the keyboard showing again sets it back.
     */
    private boolean autoDismiss = true;


    public interface DismissListener {
        void onDismissed();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class's returned view is discarded; this layout is used instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.send_msg_fragment, container, false);
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Click callback routed through the panel switcher. Tapping add clears autoDismiss, so the
     * keyboard going away to make room for a panel does not close the dialog. Tapping the empty
     * area closes the dialog.
     */
    private void handleClick(View v) {
        if (v.getId() == R.id.add_btn) {
            autoDismiss = false;
        } else if (v.getId() == R.id.empty_view) {
            this.dismiss();
        }
    }

    /**
     * Gives the panel container the keyboard's height so a panel takes the same space as the
     * keyboard. It waits until a context and an externally supplied container exist. For example,
     * with a cached height of 820 and a measured height of 0, the params height becomes 820.
     */
    private void adjustContainerHeight() {
        if (getContext() == null || panelContainer == null) {
            return;
        }
        if (keyboardHeight == 0) {
            keyboardHeight = PanelHeightUtils.getKeyboardHeight(getContext());
        }
        // The new height is only written into the existing layout params object.
        if (panelContainer.getMeasuredHeight() != keyboardHeight) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) panelContainer.getLayoutParams();
            layoutParams.height = keyboardHeight;
        }
    }

    private void showContainer() {
        panelContainer.setVisibility(View.VISIBLE);
    }

    // Keyboard shown: reveal the container; keyboard hidden with no panel open: hide it and close the dialog.
    private void onKeyboardVisibilityChanged(boolean visible) {
        // The container comes from setPanelContainer, so it can be absent.
        if (panelContainer == null) {
            return;
        }
        if (visible) {
            if (panelContainer.getVisibility() != View.VISIBLE) {
                // The reveal is posted 100 ms later on the container's handler. It is skipped when
                // the container is already visible.
                panelContainer.postDelayed(this::showContainer, 100);
            }
            // The keyboard showing re-arms auto-dismiss, so a later hide with no panel open closes
            // the dialog.
            autoDismiss = true;
        } else {
            // Only while no panel is open does hiding the keyboard also hide the container.
            if (panelController.getCurrentPanelId() == PanelSwitcher.PANEL_NONE || panelController.getCurrentPanelId() == PanelSwitcher.PANEL_KEYBOARD) {
                panelContainer.setVisibility(View.GONE);
                // If the add button cleared the flag, the container hides but the dialog stays
                // open.
                if (autoDismiss) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The draft goes into the singleton so the next instance restores it in onViewCreated.
        // Clearing the listener stops the singleton from calling back into this dismissed
        // fragment.
        MentionWatcher.getInstance().setText(inputEdit.getText().toString());
        MentionWatcher.getInstance().setListener(null);
        super.onDismiss(dialog);
        if (panelContainer != null) {
            panelContainer.setVisibility(View.GONE);
        }
        // The switcher is released after the container hides and before the external listener is
        // told.
        if (panelController != null) {
            panelController.release();
        }
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the switcher exists. It only acts if setPanelContainer was called before the
        // view was created.
        adjustContainerHeight();
        // The null check keeps a single switcher per fragment instance.
        if (panelController == null) {
            panelController = new PanelSwitcher.Builder(this)
                    .setPanelSwitchLayout(R.id.panel_switch_layout)
                    .setPanelContainer(R.id.panel_container)
                    .setContentView(R.id.content_view)
                    .setViewClickListener(this::handleClick)
                    .setPanelChangeListener(new PanelChangeAdapter() {
                        @Override
                        public void onPanelShown(PanelView panelView) {
                            if (panelContainer == null) {
                                return;
                            }
                            // Mirrors the keyboard-shown path: a delayed reveal, skipped when the
                            // container is already visible.
                            if (panelContainer.getVisibility() != View.VISIBLE) {
                                panelContainer.postDelayed(() -> showContainer(), 100);
                            }
                        }

                        @Override
                        public void onPanelHidden(PanelView panelView) {
                            // While isPanelLocked() returns true, the container stays visible
                            // after a panel hides.
                            if (panelContainer != null && !isPanelLocked()) {
                                panelContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPanelSizeChanged(PanelView panelView, boolean changed, int left, int top, int right, int bottom) {
                            super.onPanelSizeChanged(panelView, changed, left, top, right, bottom);
                            // Any panel resize reapplies the cached keyboard height to the
                            // container.
                            adjustContainerHeight();
                        }
                    })
                    .setKeyboardStateListener(this::onKeyboardVisibilityChanged)
                    .setLogEnabled(false)
                    .build();
        }
        inputEdit = view.findViewById(R.id.edit_text);
        inputEdit.setText(MentionWatcher.getInstance().getText());
        View input_parent = view.findViewById(R.id.input_parent);
        addButton = view.findViewById(R.id.add_btn);
        sendButton = view.findViewById(R.id.send);
        MentionWatcher.getInstance().setListener(this);
        // setFilters replaces any filters already on the field, leaving the singleton as its only
        // input filter.
        inputEdit.setFilters(new InputFilter[]{MentionWatcher.getInstance()});
        inputEdit.addTextChangedListener(MentionWatcher.getInstance());
        // Puts the caret at the end of the restored draft.
        inputEdit.setSelection(inputEdit.getText().length());
        // The draft was set before this fragment became a text watcher, so onTextChanged never saw
        // it. The buttons are switched here instead.
        if (StringUtils.isNotEmpty(inputEdit.getText())) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
        sendButton.setOnClickListener(this::onSendClick);
        inputEdit.setOnKeyListener(this::onBackKey);
        input_parent.setOnClickListener(this::onInputParentClick);
        view.findViewById(R.id.tvImage).setOnClickListener(this::onImageClick);
        view.findViewById(R.id.tvPhoto).setOnClickListener(this::onPhotoClick);
        inputEdit.setOnEditorActionListener(this);
        inputEdit.addTextChangedListener(this);
        // Lets the text run wider than the field and scroll sideways.
        inputEdit.setHorizontallyScrolling(true);
        // Focus and keyboard are requested 100 ms later through the edit text's handler.
        inputEdit.postDelayed(this::focusInput, 100);
    }

    /**
     * Empty text gets one toast and a device without a connection gets another. Otherwise the text
     * is sent.
     */
    private void onSendClick(View view) {
        if (StringUtils.isEmpty(inputEdit.getText())) {
            ToastUtils.show(view.getContext(), R.string.edit_content_null_tip);
            return;
        }
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(getContext(), R.string.net_no_connect);
            return;
        }
        sendText(inputEdit.getText().toString());
    }

    /**
     * Back with a panel showing only hides the container and keeps the dialog; otherwise back
     * dismisses. Returning true consumes the key so the dialog does not handle it too.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelController != null && panelController.isPanelShowing()) {
                if (panelContainer != null) {
                    panelContainer.setVisibility(View.GONE);
                }
            } else {
                this.dismiss();
            }
            return true;
        }
        return false;
    }

    private void onInputParentClick(View view) {
        panelController.showKeyboard();
    }

    private void onImageClick(View view) {
        if (getContext() == null) return;
    }

    private void onPhotoClick(View view) {
        if (getContext() == null) return;
    }

    /**
     * Requests focus, then asks both the panel switcher and the input method to show the keyboard.
     */
    private void focusInput() {
        inputEdit.requestFocus();
        panelController.showKeyboard();
        NetworkUtils.showSoftInput(getActivity(), inputEdit);
    }

    /**
     * Posts the text on LiveMirror as "liveTextMsgSend" and hides the keyboard. The field is
     * cleared between setSelfEditing(true) and setSelfEditing(false) on the singleton, which also
     * watches this field. Because the field is empty before dismiss, onDismiss saves an empty
     * draft.
     */
    private void sendText(String text) {
        LiveMirror.get().post("liveTextMsgSend", text);
        NetworkUtils.hideSoftInput(getActivity(), inputEdit);
        MentionWatcher.getInstance().setSelfEditing(true);
        inputEdit.setText("");
        MentionWatcher.getInstance().setSelfEditing(false);
        this.dismiss();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String text = inputEdit.getText().toString();
            if (StringUtils.isEmpty(text)) {
                ToastUtils.show(getContext(), R.string.live_comment_not_null);
                return true;
            }
            sendText(text);
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (CollectionUtils.isEmpty(MentionWatcher.getInstance().getMentionedUsers())) {
            updateSendButton(s);
        }
    }

    /**
     * Exactly one button is visible: send for non-empty text, add for empty text.
     */
    private void updateSendButton(CharSequence s) {
        if (StringUtils.isEmpty(s)) {
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Must be called before the view is created for the first height adjustment in onViewCreated.
     * Every other container step checks for null first.
     */
    public void setPanelContainer(View container) {
        this.panelContainer = container;
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onMentionRemoved(int index) {
        inputEdit.setText(MentionWatcher.getInstance().getText());
        inputEdit.setSelection(index);
        updateSendButton(inputEdit.getText());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // ADJUST_NOTHING keeps the window from resizing or panning for the keyboard, leaving
            // the panel container to fill that space. A dimAmount of 0 removes the background dim.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
        }
    }
}
