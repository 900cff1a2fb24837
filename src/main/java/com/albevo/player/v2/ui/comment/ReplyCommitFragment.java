/*
 * Shows a bottom dialog for typing a reply to a comment. newInstance stores the target username
 * and pid as arguments, and onViewCreated reads them into a header line and a three-line input,
 * then opens the keyboard on a posted callback. Input is capped at 75 characters while typing. The
 * IME send action checks login and empty text, then hands the header-plus-text, the raw text and
 * the pid to the listener from setOnReplySubmitListener, and closes the dialog; with no listener
 * set, send does nothing.
 */
package com.albevo.player.v2.ui.comment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.player.R;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetworkUtils;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import app.account.UserSession;

/**
 * 评论回复
 */
public class ReplyCommitFragment extends BottomDialogMVPFragment implements TextWatcher, TextView.OnEditorActionListener {


    private static final String TAG = "ReplyCommitFragment";
    private ReplyCommitFragment.OnReplySubmitListener replySubmitListener;
    private EditText submitInput;
    private View rootView;
    private TextView replyCommentText;
    private int pid;

    private static final String USERNAME_KEY = "username";
    private static final String PID_KEY = "pid";

    /**
     * Arguments are used rather than fields so the username and pid survive the system recreating
     * the fragment.
     */
    public static ReplyCommitFragment newInstance(String username, int pid) {
        ReplyCommitFragment dialog = new ReplyCommitFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERNAME_KEY, username);
        bundle.putInt(PID_KEY, pid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the superclass view when it supplies one and inflates fragment_reply_commit only
        // when it returns null; onViewCreated searches rootView, not its view parameter.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reply_commit, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, nothing is wired, and submitInput and replyCommentText stay null.
        if (getArguments() == null) {
            return;
        }
        // Falls back to 0 when no pid was stored.
        pid = getArguments().getInt(PID_KEY);
        replyCommentText = rootView.findViewById(R.id.replyCommentText);
        replyCommentText.setText(getString(R.string.reply_comment, getArguments().getString(USERNAME_KEY)));
        submitInput = rootView.findViewById(R.id.submitInput);
        submitInput.setOnEditorActionListener(this);
        submitInput.addTextChangedListener(this);
        // Turning off horizontal scrolling lets the text wrap over the three lines set next.
        submitInput.setHorizontallyScrolling(false);
        submitInput.setLines(3);
        // Posted so that focus and the soft keyboard are requested after the view is attached, not
        // during creation.
        submitInput.post(this::showKeyboard);
    }

    private void showKeyboard() {
        submitInput.requestFocus();
        NetworkUtils.showSoftInput(getActivity(), submitInput);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes getDialog() is non-null once the fragment has started.
        final Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        final WindowManager.LayoutParams params = window.getAttributes();

        /*
         * dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全暗。
         * 在这之间时，我们可以认为：数值越大，背景就越暗。
         */
        params.dimAmount = 0.0f;
        // The window picks up the edited params only once they are written back here.
        window.setAttributes(params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: pasting 80 characters keeps the first 75 and puts the cursor at the end;
        // setText fires this method again with exactly 75, which fails the check, so it doesn't
        // loop.
        if (s.length() > 75) {
            submitInput.setText(s.toString().substring(0, 75));
            submitInput.setSelection(75);
            ToastUtils.show(getContext(), R.string.comment_too_long);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is consumed; returning false for others lets the field apply its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // A logged-out user is sent to the login route, and the typed text is kept.
            if (!UserSession.AppConfig.isLoggedIn()) {
                goToLogin();
                return true;
            }
            if (replySubmitListener != null) {
                final String content = submitInput.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(getContext(), R.string.comment_not_null);
                    return true;
                }
                // The tag is the displayed header line followed directly by the content, with no
                // separator; the content also goes out on its own.
                String tag = replyCommentText.getText().toString();
                tag += content;
                replySubmitListener.onReplySubmit(tag, content, pid);
                // The field is cleared and the keyboard hidden before dismiss(), so neither
                // outlives the dialog.
                submitInput.setText("");
                NetworkUtils.hideSoftInput(getActivity(), submitInput);
                dismiss();
            }
            return true;
        } else {
            return false;
        }
    }


    public void goToLogin() {
        new CompassRequestBuilder(getActivity(), "/login").navigate();
    }


    @Override
    public boolean isCancelable() {
        return true;
    }


    public void setOnReplySubmitListener(ReplyCommitFragment.OnReplySubmitListener replySubmitListener) {
        this.replySubmitListener = replySubmitListener;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    /**
     * Receives the header-prefixed tag, the raw content and the pid given to newInstance.
     */
    public interface OnReplySubmitListener {
        void onReplySubmit(String tag, String content, int pid);
    }
}
