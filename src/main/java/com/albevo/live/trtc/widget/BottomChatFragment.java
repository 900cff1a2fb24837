/*
 * Bottom sheet for a chat user in a live room with two actions: report the user, or add them to or
 * remove them from the room blacklist. attachChatInfo must supply the user before the view is
 * created, because onViewCreated reads it at once. Blacklist changes go through
 * BottomChatPresenter, and the label changes only when onBlackListChanged reports the result back.
 */
package com.albevo.live.trtc.widget;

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

import com.albevo.live.R;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;

import lib.kit.router.core.RouteRequest;
import lib.app.live.data.model.ChatUserModel;
import lib.app.live.business.room.ui.presenter.BottomChatPresenter;
import lib.app.live.business.room.ui.presenter.BottomChatView;
import lib.app.player.uicore.mvp.base.MvpPresenter;
import lib.app.player.uicore.util.router.RouterHelper;

public class BottomChatFragment extends BottomDialogMVPFragment implements BottomChatView {
    private ChatUserModel chatInfo;
    private TextView blackListText;

    @Override
    public boolean isCustomDialogStyle() {
        return true;
    }

    @Override
    public MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new BottomChatPresenter(this)
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_chat_fragmet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Lowers the dim behind the sheet to 0.1 on every start, so a recreated dialog gets the
        // same dim.
        layoutParams.dimAmount = 0.1f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.llReport).setOnClickListener(this::openReportDialog);
        view.findViewById(R.id.llBlackList).setOnClickListener(this::showBlackListDialog);
        blackListText = view.findViewById(R.id.tvBlackList);
        // The label offers the opposite of the current state: cancel when the user is already
        // blacklisted, add otherwise.
        blackListText.setText(chatInfo.isBlackList() ? R.string.live_chat_black_list_cancel : R.string.live_chat_black_list_add);
    }

    /**
     * Must be called before the view is created, since onViewCreated and every click handler read
     * chatInfo without a null check.
     */
    public void attachChatInfo(Context context, ChatUserModel chatInfo) {
        super.bindContext(context);
        this.chatInfo = chatInfo;
    }

    // 点击举报
    private void openReportDialog(View view) {
        // Routes to the report dialog with reportType 1 and the user id as the report code, then
        // closes this sheet.
        RouteRequest postcard = new RouteRequest(BottomChatFragment.this, "/dialog/report");
        postcard.withInt("reportType", 1);
        postcard.withString("reportCode", chatInfo.getUserId());
        RouterHelper.navigate(postcard);
        dismiss();
    }

    // 直播间黑名单
    private void showBlackListDialog(View view) {
        // The confirmation text depends on the current blacklist state; onConfirmBlackList is
        // passed for confirming, and the second listener is empty.
        new LiveTipDialog.Builder(getContext())
                .h(R.string.tip_dialog_title)
                .a(chatInfo.isBlackList() ? R.string.live_chat_black_list_cancel_tips : R.string.live_chat_black_list_add_tips)
                .f(R.string.live_chat_black_list_ok, this::onConfirmBlackList)
                .c(R.string.cancel, view12 -> {

                })
                .j();
    }

    // 确认拉黑
    private void onConfirmBlackList(View v) {
        // Passes the current state, not the desired one, along with the user id; chatInfo stays
        // unchanged until onBlackListChanged reports back.
        findPresenter(BottomChatPresenter.class).changeBlackList(chatInfo.isBlackList(), chatInfo.getUserId());
    }

    /**
     * 拉黑结果回调
     *
     * @param isBlackList 是否已拉黑
     */
    @Override
    public void onBlackListChanged(boolean isBlackList) {
        // Stores the reported state first so that the label and the next confirmation text both
        // reflect it; blackListText must already exist.
        chatInfo.setBlackList(isBlackList);
        blackListText.setText(chatInfo.isBlackList() ? R.string.live_chat_black_list_cancel : R.string.live_chat_black_list_add);
    }
}
