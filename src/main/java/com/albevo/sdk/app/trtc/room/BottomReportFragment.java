/*
 * Bottom sheet for one user, with a report item and a black-list toggle. The user model passed to
 * showWithUser supplies the starting label and, after the user confirms in a tip dialog, the
 * current state sent to MuteStatePresenter. The presenter's result arrives in onBlackListChanged,
 * which stores it on the same model and relabels the item.
 */
package com.albevo.sdk.app.trtc.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.trtc.room.presenter.MuteStatePresenter;
import com.albevo.sdk.app.trtc.room.presenter.MuteStateView;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;

@Deprecated
public class BottomReportFragment extends BottomDialogMVPFragment implements MuteStateView {
    /**
     * Read in onViewCreated and in both black-list handlers, so it must be non-null before the
     * view is built.
     */
    private UserInfoModel2 userInfo;
    /**
     * Kept as a field so onBlackListChanged can relabel the item after the presenter replies.
     */
    private TextView blackListText;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new MuteStatePresenter(this)
        };
    }

    public void showWithUser(Context ct, UserInfoModel2 userInfo) {
        // userInfo is assigned after showDialog; the view creation that reads it depends on that
        // assignment having happened first.
        super.showDialog(ct);
        this.userInfo = userInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.bottom_report_fragmet, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A 0.1 dim amount darkens the screen behind the sheet only slightly.
        lp.dimAmount = 0.1f;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.llReport).setOnClickListener(this::onReportClick);
        view.findViewById(R.id.llBlackList).setOnClickListener(this::onBlackListClick);
        blackListText = view.findViewById(R.id.tvBlackList);
        // The label reflects the user's black-list state: cancel when listed, add when not.
        blackListText.setText(userInfo.isBlacklisted() ? R.string.live_chat_black_list_cancel :
                R.string.live_chat_black_list_add);
    }

    private void onReportClick(View v) {
        // reporting does nothing here
    }

    private void onBlackListClick(View v) {
        // The confirmation message follows the current state: the cancel tips when listed and the
        // add tips when not. The cancel button's handler is empty.
        new LiveTipDialog.Builder(getContext())
                .setTitleRes(R.string.tip_dialog_title)
                .setMessageRes(userInfo.isBlacklisted() ? R.string.live_chat_black_list_cancel_tips :
                        R.string.live_chat_black_list_add_tips)
                .setConfirmButton(R.string.live_chat_black_list_ok, this::onBlackListConfirm)
                .setCancelButton(R.string.cancel, (v1) -> {
                })
                .build();
    }

    /**
     * The current state is passed to the presenter, and the result comes back through
     * onBlackListChanged.
     */
    private void onBlackListConfirm(View v) {
        MuteStatePresenter p = findPresenter(MuteStatePresenter.class);
        p.updateBlackList(userInfo.isBlacklisted(), userInfo.getUserId());
    }

    @Override
    public void onBlackListChanged(boolean blocked) {
        // Storing the result on the model first means the next confirmation sends the updated
        // state.
        userInfo.setBlacklisted(blocked);
        blackListText.setText(userInfo.isBlacklisted() ? R.string.live_chat_black_list_cancel :
                R.string.live_chat_black_list_add);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

}
