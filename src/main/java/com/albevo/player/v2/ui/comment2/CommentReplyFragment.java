/*
 * Bottom-sheet dialog for typing a new comment or a reply. The caller creates it with newInstance,
 * then must call setTarget and setSendListener before the view is built, because initViews reads
 * commentType and targetItem to choose the hint, and sendComment hands them to the listener. The
 * TextWatcher caps input at 150 characters. The debounced send button either routes to login or
 * passes type, target and text to the listener. The field is cleared and the dialog dismissed only
 * when the text was non-empty. No presenters are used.
 */
package com.albevo.player.v2.ui.comment2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.player.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.ui.comment2.model.CommentItem;
import com.albevo.sdk.app.ui.common.glide.DebouncedClickListener;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetworkUtils;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

public class CommentReplyFragment extends BottomDialogMVPFragment implements TextWatcher {
    private static final String TAG = "CommentReplyFragment";
    /**
     * These are the kinds passed to setTarget; any other value leaves the input without a hint
     * from initViews.
     */
    public static final int TYPE_REPLY = 1, TYPE_COMMENT = 2;
    private EditText inputView;
    private MultiModel targetItem;
    private int commentType;
    private OnSendClickListener sendListener;

    public static CommentReplyFragment newInstance() {
        CommentReplyFragment fragment = new CommentReplyFragment();
        return fragment;
    }

    /**
     * Must run before onViewCreated. With TYPE_REPLY, item.getData() must be a CommentItem, or the
     * cast in initViews throws.
     */
    public void setTarget(int type, MultiModel item) {
        commentType = type;
        targetItem = item;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the view the base class supplies when there is one, and inflates the reply layout
        // only when it returns null.
        View content = super.onCreateView(inflater, container, savedInstanceState);
        if (content == null) {
            content = inflater.inflate(R.layout.fragment_comment_reply, container, false);
        }
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();
        //去除遮罩层
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = 0;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        inputView = view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_send).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                sendComment();
            }
        });
        inputView.addTextChangedListener(this);
        // Posted with a 100 ms delay, so focus and the soft keyboard are requested after this
        // setup pass has finished rather than during it.
        inputView.postDelayed(this::focusInput, 100);
        switch (commentType) {
            case TYPE_REPLY:
                // For a reply, the hint names the target comment's author, formatted into
                // comment_reply_target_hint.
                CommentItem commentItem = (CommentItem) targetItem.getData();
                inputView.setHint(getString(R.string.comment_reply_target_hint, commentItem.getNickname()));
                break;
            case TYPE_COMMENT:
                inputView.setHint(getString(R.string.comment_commit_hint));
                break;
        }
    }

    private void focusInput() {
        inputView.requestFocus();
        NetworkUtils.showSoftInput(getActivity(), inputView);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Example: pasting until the text is 160 characters keeps the first 150, puts the cursor
        // at the end and shows a toast. The setText call re-enters this callback with length 150,
        // which fails the check, so it does not loop.
        if (text.length() > 150) {
            inputView.setText(text.toString().substring(0, 150));
            inputView.setSelection(150);
            ToastUtils.showToast(getContext(), R.string.comment_too_long);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void sendComment() {
        // When not logged in, this opens login and sends nothing; the dialog stays open.
        if (!AccountManager.getInstance().isLoggedIn()) {
            gotoLogin();
            return;
        }
        // With no listener set, the click does nothing.
        if (sendListener != null) {
            String content = inputView.getText().toString();
            // The listener is called even for empty text. Only non-empty text clears the field,
            // hides the keyboard and dismisses, so an empty send leaves the dialog open.
            sendListener.onSendClick(commentType, targetItem, content);
            if (StringUtils.isNotEmpty(content)) {
                inputView.setText("");
                NetworkUtils.hideSoftInput(getActivity(), inputView);
                dismiss();
            }
        }
    }

    public void gotoLogin() {
        // Navigates by the route path "/login" through the router request builder.
        new CompassRequestBuilder(getActivity(), "/login").navigate();
    }

    public void setSendListener(OnSendClickListener listener) {
        sendListener = listener;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // Uses no MVP presenters, so the base class receives null.
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public interface OnSendClickListener {
        /**
         * @param type {@link CommentReplyFragment#TYPE_COMMENT} or {@link CommentReplyFragment#TYPE_REPLY}
         * @param multiItem the target item set by {@link CommentReplyFragment#setTarget}
         * @param text the entered text
         */
        void onSendClick(int type, MultiModel multiItem, String text);
    }
}
