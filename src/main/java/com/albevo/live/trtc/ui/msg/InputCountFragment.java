/*
 * Bottom dialog that asks for a whole number and hands it to an InputListener as a string. It
 * reuses the message input layout, hides its add and hint views and relabels the send button. The
 * text is limited to seven digits, a lone leading zero is dropped, and the button is enabled only
 * while there is text. Sending happens either from the button or from editor action id 4. Either
 * way, submitInput notifies the listener, hides the keyboard and dismisses. A PanelSwitchHelper
 * manages switching to the keyboard and back handling, and it is released when the dialog is
 * dismissed.
 */
package com.albevo.live.trtc.ui.msg;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovo.lib.utils.KeyboardUtils;
import com.albevo.live.R;
import com.albevo.player.panel.PanelSwitchHelper;
import com.albevo.player.panel.interfaces.listener.OnViewClickListener;
import com.albevo.player.v2.common.listener.CustomDigitsKeyListener;
import com.albevo.player.v2.common.listener.adapter.SimpleTextWatcher;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * @desc 输入个数
 */
public class InputCountFragment extends BottomDialogMVPFragment implements TextWatcher, TextView.OnEditorActionListener {

    private Button sendButton;
    private EditText inputEditText;
    private PanelSwitchHelper panelSwitcher;
    private InputListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.send_msg_fragment, container, false);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // No presenters are created for this dialog.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built only when the field is still null, so a recreated view reuses the existing helper.
        if (panelSwitcher == null) {
            panelSwitcher = new PanelSwitchHelper.Builder(this)
                    .setPanelSwitchLayout(R.id.panel_switch_layout)
                    .setPanelContainer(R.id.panel_container)
                    .setContentContainer(R.id.content_view)
                    .setOnViewClickListener((OnViewClickListener) this::onEmptyViewClick)
                    .enableLog(false)
                    .build();
        }
        inputEditText = view.findViewById(R.id.edit_text);
        View inputParent = view.findViewById(R.id.input_parent);
        //发送按钮
        view.findViewById(R.id.add_btn).setVisibility(View.GONE);
        view.findViewById(R.id.iv_hint).setVisibility(View.GONE);
        sendButton = view.findViewById(R.id.send);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setBackgroundResource(R.drawable.notice_blue_confirm);
        sendButton.setText(R.string.live_input_count_confirm);

        inputEditText.setHint(R.string.live_input_count_hint);
        //最多输入7位数字
        inputEditText.setPadding(DensityUtils.dp2px(getContext(), 15.0F), 0, 0, 0);
        // Only digits from the given set are accepted by the key listener, so together with this
        // filter the value has at most 7 digits.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        inputEditText.setKeyListener(new CustomDigitsKeyListener(3, "0123456789"));
        //不允许以0开头
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks only when the whole text is one character, so typing a first "0" removes
                // it at once.
                if (s.length() == 1 && s.toString().startsWith("0")) {
                    s.delete(0, 1);
                }
            }
        });
        // Starts disabled; onTextChanged enables it as soon as the field is not empty.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this::onSendClick);
        inputEditText.setOnKeyListener(this::onKeyBack);
        inputParent.setOnClickListener(this::onPanelClick);
        inputEditText.setOnEditorActionListener(this);
        inputEditText.addTextChangedListener(this);
        inputEditText.setHorizontallyScrolling(true);
        // Focus and keyboard are requested 100 ms later, after the dialog's view is laid out,
        // instead of during onViewCreated.
        inputEditText.postDelayed(this::focusInput, 100);

    }

    private void onEmptyViewClick(View view) {
        // The helper reports clicks on several views; only the empty area outside the input closes
        // the dialog.
        if (view.getId() == R.id.empty_view) {
            dismissDialog();
        }
    }

    private void onSendClick(View view) {
        // The button is disabled while the text is empty, but the check still guards this path and
        // shows a hint toast.
        if (StringUtils.isEmpty(inputEditText.getText())) {
            ToastUtils.show(view.getContext(), R.string.live_input_count_null_tip);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        submitInput(inputEditText.getText().toString());

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean onKeyBack(View view, int keyCode, KeyEvent event) {
        // The back key is always consumed; the helper may use it to close a panel first, and only
        // otherwise does the dialog close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelSwitcher == null || !panelSwitcher.handleBack()) {
                dismissDialog();
            }
            return true;
        }
        return false;
    }

    private void onPanelClick(View view) {
        panelSwitcher.switchToKeyboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void focusInput() {
        inputEditText.requestFocus();
        panelSwitcher.switchToKeyboard();
        KeyboardUtils.showKeyboard(getActivity(), inputEditText);
    }


    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }


    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getBottomDialog().getWindow();
        if (window != null) {
            // ADJUST_NOTHING keeps the window from resizing for the keyboard, and a dim amount of
            // 0 leaves the screen behind undimmed.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (panelSwitcher != null) {
            // Releases the helper built in onViewCreated so it stops tracking this dialog's views.
            panelSwitcher.release();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        sendButton.setEnabled(StringUtils.isNotEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both this action and the send button pass the raw digit string to submitInput; any other
        // action returns false so the default handling runs.
        if (actionId == 4) {
            String content = inputEditText.getText().toString();
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show(getContext(), R.string.live_input_count_null_tip);
            } else {
                submitInput(content);
            }
            return true;
        }
        return false;
    }

    private void submitInput(String content) {
        // The listener is optional; without one the dialog still hides the keyboard and closes.
        if (listener != null) {
            listener.onInputConfirmed(content);
        }
        KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
        dismissDialog();
    }

    public interface InputListener {
        void onInputConfirmed(String input);
    }
}
