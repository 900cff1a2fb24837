/*
 * Declares what a live room screen must offer to the code that drives it. It has getters for its
 * bottom bar, PK view and music panel. It has commands to show, hide or attach panels, menus,
 * dialogs, banners and the room name. It has callbacks for room events such as entering, seat
 * changes, gifts, lucky bags, recharge checks, screen and custom messages, and the room closing.
 */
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
     * This getter and the ones for the PK view and music panel hand out the screen's own widgets,
     * so callers work on them directly rather than through further methods here.
     */
    RoomBottomBar getBottomBar();

    PkView getPkView();

    void showNotice(String notice);

    void showError(Throwable e);

    void dismissAnchorMenu();

    /**
     * preparePkPanel, showPkPanel and removePkPanel are separate steps for the PK panel; nothing
     * in this interface enforces the order in which they are called.
     */
    void preparePkPanel();

    void removePkPanel();

    void dismissDialogs();

    void attachPanel(ViewGroup viewGroup);

    void onRoomInfoRefreshed();

    void onActivityListLoaded(List<ItemListModel> activityList);

    void onPublicScreenSwitched(boolean open);

    void onRoomEntered(int roomId, String trackId);

    void showPkPanel();

    void showRoomName(String roomName);

    void setSeatsHeight(int height);

    /**
     * The caller chooses how seats are arranged by passing the layout manager, while
     * setSeatsHeight sizes the seat area.
     */
    void setSeatLayoutManager(RecyclerView.LayoutManager layoutManager);

    void updateMusicPanel(RecyclerItemModel music);

    void onSeatUpdated(SeatModel seatModel);

    void onPackageGiftSent(int cost);

    /**
     * Opens the gift panel for the room and live number, with the gift's receiver and the gift
     * category to show (either may be empty).
     */
    void openGiftPanel(int roomId, int liveId, ProtocolUserModel to, String category);

    void onExamineAlertMessage(String title, int type, String content);

    void onSeatPermissionClicked(SeatModel seatModel, PermissionModel permissionModel);

    MusicHomePanel getMusicPanel();

    void checkUserRechargeResult(LiveTagList data);

    /**
     * Pairs with userFirstRechargeCheckError, which takes no data and stands for the case where
     * this check gives no result.
     */
    void userFirstRechargeCheck(LiveDetail data);

    void userFirstRechargeCheckError();

    void onRechargeError(Throwable e);

    void onAudienceEnter(RoomModels.UserInfo userInfo);

    void onLuckyBagOpened(ProtocolOpenLuckyBagModel data, int giftNumber, GiftVideoEntity giftVideoEntity);

    void onCustomMessage(String command, String message, RoomModels.UserInfo userInfo);

    /**
     * Gets the gift count, the list of gift records for the receivers and the gift's video entity;
     * onLuckyBagOpened takes the same kind of video entity beside its gift number.
     */
    void onGiftsSent(int giftCount, List<ProtocolGiveGiftModel> acceptGiftList, GiftVideoEntity giftVideoEntity);

    void setBanners(List<BannerItemModel> banners);

    /**
     * Shows the menu for a seat; isLeft places it from the start side of the anchor view, and
     * width and height are the menu's layout size.
     */
    void showAnchorMenu(final boolean isLeft, View anchorView, View contentView, int width, int height);

    void attachView(View view);

    void onScreenMessage(MultiModel multiModel);

    /**
     * The room's end as the video room page hears it.
     */
    void onRoomClosed();
}
