/*
 * Sends gift, lucky-bag and room-setting requests to the live room data source, each as a task
 * submitted to the work pool, and routes the outcome to RoomMvpView through small private
 * handlers. Task bodies make the data-source call and build any result, and success and error
 * lambdas pass the result or throwable on to the view. Several room-setting calls attach no error
 * handler, so the view hears of them only on success. The two gift paths share a cost holder
 * between the task and its success handler, so the amount worked out inside the task reaches the
 * view.
 */
package com.albevo.sdk.app.trtc.room.presenter;

import android.content.Context;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveTagList;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.live.model.LiveSendGiftResultModel;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.albevo.sdk.business.business.main.model.GiftVideoEntity;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 房间礼物及房间操作的请求
 */
public class GiftRoomPresenter extends MvpPresenter {
    /**
     * Every result and failure of this presenter is delivered to this view.
     */
    private RoomMvpView view;

    public GiftRoomPresenter(RoomMvpView view) {
        this.view = view;
    }

    private void onFirstRechargeChecked(LiveDetail detail) {
        view.userFirstRechargeCheck(detail);
    }

    private boolean onFirstRechargeCheckFailed(Throwable e) {
        view.userFirstRechargeCheckError();
        return false;
    }

    /**
     * After the public screen is closed the view switches it off; after it is opened, on.
     */
    private void onPublicScreenClosed(Object v) {
        view.onPublicScreenSwitched(false);
    }

    private void onPublicScreenOpened(Object v) {
        view.onPublicScreenSwitched(true);
    }

    /**
     * The task body filled in cost before the result list arrived here, so cost.get() is the total
     * for this send.
     */
    private void onGiftGiven(AtomicInteger cost, GiftVideoEntity entity, List<ProtocolGiveGiftModel> list) {
        view.onGiftsSent(cost.get(), list, entity);
    }

    private boolean onGiftFailed(Throwable e) {
        view.onRechargeError(e);
        return false;
    }

    private void onNoticeUpdated(String notice, Object v) {
        view.showNotice(notice);
    }

    private void onTitleUpdated(String title, Object v) {
        view.showRoomName(title);
    }

    /**
     * The spent amount is the parsed package price times the bag count; for example, price "20"
     * and count 3 give 60.
     */
    private void onLuckyBagOpened(LiveGiftPackage pkg, int count, GiftVideoEntity entity, ProtocolOpenLuckyBagModel model) {
        view.onLuckyBagOpened(model, StringUtils.parseIntOrZero(pkg.getPrice()) * count, entity);
    }

    private boolean onLuckyBagFailed(Throwable e) {
        view.showError(e);
        return false;
    }

    /**
     * The raw list from getActivityList is handed to the view unchanged.
     */
    private void onBannersLoaded(List list) {
        view.setBanners(list);
    }

    private boolean onRoomActionFailed(Throwable e) {
        view.onRechargeError(e);
        return false;
    }

    private void onPackageGiftGiven(AtomicInteger cost, Object v) {
        view.onPackageGiftSent(cost.get());
    }

    private void onRechargeResultChecked(LiveTagList result) {
        view.checkUserRechargeResult(result);
    }

    private boolean onRechargeCheckFailed(Throwable e) {
        view.userFirstRechargeCheckError();
        return false;
    }

    private void onActivityListLoaded(List list) {
        view.onActivityListLoaded(list);
    }

    private boolean onRechargeCheckError(Throwable e) {
        view.userFirstRechargeCheckError();
        return false;
    }

