package com.albevo.sdk.app.trtc.room.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.ui.room.pk.PkView;
import com.albevo.sdk.app.view.MusicHomePanel;
import com.albevo.live.trtc.widget.RoomBottomBar;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.ItemListModel;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.albevo.sdk.business.business.live.model.LiveTagList;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.main.model.GiftVideoEntity;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public interface RoomMvpView {

    /**
     * The host view for a room, with callbacks for seats, gifts, recharge and panels.
     */
    RoomBottomBar getBottomBar();

    PkView getPresenter();

    void showMessage(String message);

    void showError(Throwable e);

    void hideLoading();

    void dismissDialog();

    void dismissLoading();

    void refreshView();

    void attachPanel(ViewGroup viewGroup);

    void onRoomInfoRefreshed();

    /**
     * The parameter is named noticeList, but it carries the seat list models.
     */
    void onSeatsLoaded(List<ItemListModel> noticeList);

    void setSpeakerEnabled(boolean speakerEnabled);

    void onRequestFailed(int code, String msg);

    void onPanelClosed();

    void showNotice(String notice);

    void onTabSelected(int listTab);

    void setSeatLayoutManager(RecyclerView.LayoutManager layoutManager);

    void showUserCard(RecyclerItemModel model);

    void onSeatUpdated(SeatModel seatModel);

    void onSeatCountChanged(int mode);

    /**
     * Called when a user is removed from a seat; it carries both the seat number and the list
     * position.
     */
    void onUserKicked(int seatNumber, int position, ProtocolUserModel data, String msg);

    void onExamineAlertMessage(String userId, int action, String reason);

    void onSeatPermissionClicked(SeatModel seatModel, PermissionModel permissionModel);

    MusicHomePanel getMusicPanel();

    void checkUserRechargeResult(LiveTagList data);

    void userFirstRechargeCheck(LiveDetail data);

    void userFirstRechargeCheckError();

    void onRechargeError(Throwable e);

    void onGiftSelected(RoomModels.UserInfo userInfo);

    void onLuckyBagOpened(ProtocolOpenLuckyBagModel data, int giftNumber, GiftVideoEntity giftVideoEntity);

    void onGiftPrompt(String userId, String nickname, RoomModels.UserInfo userInfo);

    void onGiftsSent(int giftCount, List<ProtocolGiveGiftModel> acceptGiftList, GiftVideoEntity giftVideoEntity);

    void setMemberList(List<BannerItemModel> roomMemberListModel);

    /**
     * Shows the menu for a seat; follow is the current follow state, and topOfMenu is the vertical
     * position used to place the menu.
     */
    void showAnchorMenu(final boolean follow, View anchorView, View sourceView, int seatNumber, int topOfMenu);

    void attachView(View view);

    void onScreenMessage(MultiModel multiModel);

    /**
     * The room's end, a PK's start animation, its start and end, and a room command (with its sender) as the video room
     * page hears them.
     */
    void onRoomClosed();

    void onPkReady();

    void onPkStarted();

    void onPkEnded();

    void onCustomMessage(String command, String message, RoomModels.UserInfo userInfo);
}
