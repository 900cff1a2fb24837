/*
 * Shows a bottom dialog with one numeric field and passes the entered text to an InputCallback.
 * onViewCreated builds the PanelSwitcher, limits input to 7 characters through a numeric key
 * listener, drops a lone leading 0, and wires the send button, the IME send action and the back
 * key. It then focuses the field after a short delay. The send button and the IME action both
 * reject empty text with a toast and otherwise go through submitInput, which notifies the
 * listener, hides the keyboard and dismisses. The send button is enabled only while the field has
 * text.
 */
package com.albevo.sdk.app.live.input;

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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.glide.NumericKeyListener;
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.panelswitch.PanelSwitcher;
import com.albevo.sdk.basic.utils.NetworkUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class InputCountFragment extends BottomDialogMVPFragment implements TextView.OnEditorActionListener, TextWatcher {

    private InputCallback inputListener;

    private EditText inputEditText;
    private Button sendButton;
    private PanelSwitcher panelSwitchHelper;

    /**
     * The PanelSwitcher routes its view clicks here; only the empty_view id dismisses, and clicks
     * on any other id are ignored.
     */
    private void onEmptyViewClicked(View button) {
        if (button.getId() == R.id.empty_view) {
            dismiss();
        }
    }

    private void onSendClicked(View v) {
        if (StringUtils.isEmpty(inputEditText.getText())) {
            ToastUtils.showToast(v.getContext(), R.string.live_input_count_null_tip);
            return;
        }
        submitInput(inputEditText.getText().toString());
    }

    /**
     * Back is always consumed. It dismisses only while no panel is showing, so with a panel open
     * the key is swallowed and the dialog stays.
     */
    private boolean onKeyAction(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelSwitchHelper == null || !panelSwitchHelper.isPanelShowing()) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    private void onPanelClicked(View v) {
        panelSwitchHelper.togglePanel();
    }

    /**
     * Runs through postDelayed 100 ms after onViewCreated, which has already built
     * panelSwitchHelper.
     */
    private void focusInput() {
        inputEditText.requestFocus();
        panelSwitchHelper.togglePanel();
        NetworkUtils.showKeyboard(getActivity(), inputEditText);
    }

    /**
     * The listener is optional. When it is unset the text is dropped, but the keyboard is still
     * hidden and the dialog still dismissed.
     */
    private void submitInput(String content) {
        if (inputListener != null) {
            inputListener.onInputSubmitted(content);
        }
        NetworkUtils.hideKeyboard(getActivity(), inputEditText);
        dismiss();
    }

    public void setInputListener(InputCallback listener) {
        this.inputListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.send_msg_fragment, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check covers a dismissal that happens before onViewCreated has built the
        // switcher.
        if (panelSwitchHelper != null) {
            panelSwitchHelper.reset();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Mirrors onSendClicked. Returning true on empty text marks the action as handled, so the
        // IME takes no further step.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String text = inputEditText.getText().toString();
            if (StringUtils.isEmpty(text)) {
                ToastUtils.showToast(getContext(), R.string.live_input_count_null_tip);
                return true;
            }
            submitInput(text);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adjust-nothing stops the window from resizing for the keyboard, and a dimAmount of 0
        // removes the dim behind the dialog.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pairs with setEnabled(false) in onViewCreated, so the button is enabled only while the
        // field holds text.
        sendButton.setEnabled(StringUtils.isNotEmpty(s));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built once per fragment instance, so a recreated view reuses the existing switcher.
        if (panelSwitchHelper == null) {
            panelSwitchHelper = new PanelSwitcher
                    .Builder(this)
                    .setPanelSwitchLayout(R.id.panel_switch_layout)
                    .setPanelContainer(R.id.panel_container)
                    .setContentView(R.id.content_view)
                    .setViewClickListener(this::onEmptyViewClicked)
                    .setResetOnClick(false)
                    .build();
        }
        inputEditText = view.findViewById(R.id.edit_text);
        View inputParent = view.findViewById(R.id.input_parent);
        view.findViewById(R.id.add_btn).setVisibility(View.GONE);
        view.findViewById(R.id.iv_hint).setVisibility(View.GONE);
        sendButton = view.findViewById(R.id.send);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setBackgroundResource(R.drawable.notice_blue_confirm);
        sendButton.setText(R.string.live_input_count_confirm);
        inputEditText.setHint(R.string.live_input_count_hint);
        inputEditText.setPadding(DensityUtils.dp2px(getContext(), 15),
                0,
                0,
                0);
        // Caps input at 7 characters; with digits only, the largest value is 9999999.
        inputEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(7)
        });
        inputEditText.setKeyListener(new NumericKeyListener(3, "0123456789"));
        inputEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Removes a 0 only when it is the sole character. For example, typing 0 leaves the
                // field empty, while typing 1 then 0 keeps 10.
                if (s.length() == 1) {
                    if (s.toString().startsWith("0")) {
                        s.delete(0, 1);
                    }
                }
            }
        });
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this::onSendClicked);
        inputEditText.setOnKeyListener(this::onKeyAction);
        inputParent.setOnClickListener(this::onPanelClicked);
        inputEditText.setOnEditorActionListener(this);
        inputEditText.addTextChangedListener(this);
        inputEditText.setHorizontallyScrolling(true);
        inputEditText.postDelayed(this::focusInput, 100);
    }

    public interface InputCallback {
        void onInputSubmitted(String content);
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // No presenters; this dialog reports only through its InputCallback.
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