    /**
     * The first-recharge result, the new banners and the first-recharge info all report failure
     * through userFirstRechargeCheckError, so that view call alone does not say which request
     * failed.
     */
    public void checkRechargeResult(int firstRechargeId) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getFirstRechargeResult(firstRechargeId)).onSuccess((result) -> onRechargeResultChecked(result)).onError((e) -> onRechargeCheckFailed(e)).apply();
    }

    /**
     * Fetches getNewBanners and hands the list to onActivityListLoaded; a failure goes to the same
     * first-recharge error call as the two recharge checks.
     */
    public void loadActivityList(int roomId, int roomType) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getNewBanners(roomId, roomType)).onSuccess((list) -> onActivityListLoaded(list)).onError((e) -> onRechargeCheckError(e)).apply();
    }

    public void checkUserFirstRecharge() {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getFirstRechargeInfo()).onSuccess((detail) -> onFirstRechargeChecked(detail)).onError((e) -> onFirstRechargeCheckFailed(e)).apply();
    }

    /**
     * No error handler is attached, so the view's public-screen switch changes only after the
     * server call returns normally.
     */
    public void closePublicScreen(int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().disableScreen(roomId);
            return null;
        }).onSuccess((v) -> onPublicScreenClosed(v)).apply();
    }

    public void openPublicScreen(int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().enableScreen(roomId);
            return null;
        }).onSuccess((v) -> onPublicScreenOpened(v)).apply();
    }

    /**
     * The notice shown is the string that was sent, not one read back from the server; failures
     * have no handler.
     */
    public void updateNotice(int roomId, String notice) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().setRoomNotice(roomId, notice);
            return null;
        }).onSuccess((v) -> onNoticeUpdated(notice, v)).apply();
    }

    /**
     * listTo must hold at least one recipient, because with none deleteCharAt(-1) throws inside
     * the task. The task builds one ProtocolGiveGiftModel per recipient, all sharing one
     * ProtocolGiftModel, then calls sendGift once with the joined IDs.
     */
    public void sendGift(int roomId, GiftVideoEntity entity, ProtocolUserModel user, List<ProtocolUserModel> listTo, int count, LiveGiftPackage pkg, String msgId) {
        // A mutable holder is needed because lambdas can only capture effectively final locals;
        // the task sets it and the success handler reads it. The initial 1 is replaced before
        // sendGift is called.
        AtomicInteger cost = new AtomicInteger(1);
        getWorkPool().submit(() -> {
            List<ProtocolGiveGiftModel> listModel = new ArrayList<>();
            ProtocolGiftModel protocolGiftModel = new ProtocolGiftModel();
            protocolGiftModel.setName(pkg.getName());
            protocolGiftModel.setThumbnail(pkg.getSimpleImg());

            // An mp4 effect goes to the alpha-video URL and an svga effect to the plain URL; any
            // other effect image leaves both unset.
            if (com.albevo.sdk.app.util.StringUtils.isMp4(pkg.getEffectImg())) {
                protocolGiftModel.setAlphaVideoUrl(pkg.getEffectImg());
            } else if (com.albevo.sdk.app.util.StringUtils.isSvga(pkg.getEffectImg())) {
                protocolGiftModel.setUrl(pkg.getEffectImg());
            }

            protocolGiftModel.setDuration(pkg.getContinueTime());
            protocolGiftModel.setHeart(pkg.getHeart());

            // Each recipient gets its own give model with the same sender, count and shared gift
            // object.
            for (ProtocolUserModel userModel : listTo) {
                ProtocolGiveGiftModel giveGiftModel = new ProtocolGiveGiftModel();
                giveGiftModel.setFrom(user);
                giveGiftModel.setTo(userModel);
                giveGiftModel.setCount(count);
                giveGiftModel.setGift(protocolGiftModel);
                listModel.add(giveGiftModel);
            }

            // IDs are joined with commas and the trailing comma is removed; for example, users 5
            // and 9 give "5,9".
            StringBuilder userIds = new StringBuilder();
            for (ProtocolUserModel userModel : listTo) {
                userIds.append(userModel.getUserID());
                userIds.append(",");
            }
            userIds.deleteCharAt(userIds.length() - 1);
            String uids = userIds.toString();

            // Any type other than exactly "package", null included, is sent as "direct".
            String type = null;
            if (StringUtils.equals(pkg.getType(), "package")) {
                type = "package";
            } else {
                type = "direct";
            }
            // Cost is recipients × count × parsed price; for example, 3 recipients, count 2 and
            // price "10" give 60. It is set before the server call, so it holds the total even if
            // sendGift then throws.
            cost.set(CollectionUtils.size(listTo) * count * StringUtils.parseIntOrZero(pkg.getPrice()));

            LiveSendGiftResultModel resultModel = app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().sendGift(roomId, pkg.getGiftId(), count, uids, type, msgId);

            // showCount is set, to 1, only when the server returns num 1; otherwise the models
            // keep the showCount they were built with.
            if (resultModel.getNum() == 1) {
                for (ProtocolGiveGiftModel model : listModel) {
                    model.setShowCount(resultModel.getNum());
                }
            }
            return listModel;
        }).onSuccess((list) -> onGiftGiven(cost, entity, list)).onError((e) -> onGiftFailed(e)).apply();
    }

    /**
     * The room name shown is the title that was sent; failures have no handler.
     */
    public void updateTitle(int roomId, String title) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().editLiveName(roomId, title);
            return null;
        }).onSuccess((v) -> onTitleUpdated(title, v)).apply();
    }

    public void openLuckyBag(LiveGiftPackage pkg, int count, int roomId, GiftVideoEntity entity) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().openLuckyBag(pkg, count, roomId)).onSuccess((model) -> onLuckyBagOpened(pkg, count, entity, model)).onError((e) -> onLuckyBagFailed(e)).apply();
    }

    /**
     * Banners come from getActivityList. A BusinessException on failure is shown as a tip, and
     * other errors produce nothing.
     */
    public void loadBanners(int roomId) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getActivityList(roomId)).onSuccess((list) -> onBannersLoaded(list)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showTip(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }

    /**
     * The room ID is sent as a string, and success shows the report_success toast; failures have
     * no handler.
     */
    public void reportRoom(Context context, int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().reportRoom(String.valueOf(roomId));
            return null;
        }).onSuccess(v1 -> ToastUtils.showResToast(context, R.string.report_success)).apply();
    }

    /**
     * Uses the same ID joining, non-empty listTo requirement and cost formula as sendGift, but the
     * request goes through sendTarot with no type, and the view receives only the cost.
     */
    public void sendPackageGift(int roomId, GiftVideoEntity entity, List<ProtocolUserModel> listTo, int count, LiveGiftPackage pkg, String msgId) {
        AtomicInteger cost = new AtomicInteger(1);
        getWorkPool().submit(() -> {
            StringBuilder userIds = new StringBuilder();
            for (ProtocolUserModel userModel : listTo) {
                userIds.append(userModel.getUserID());
                userIds.append(",");
            }
            userIds.deleteCharAt(userIds.length() - 1);
            String uids = userIds.toString();

            cost.set(CollectionUtils.size(listTo) * count * StringUtils.parseIntOrZero(pkg.getPrice()));
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().sendTarot(roomId, pkg.getGiftId(), count, uids, msgId);
            return null;
        }).onSuccess((v) -> onPackageGiftGiven(cost, v)).onError((e) -> onRoomActionFailed(e)).apply();
    }

    /**
     * The success handler is empty and no error handler is attached, so the view is never told the
     * outcome.
     */
    public void reportPopupShown(String anchorUid) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().setPopupSuccess(anchorUid);
            return null;
        }).onSuccess(v1 -> {
        }).apply();
    }
}
