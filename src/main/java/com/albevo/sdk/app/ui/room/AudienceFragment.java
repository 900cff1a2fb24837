package com.albevo.sdk.app.ui.room;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.LiveBackgroundView;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.live.home.close.KyLiveCloseFragment;
import com.albevo.sdk.app.live.seatbottom.SeatDetailBottomFragment;
import com.albevo.sdk.app.track.LiveRoomTrack;
import com.albevo.sdk.app.trtc.room.LiveFunctionFragment;
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.media.MediaPlayManager;
import com.albevo.sdk.app.ui.common.media.MediaPlayState;
import com.albevo.sdk.app.ui.common.media.UserChangeListener;
import com.albevo.sdk.app.ui.im.chat.BottomChatFragment;
import com.albevo.sdk.app.ui.im.conversation.BottomConversationFragment;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.util.ViewExtKt;
import com.albevo.sdk.app.video.audience.AudienceStatusFragment;
import com.albevo.sdk.app.video.audience.BackPressable;
import com.albevo.sdk.app.view.AnchorTopView;
import com.albevo.sdk.app.view.PermissionGroup;
import com.albevo.sdk.app.view.RoomLoadingView;
import com.albevo.sdk.app.view.pk.PkStartView;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher;
import com.albevo.sdk.basic.live.dispatcher.MsgObserver;
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo;
import com.albevo.sdk.basic.live.rtc.RtcContext;
import com.albevo.sdk.basic.live.video.zego.ZegoVideoRoom;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.MessageContentDataModel;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.UserGradeInfo;
import com.albevo.sdk.business.business.live.model.WrapperModel;
import com.albevo.sdk.business.business.live.model.protocol.PkRelayInfo;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolPkStatus;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.main.model.MsgUserInfoExt;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.RoomPermissionModel;
import com.albevo.sdk.business.business.model.room.RoomState;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.business.user.model.PkRankUserModel;
import com.albevo.sdk.business.business.user.model.PkScoreRankModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import app.account.UserSession;
import app.live.sdk.core.engine.voice.AudioEngine;
import app.rtc.engine.RtcEngine;
import app.rtc.listener.RtcEventListener;
import app.live.room.LiveRoomManager;

import com.lanrenex.base.livemirror.LiveMirror;

import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCanvas;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观众
 */
public class AudienceFragment extends AudienceRoomFragment implements RoomInfoView, PermissionGroup.SeatPermissionListener, BackPressable, UserChangeListener {

    /**
     * Log tag used by the RTC listener's token callbacks.
     */
    private static final String TAG = "AudienceFragment";
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String FEED_ITEM_KEY = "feedItem";

    /**
     * Anchor's uid, first parsed from the feed item (0 when the text is not a number) and then
     * replaced in onRoomInfo by the host user's id. RTC and PK uids are compared against it to
     * tell the anchor's stream from an opponent's.
     */
    private int anchorUid;
    /**
     * Owner room number from the feed item. It is used to load room info, open chats and tag
     * tracking events, and it is compared with the target of a global gift click.
     */
    private int roomNum;
    /**
     * Live number of the RTC channel. onShow will not join while it is 0 or -1, and incoming PK
     * messages and IM pull results are matched against it.
     */
    private int liveNum;

    /**
     * Feed item read from the arguments in onCreate. It supplies the initial numbers, cover and
     * token, and its room ids are used again by the status page and onRoomLeave.
     */
    private LiveFeedItemModel feedItem;
    /**
     * Decoration views, hidden in onCreateView and shown by onRoomInfo once room data exists.
     */
    private Group decorGroup;
    /**
     * Tracking page title, set in onViewCreated and passed to the close dialog and to
     * roomMvpView.onRoomEntered.
     */
    private String pageTitle;
    /**
     * Child fragment placed in liveFunctionContainer. Its content fragment becomes roomMvpView in
     * onRoomInfo, and it receives the PK gift source. It is set to null in onDestroyView, so most
     * callers check it first.
     */
    private LiveFunctionFragment liveFunctionFragment;
    /**
     * Header showing the anchor's name, avatar, follow state and hot value.
     */
    private AnchorTopView anchorTopView;

    /**
     * 加载视图
     */
    private RoomLoadingView loadingView;

    /**
     * 房间封面
     */
    private String roomCover;

    /**
     * pk视频房间封面
     */
    private String pkLiveCover;

    /**
     * 视频容器
     */
    private FrameLayout videoContainer;
    /**
     * PK左边视频容器
     */
    private FrameLayout pkLeftLayout;
    /**
     * PK右边视频容器
     */
    private FrameLayout pkRightLayout;
    /**
     * Bound in onCreateView from R.id.testLayout.
     */
    private FrameLayout testLayout;
    /**
     * PK右边视频图层
     */
    private ImageView pkRightCoverView;
    /**
     * PK layout
     */
    private ConstraintLayout pkLayout;

    /**
     * RTC SDK
     */
    private LiveRoomManager liveRoomManager;
    /**
     * 视频服务链接密钥
     */
    private String zegoToken;
    /**
     * 远端视频view
     */
    private SurfaceView remoteView;
    /**
     * 主MVPView
     */
    private RoomMvpView roomMvpView;
    /**
     * PK状态
     */
    private int pkStatus = 0;
    /**
     * PK start
     */
    private PkStartView pkStartView;
    /**
     * 背景
     */
    private LiveBackgroundView backgroundView;
    /**
     * 房间主视频是否加载
     */
    private boolean hasLoadAnchorVideo = false;

    /**
     * Holds the uid of a non-anchor user who joined the channel while no PK was running.
     * renderRemotePkUser starts a PK only when this uid matches the opponent found in the score
     * rank.
     */
    private PkRelayInfo pkRelayInfo;
    /**
     * Set in onPause while a PK runs and cleared by removePkView. It lets onResume reload the
     * score rank, and it selects the resume branches of onScoreRankInfo.
     */
    private boolean isPkPause = false;
    private boolean pkPending = false;
    /**
     * PK id of the running battle, or -1 when there is none. A value above 0 counts as an active
     * PK in onPause, onResume and onRoomLeave, which reports watch time for it.
     */
    private long currentPkId = -1L;
    /**
     * Last accepted score rank. It gives renderRemotePkUser both sides of the battle and feeds the
     * PK view's scores and countdown.
     */
    private PkScoreRankModel scoreRankModel;

    /**
     * Entry source read from RoomsActivity in onActivated and attached to every join-result
     * tracking call.
     */
    private String joinLiveSource = "";

    /**
     * 房间信息
     */
    private RoomState roomState;

    /**
     * 关闭窗
     */
    private KyLiveCloseFragment closeFragment;

    /**
     * Status page placed in statusContainer. It is kept so that hideStatusFragment can remove it
     * and onBackPressed can check whether it is visible.
     */
    private AudienceStatusFragment audienceStatusFragment;


    /**
     * 聊天
     */
    private void openChat(String userId) {
        // Subscribed to "roomChat". Events that arrive while this page is not resumed are dropped,
        // and without an IM login only a toast is shown.
        if (!isResumed()) {
            return;
        }
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.showLong(getContext(), R.string.im_not_login);
            return;
        }
        BottomChatFragment.newInstance(roomNum, userId).showDialog(requireContext());
    }

    /**
     * 聊天列表
     */
    private void openMessageList(String title) {
        // Subscribed to "showMessageList". It uses the same resume and IM-login gates as openChat
        // and opens the conversation list for roomNum.
        if (!isResumed()) {
            return;
        }
        if (!ConversationHelper.INSTANCE.isLogined()) {
            ToastUtils.showLong(getContext(), R.string.im_not_login);
            return;
        }
        BottomConversationFragment.newInstance(roomNum).show(getChildFragmentManager());
    }


    /**
     * 关闭窗
     */
    private void showCloseFragment() {
        // The dialog needs the role and the mobile-binding flag from roomState, so nothing is
        // shown before room info has loaded.
        if (roomState == null) {
            return;
        }
        String role = roomState.getRoleInfo().getRole();
        boolean mobileBound = roomState.getRoleInfo().isMobileBound();
        String source = "";
        // The source is filled only when the host is a RoomsActivity; otherwise an empty string is
        // passed.
        if (getActivity() instanceof RoomsActivity) {
            source = ((RoomsActivity) getActivity()).getSource();
        }
        // The reference is kept so that onBackPressed can dismiss the dialog and
        // showStatusFragment can close it. The dismiss callback sets it back to null. The value 3
        // is the same room type passed to LiveFunctionFragment, AudienceStatusFragment and
        // SeatDetailBottomFragment.
        closeFragment = new KyLiveCloseFragment();
        closeFragment.setup(requireContext(), 3, role, mobileBound, pageTitle, liveNum, roomNum, source, null, () -> {
            onCloseFragmentDismissed();
        });
        closeFragment.showDialog(requireContext());
    }

    private void showStatusFragment(int status) {
        // Returns when the view or context is gone. This includes any call made before
        // onCreateView, such as the one in onCreate.
        if (!isViewAlive() || getContext() == null || !isAdded()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // Posts the same scroll-enable event that a successful channel join posts, and hides the
        // loader under the status page.
        LiveMirror.get().post("roomsEnableScroll", true);
        loadingView.setVisibility(View.GONE);

        // The container is made visible before the duplicate checks, so a repeated call still
        // reveals a page that was already added.
        requireView().findViewById(R.id.statusContainer).setVisibility(View.VISIBLE);

        // At most one page is added until the flags are reset. Example: status 0 sets
        // emptyStatusShown and adds the page. A later call with status 1 then returns at this
        // check. If status 1 comes first, a later 0 sets emptyStatusShown but stops at the
        // errorStatusShown check.
        if (emptyStatusShown) {
            return;
        }
        if (status == 0) {
            emptyStatusShown = true;
        }

        if (errorStatusShown) {
            return;
        }
        if (status == 1) {
            errorStatusShown = true;
        }

        // The channel comes from RoomsActivity when it is non-empty and is passed to the status
        // page.
        String channel = "";
        if (getActivity() instanceof RoomsActivity) {
            String tempChannel = ((RoomsActivity) getActivity()).getChannel();
            if (!StringUtils.isEmpty(tempChannel)) {
                channel = tempChannel;
            }
        }

        audienceStatusFragment = AudienceStatusFragment.newInstance(channel, 3, feedItem.getOwnerRoomID(), status);

        // commitAllowingStateLoss lets the replace go through even after the host has saved its
        // state, where a plain commit would throw.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.statusContainer, audienceStatusFragment)
                .commitAllowingStateLoss();
        // Once a status page is up, the fragment leaves the RTC channel, tells the room view that
        // the room is closed, and drops any open close dialog.
        leaveRoomChannel();
        if (roomMvpView != null) {
            roomMvpView.onRoomClosed();
        }
        if (closeFragment != null && closeFragment.isVisible()) {
            closeFragment.dismiss();
        }
    }

    /**
     * 隐藏空状态页
     */
    private void hideStatusFragment() {
        // Only the empty-state page is removed, and only after room info has arrived. A page shown
        // for status 1 stays until the room is left.
        if (audienceStatusFragment != null && emptyStatusShown && roomState != null) {
            getChildFragmentManager().beginTransaction().remove(audienceStatusFragment).commitAllowingStateLoss();
            audienceStatusFragment = null;
            emptyStatusShown = false;
        }
    }

    /**
     * userId is the opponent's uid. With isPkEnd the opponent's stream is detached and all PK
     * state is reset. Otherwise the first call switches to the split layout, and later calls only
     * refresh the score rank.
     */
    private void updatePkVideo(boolean isPkEnd, int userId, long remainingTime, long delay) {
        if (!isViewAlive()) {
            return;
        }
        Logger.log("videoPkViewChange", "userId:" + userId);

        //pk结束
        if (isPkEnd) {

            if (pkStartView.getVisibility() == View.VISIBLE) {
                pkStartView.setVisibility(View.GONE);
            }

            // Stops the countdown animation whether or not it has finished.
            pkStartView.stop();
            if (pkStartView.getVisibility() == View.VISIBLE) {
                pkStartView.setVisibility(View.GONE);
            }

            // A child in videoContainer with an empty left slot means the single layout is already
            // in place. In that case the method returns before any PK state is reset.
            if (videoContainer.getChildCount() > 0 && pkLeftLayout.getChildCount() == 0) {
                return;
            }

            removePkView();

            backgroundView.setVisibility(View.GONE);

            // Passing a null canvas unbinds the opponent's stream from its view.
            getRoomManager().setupRemoteVideo(userId, null);

            resetPkState();
            currentPkId = -1L;
            if (liveFunctionFragment != null) {
                liveFunctionFragment.setGiftSource("");
            }

            // Watch time is whole seconds since startPk. Example: 95,400 ms elapsed gives 95.
            long pkEndTime = System.currentTimeMillis();
            TrackReporter.trackElementClickWithMusicId("", getString(R.string.track_page_video_room),
                    getString(R.string.track_element_pk_watch_time), liveNum + "", currentPkId + "", ((pkEndTime - pkStartTime) / 1000) + "");
        } else {
            // pkStatus 3 is the in-battle value that onPause, onResume and onScoreRankInfo test
            // for. Setting it here makes later calls take the score-only branch.
            if (pkStatus != 3) {
                pkStatus = 3;
                //上报下pk的状态
                if (liveFunctionFragment != null) {
                    // The gift source becomes "3" during a PK and is cleared to "" when it ends or
                    // the room is left.
                    liveFunctionFragment.setGiftSource(pkStatus + "");
                }
                backgroundView.setVisibility(View.VISIBLE);
                pkLayout.setVisibility(View.VISIBLE);
                if (roomMvpView != null) {
                    roomMvpView.showPkPanel();
                }

                //不需要处理该逻辑
                if (videoContainer.getChildCount() == 0 && pkLeftLayout.getChildCount() > 0) {
                    // The anchor's view already sits in the left slot, so the layout is not
                    // rebuilt.
                    return;
                }

                long finalRemainingTime = remainingTime;
                long finalDelay = delay;
                // Queued on the UI thread, so the view moves run after this callback returns.
                videoContainer.post(() -> showPkRemoteVideo(userId, finalDelay, finalRemainingTime));
            } else {
                if (scoreRankModel != null) {
                    // A repeated start only pushes the stored scores, using the countdown delay as
                    // the offset.
                    roomMvpView.getPkView().setScoreRank(scoreRankModel, delay);
                }
            }
        }
    }

    /**
     * Lazily fetches the shared ZegoVideoRoom manager. Most callers go through this method.
     * leaveRoomChannel instead checks the field directly, so it does nothing until the manager has
     * been obtained.
     */
    private LiveRoomManager getRoomManager() {
        if (liveRoomManager == null) {
            liveRoomManager = ZegoVideoRoom.sharedInstance(AppContext.get());
        }
        return liveRoomManager;
    }


    /**
     * Set in onActivated and cleared in onRoomLeave. onRoomInfo calls enterRoom only while it is
     * true.
     */
    private boolean enterRoomPending = false;

    /**
     * 处理点击全局礼物事件
     */
    private void onGlobalGiftClick(Pair<Integer, Integer> roomType) {
        // first is the target room number and second its room type. Example: (roomNum, 2) shows
        // the in-room toast, (another room, 1) switches rooms with source "global_gift", and
        // (another room, 5) shows the default toast.
        if (!isResumed()) {
            return;
        }

        if (roomType.first == roomNum) {
            ToastUtils.showShort(getContext(), R.string.in_room);
        } else if (roomType.second == 1 || roomType.second == 3 || roomType.second == 2) {
            switchRoom(roomType.first, roomType.second, "global_gift");
        } else {
            ToastUtils.showLong(getContext(), R.string.live_room_default);
        }
    }

    /**
     * 加入频道
     */
    private void joinChannel(int zegoLiveNum, String token) {

        // The extra info is sent and the listener registered before the join, so callbacks from
        // this join reach rtcEventListener.
        sendRtcExtraInfo(token);

        RtcContext.INSTANCE.registerEventHandler(rtcEventListener);

        getRoomManager().joinChannel(zegoLiveNum, token, anchorUid);


    }

    private boolean pendingFlag = false;
    /**
     * Set true by onJoinChannelSuccess and false by onHide. It decides whether onShow joins,
     * whether onSelected shows the loader, and whether a new token renews the session or joins.
     */
    private boolean channelJoined;

    /**
     * 加入频道结果
     */
    private void handleJoinLiveResult(MessageContentDataModel.MessageModel messageModel, int code, String message) {
        // Callback of a re-sent join message; code 0 means it was sent. The first grade icon is
        // read, so the icon list must hold at least one entry.
        if (code == 0) {
            int wealthLevel = messageModel.getGrade().getWealthLevel();
            if (roomMvpView != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.userId = messageModel.getUid();
                userInfo.userName = messageModel.getNickname();
                UserGradeInfo userGradeInfo = new UserGradeInfo();
                userGradeInfo.setCurIcon(messageModel.getGrade().getIcon().get(0).getIconSmall());
                MsgUserInfoExt msgUserInfoExt = new MsgUserInfoExt();
                msgUserInfoExt.setUserGrade(userGradeInfo);
                // The ext payload has the same JSON shape that enterRoom passes to setSelfProfile,
                // stored here as bytes.
                userInfo.customInfo.put("ext", JsonUtils.toJson(msgUserInfoExt).getBytes());
                // Users at the "jftx" wealth level get onAudienceEnter; otherwise only users with a
                // bound mobile see a screen message for the join.
                if (RoomConfigModel.getInstance().hasLevel("jftx", wealthLevel)) {
                    roomMvpView.onAudienceEnter(userInfo);
                } else if (VoiceRoomModelSingle.IT.get().getRoleInfo().isMobileBound() && roomMvpView != null) {
                    MultiModel chatRoomMultiModel = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildEnterMessage(userInfo);
                    roomMvpView.onScreenMessage(chatRoomMultiModel);
                }
            }
        }
    }

    /**
     * 处理关闭点击事件
     */
    private void onCloseClick(View v) {
        // Click handler of voiceRoomBarMore; it opens the close dialog.
        showCloseFragment();
    }

    /**
     * 被踢
     *
     * @param view dialog
     */
    private void onKickedOut(View view) {
        // Confirm action of the kick-out dialog. It reports the event, stops the room service and
        // finishes the host activity.
        if (getActivity() != null) {
            reportDebug("onRecvRoomCustomMsgKickOut");
            VideoRoomService.stopByHost(getActivity());
            getActivity().finish();
        }
    }

    /**
     * 销毁房间
     *
     * @param roomId RoomId
     */
    private void onDestroyRoom(Integer roomId) {
        // Subscribed to "destroyRoom". While resumed, it asks the presenter to fetch room info for
        // the given id.
        if (!isResumed()) {
            return;
        }
        findPresenter(RoomInfoPresenter.class).fetchRoomInfo(roomId);
    }

    /**
     * 处理关注房主事件
     */
    private void onFollowAnchor(String anchorUid) {
        // Subscribed to "clickFollowAnchor"; forwards the follow request to the presenter while
        // resumed.
        if (!isResumed()) {
            return;
        }
        findPresenter(RoomInfoPresenter.class).followAnchor(anchorUid);
    }

    /**
     * 处理已关注结果
     *
     * @param isFollowed boolean
     */
    private void onFollowedChanged(Boolean isFollowed) {
        // Subscribed to "followedAnchor"; mirrors the result on the header.
        if (!isResumed()) {
            return;
        }
        anchorTopView.setFollowed(isFollowed);
    }

    /**
     * 重置Video布局
     */
    private void resetVideoLayout() {
        // A View can have only one parent, so remoteView is detached from the left PK slot before
        // it is added back full-size to videoContainer. After that the PK layout and panel are
        // hidden.
        pkLeftLayout.removeAllViews();
        videoContainer.removeAllViews();
        videoContainer.addView(remoteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        pkLayout.setVisibility(View.GONE);
        pkRightLayout.removeAllViews();
        if (roomMvpView != null) {
            roomMvpView.removePkPanel();
        }
    }


    /**
     * 进房时的Video布局：主播画面未到，主画面与PK位都清空
     */
    private void clearVideoLayout() {
        // Used by onRoomInfoLoaded. Until the anchor joins, every video slot stays empty and the
        // PK layout is hidden.
        videoContainer.removeAllViews();
        pkLeftLayout.removeAllViews();
        pkRightLayout.removeAllViews();
        pkLayout.setVisibility(View.GONE);
    }

    /**
     * 回调
     */
    private void onCloseFragmentDismissed() {
        // Dismiss callback of the close dialog, so a later back press builds a new dialog.
        closeFragment = null;
    }

    /**
     * 处理PK中远端用户视频
     *
     * @param userId 远端用户UID
     */
    private void showPkRemoteVideo(int userId, long delayTime, long scoreTime) {
        // Both parents are emptied first so that remoteView can be re-parented into the left slot.
        videoContainer.removeAllViews();
        pkLeftLayout.removeAllViews();
        pkLeftLayout.addView(remoteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //渲染那个用户到pkRightLayout
        SurfaceView pkRemoteView = new SurfaceView(getContext());
        // A fresh SurfaceView is built for the opponent on each call. ASPECT_FILL crops to fill
        // the slot, and setZOrderMediaOverlay places this surface above the other video surface.
        pkRightLayout.removeAllViews();
        pkRightLayout.addView(pkRemoteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ZegoCanvas zegoCanvas = new ZegoCanvas(pkRemoteView);
        zegoCanvas.viewMode = ZegoViewMode.ASPECT_FILL; // 视频查看模式
        getRoomManager().setupRemoteVideo(userId, zegoCanvas);
        pkRemoteView.setZOrderMediaOverlay(true);
        if (roomMvpView != null && roomMvpView.getPkView() != null) {
            // The PK view is labelled with this room's live number and the current PK id.
            roomMvpView.getPkView().setPair(String.valueOf(liveNum), "0")
                    .setPkId(String.valueOf(currentPkId));
            //分数显示和时间设置
            if (scoreRankModel != null) {
                // Stored scores take priority over the countdown.
                roomMvpView.getPkView()
                        .setScoreRank(scoreRankModel, delayTime);
            } else if (scoreTime >= 0) {
                // scoreTime is treated as seconds and delayTime as milliseconds. Example: 300 s
                // left with a 1,200 ms countdown delay gives 298,800 ms.
                roomMvpView.getPkView()
                        .setCountDown(scoreTime * 1000 - delayTime);
            }
        }
    }

    /**
     * 退出聊天室
     */
    private void leaveRoomChannel() {
        // The listener is removed before leaving the liveNum channel. When no manager has been
        // obtained yet, nothing happens.
        if (liveRoomManager != null) {
            RtcContext.INSTANCE.removeEventHandler(rtcEventListener);
            getRoomManager().leaveChannel(liveNum);
        }
    }

    /**
     * 打点上报
     *
     * @param desc 当前描述
     */
    private void reportDebug(String desc) {
        // Sends uid, room, live and anchor numbers under the "AudienceFragment" tag. If a put
        // throws, the exception is only printed and the partially filled object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", UserSession.AppConfig.getUid());

            jsonObject.put("roomNum", roomNum);

            jsonObject.put("liveNum", liveNum);

            jsonObject.put("anchorUid", anchorUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "AudienceFragment";
        TrackReporter.trackLiveDebug(url, jsonObject, desc, null);
    }


    @Override
    public void onFollowStateChanged(boolean followed, @NonNull MediaPlayState state) {
        // Local copy of roomState, so the null check and its use see the same object.
        RoomState roomState = this.roomState;
        if (roomState == null) {
            return;
        }
        ProtocolUserModel userModel = roomState.getHostUser();
        // Only a change for the host user updates both the stored model and the header.
        if (StringUtils.isEqual(state.getUserId(), userModel.getUserID())) {
            userModel.setFollowed(followed);
            anchorTopView.setFollowed(followed);
        }
    }


    /**
     * Payload of "liveRankSeatDetailClick": a seat and a permission. Pairs with a missing element
     * are dropped; the rest go to onSeatPermissionClicked.
     */
    private void onSeatPermissionPair(Pair object) {
        SeatModel seatModel = (SeatModel) object.first;
        PermissionModel permissionModel = (PermissionModel) object.second;
        if (seatModel == null || permissionModel == null) {
            return;
        }
        onSeatPermissionClicked(seatModel, permissionModel);
    }


    private boolean emptyStatusShown = false;
    private boolean errorStatusShown = false;

    @Override
    protected MvpPresenter[] createPresenters() {
        // findPresenter(RoomInfoPresenter.class) relies on this single presenter throughout the
        // fragment.
        return new MvpPresenter[]{new RoomInfoPresenter(this)};
    }

    /**
     * 进入房间
     */
    public void enterRoom() {
        // Registers the viewer's name, avatar, role and grade ext with the manager and starts the
        // room service for the current and main live numbers. Remote audio is then unmuted.
        // Without roomState it does nothing.
        if (roomState == null) {
            return;
        }
        liveRoomManager = ZegoVideoRoom.sharedInstance(AppContext.get());
        RoomDetailModel detail = roomState.getRoomDetail();
        ProtocolUserModel user = roomState.getCurrentUser();
        RoomPermissionModel permission = roomState.getRoleInfo();
        UserGradeInfo userGradeInfo = new UserGradeInfo();
        userGradeInfo.setCurLevel(user.getWealthLevel());
        // The icon is set only when the user has icons; the level is always set.
        if (CollectionUtils.isNotEmpty(user.getUserIcons())) {
            userGradeInfo.setCurIcon(user.getUserIcons().get(0).getIcon());
        }
        MsgUserInfoExt msgUserInfoExt = new MsgUserInfoExt();
        msgUserInfoExt.setUserGrade(userGradeInfo);
        getRoomManager().setSelfProfile(user.getUserName(), user.getAvatar(), permission.getRole(), JsonUtils.toJson(msgUserInfoExt), null);
        VideoRoomService.startRoomService(getContext(), false, detail.getCurrentLiveNum(), detail.getLiveNum());
        if (liveRoomManager != null) {
            liveRoomManager.muteAllRemoteAudio(false);
        }
    }

    @Override
    public void onSelected(int index) {
        // index is the scroll orientation handed to the loader. Before a join, the loader is shown
        // and an empty page is dropped; once joined, the loader is hidden.
        if (loadingView != null) {
            if (!channelJoined) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setScrollOrientation(index);
                hideStatusFragment();
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestError(int type, Throwable throwable) {
        // Debug tags name type 1 as a room-info error and type 2 as a token error; any other type
        // shows the empty page.
        switch (type) {
            case 1:
                if (throwable instanceof BusinessException) {
                    BusinessException e = (BusinessException) throwable;
                    // Per the existing comment, business code 2 means the viewer was kicked by an
                    // admin, so the activity closes. Other business codes show the error page.
                    if (e.getCode() == 2) {
                        //已被管理员踢出房间
                        ToastUtils.showMessage(getContext(), e.getMessage());
                        reportDebug("onErrorRoomInfoErrorBeKickOut");
                        if (getActivity() != null) {
                            VideoRoomService.stopByHost(getActivity());
                            getActivity().finish();
                        }
                    } else {
                        showStatusFragment(1);
                        reportDebug("onErrorRoomInfoError");
                    }
                } else {
                    // A non-business failure keeps the loader with its error state instead of a
                    // status page.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showError();
                }
                break;
            case 2:
                ToastUtils.showShort(getContext(), R.string.get_agora_token_error);
                showStatusFragment(0);
                reportDebug("onErrorAgoraTokenError");
                break;
            default:
                showStatusFragment(0);
                reportDebug("onErrorDefault");
                break;
        }
    }


    @Override
    public void onRoomInfoLoaded(@Nullable RoomState state) {
        // Results that arrive before the fragment is started are ignored. A null state shows the
        // empty page.
        if (!isStarted()) {
            return;
        }
        if (state == null) {
            showStatusFragment(0);
            reportDebug("onRoomInfoModelIsNull");
            return;
        }
        roomState = state;
        liveNum = state.getRoomDetail().getLiveNum();
        pkStatus = state.getRoomDetail().getPkStatus();
        // Leaves any channel held by the shared manager before this room is set up.
        // VoiceRoomModelSingle is set before onRoomInfo and IM handling read it.
        getRoomManager().leaveChannel(-1);
        VoiceRoomModelSingle.IT.set(roomState);
        clearVideoLayout();
        reportDebug("setDelegateDispatcher");
        // onShow joins the channel and onRoomInfo binds views. Both read liveNum, which was just
        // refreshed from the state.
        onShow();
        onRoomInfo();
        VoiceRoomModelSingle.IT.get().getRoomDetail().setCreateTime(System.currentTimeMillis());
        // A positive cursor is sent to loadScoreRank, the same call onResume makes with
        // currentPkId, so joining mid-PK can rebuild the split view.
        if (state.getCursor() > 0) {
            findPresenter(RoomInfoPresenter.class).loadScoreRank(state.getCursor());
        }
    }

    @Override
    public void onAudienceEnter(UserInfo userInfo) {
        // Enter events are forwarded only after room state and the RTC manager both exist.
        if (roomState == null || liveRoomManager == null) {
            return;
        }
        String enterInfo = "onAudienceEnter   roomId  " + roomState.getRoomDetail().getLiveNum();
        if (roomMvpView != null) {
            roomMvpView.onAudienceEnter(userInfo);
        }
    }

    @Override
    public void onEnterRoomSuccess() {
        // Entering this state shows the empty status page, which also leaves the channel.
        showStatusFragment(0);
        reportDebug("onCloseRoom");
    }

    @Override
    public void onExamineAlertMessage(String command, int roomType, String message) {
        // Review alerts are forwarded to the room view once it exists.
        if (roomMvpView == null) {
            return;
        }
        roomMvpView.onExamineAlertMessage(command, roomType, message);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host. This happens while a status page is
        // visible, the view is gone or paused, or the empty flag is set. Otherwise the close
        // dialog is toggled and the press is consumed.
        if (audienceStatusFragment != null && audienceStatusFragment.isVisibleToUser()) {
            return false;
        }
        if (!isViewAlive() || !isResumed() || emptyStatusShown) {
            return false;
        }
        if (closeFragment != null && closeFragment.isVisible()) {
            closeFragment.dismiss();
        } else {
            showCloseFragment();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every number keeps its default of 0.
        Bundle argument = getArguments();
        if (argument == null) {
            return;
        }

        feedItem = (LiveFeedItemModel) argument.getSerializable(FEED_ITEM_KEY);
        if (feedItem != null) {
            liveNum = feedItem.getRoomID();
            roomNum = feedItem.getOwnerRoomID();
            // A non-numeric anchor uid becomes 0, which fails the anchorUid > 0 checks in
            // onRemoteUserJoined until onRoomInfo sets the real one.
            anchorUid = StringUtils.parseInt(feedItem.getAnchorUid(), 0);
            roomCover = feedItem.getRoomCover();
            zegoToken = feedItem.getZegoToken();
        }

        // A live number of 0 or below is treated as no room.
        if (liveNum <= 0) {
            showStatusFragment(0);
            reportDebug("onCreateLiveNum");
        }
        // The same channel string is used for both tracking channel values.
        String channel = getString(R.string.track_channel_room_banner_audience_video);
        setTrackInfo(channel, channel);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // R.layout.fragment_audience supplies every view bound below.
        View root = inflater.inflate(R.layout.fragment_audience, container, false);

        decorGroup = root.findViewById(R.id.decorViews);

        // The top shade fades from half-transparent black to clear, and the bottom shade is its
        // mirror, so overlays stay readable over video.
        root.findViewById(R.id.topShade).setBackground(new ShapeBuilder(0)
                .gradientColors(new int[]{Color.parseColor("#80000000"), Color.parseColor("#00000000")})
                .angle(-90)
                .build());

        root.findViewById(R.id.bottomShade).setBackground(new ShapeBuilder(0)
                .gradientColors(new int[]{Color.parseColor("#00000000"), Color.parseColor("#80000000")})
                .angle(270)
                .build());

        videoContainer = root.findViewById(R.id.videoContainer);
        testLayout = root.findViewById(R.id.testLayout);
        pkLeftLayout = root.findViewById(R.id.flPkLeftLayout);
        pkRightLayout = root.findViewById(R.id.flPkRightLayout);
        pkRightCoverView = root.findViewById(R.id.ivPkRightRoomCover);
        pkLayout = root.findViewById(R.id.clPkLayout);
        pkStartView = root.findViewById(R.id.pkStartView);
        backgroundView = root.findViewById(R.id.ivPkBg);
        anchorTopView = root.findViewById(R.id.anchorTopView);
        loadingView = root.findViewById(R.id.viewLoading);
        // The room cover is shown on the loader until the channel join hides it.
        loadingView.setCover(roomCover);
        loadingView.setVisibility(View.VISIBLE);

        root.findViewById(R.id.voiceRoomBarMore).setOnClickListener(this::onCloseClick);

        // Decorations stay hidden until onRoomInfo has data for them.
        ViewExtKt.gone(decorGroup);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same fragment instance is removed, then added to liveFunctionContainer. Type 3
        // matches the room type used elsewhere in this fragment.
        liveFunctionFragment = LiveFunctionFragment.newInstance(3);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(liveFunctionFragment);
        transaction.commitNowAllowingStateLoss();
        transaction.add(R.id.liveFunctionContainer, liveFunctionFragment).commit();

        pageTitle = getString(R.string.track_page_video_room);
        // Bus events by name, bound to this fragment's lifecycle, each routed to one of the
        // private handlers above.
        LiveMirror.get().observe(this, "showBottomDetail", ProtocolUserModel.class, this::showUserDetail);
        LiveMirror.get().observe(this, "showMessageList", String.class, this::openMessageList);
        LiveMirror.get().observe(this, "roomChat", String.class, this::openChat);
        LiveMirror.get().observe(this, "destroyRoom", Integer.class, this::onDestroyRoom);
        LiveMirror.get().observe(this, "clickFollowAnchor", String.class, this::onFollowAnchor);
        LiveMirror.get().observe(this, "followedAnchor", Boolean.class, this::onFollowedChanged);
        LiveMirror.get().observe(this, "globalGiftClick", Pair.class, this::onGlobalGiftClick);
        LiveMirror.get().observe(this, "liveRankSeatDetailClick", Pair.class, this::onSeatPermissionPair);
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        // The join source is read here so that every join-result tracking call carries it.
        if (getActivity() instanceof RoomsActivity) {
            joinLiveSource = ((RoomsActivity) getActivity()).getJoinLiveSource();
        }
        // Registered here and removed in onRoomLeave; delivers follow changes to
        // onFollowStateChanged.
        MediaPlayManager.getInstance().addUserChangeListener(this);
        LiveRoomTrack.INSTANCE.trackJoinRoom(roomNum, liveNum, "视频", joinLiveSource);
        // The room info request starts the chain. Its result comes back through onRoomInfoLoaded
        // or onRequestError.
        findPresenter(RoomInfoPresenter.class).loadRoomInfo(roomNum, joinLiveSource);
        // Asks onRoomInfo to run enterRoom once the room state arrives.
        enterRoomPending = true;
        loadingView.setScrollOrientation(RoomLoadingView.DEFAULT_ORIENTATION);
        // The loader resets to the default orientation and spins until the join succeeds.
        loadingView.setLoading(true);
        if (liveFunctionFragment != null) {
            liveFunctionFragment.notifyContent();
        }

        //监听
        registerPkStatusListener();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // A repeat show while joined does nothing, and without a valid live number there is
        // nothing to join.
        if (channelJoined) {
            return;
        }
        if (liveNum == 0 || liveNum == -1) {
            return;
        }

        joinPending = true;
        // A token from the feed item joins right away. Otherwise the presenter fetches one, and
        // onTokenReceived performs the join.
        if (StringUtils.isNotEmpty(zegoToken)) {
            joinChannel(liveNum, zegoToken);
        } else {
            findPresenter(RoomInfoPresenter.class).fetchZegoToken(liveNum, true);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Clearing the flag lets the next onShow join again. The anchor view is unbound and the
        // loader shown before leaving.
        channelJoined = false;
        resetRoomView();
        leaveRoomChannel();
    }

    @Override
    protected void onRoomLeave(boolean anyway) {
        super.onRoomLeave(anyway);
        // Undoes the registrations from onActivated, including the PK listener bound to the view
        // lifecycle owner.
        MediaPlayManager.getInstance().removeUserChangeListener(this);
        LiveMsgDispatcher.removeOwnerGlobal(getViewLifecycleOwner());
        enterRoomPending = false;
        // A room that ended on an empty or error page is removed by its feed id, and
        // emptyStatusShown is cleared.
        if (emptyStatusShown || errorStatusShown) {
            removeRoom(feedItem.getRoomID());
            emptyStatusShown = false;
        }

        if (liveFunctionFragment != null) {
            liveFunctionFragment.removePkPanel();
        }
        // An active PK has its watch time reported and the gift source cleared before every PK
        // view and state is reset.
        if (currentPkId > 0) {
            //上报下 观看pk时间
            long pkEndTime = System.currentTimeMillis();
            TrackReporter.trackElementClickWithMusicId("", getString(R.string.track_page_video_room),
                    getString(R.string.track_element_pk_watch_time), liveNum + "", currentPkId + "", ((pkEndTime - pkStartTime) / 1000) + "");
            currentPkId = -1L;
            //上报状态
            if (liveFunctionFragment != null) {
                liveFunctionFragment.setGiftSource("");
            }
        }
        if (roomMvpView != null && roomMvpView.getPkView() != null) {
            roomMvpView.getPkView().release();
        }

        if (pkStartView != null) {
            pkStartView.stop();
        }

        // Together with resetPkState, this returns the fragment to the idle layout so that
        // re-entering starts clean.
        removePkView();
        resetPkState();
        hasLoadAnchorVideo = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The child is removed synchronously and the field is set to null, so later callbacks must
        // not assume it exists.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(liveFunctionFragment);
        transaction.commitNowAllowingStateLoss();
        liveFunctionFragment = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Marks the page hidden, then tears down the PK panel and countdown.
        markHidden();

        //重置pk状态
        if (roomMvpView != null) {
            roomMvpView.removePkPanel();
        }
        if (pkStartView != null) {
            pkStartView.stop();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        showStatusFragment(0);
        reportDebug("onErrorCode" + errorCode + "Message" + message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers that a PK was on screen, so onResume can ask for fresh scores.
        if (pkStatus == 3 || currentPkId > 0) {
            isPkPause = true;
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String command, String userId, UserInfo userInfo) {
        if (getContext() == null) {
            return;
        }
        // Every command reaches the room view first; refresh_hot and kick_out also get handling
        // here.
        if (roomMvpView != null) {
            roomMvpView.onCustomMessage(command, userId, userInfo);
        }
        switch (command) {
            case "albevo://refresh_hot":
                if (roomState == null) {
                    return;
                }
                // The hot value is re-read from roomState rather than from the message.
                anchorTopView.setHot(roomState.getRoomUserState().getHot());
                break;
            case "albevo://kick_out":
                if (roomState == null) {
                    return;
                }
                // Only a kick aimed at the current user counts. The channel is left even when the
                // view is already gone.
                if (StringUtils.isEqual(userId, roomState.getCurrentUser().getUserID())) {
                    leaveRoomChannel();
                    if (!isViewAlive()) {
                        return;
                    }
                    // The dialog cannot be cancelled, and its key listener consumes the back key,
                    // so only the confirm button leads to onKickedOut.
                    new LiveTipDialog
                            .Builder(getContext())
                            .setMessageRes(R.string.kicked_out)
                            .setConfirmButton(R.string.ok, this::onKickedOut)
                            .setOnKeyListener(((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK))
                            .build()
                            .setCancelable(false);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a PK that was running at pause time triggers a reload. onScoreRankInfo then has a
        // branch for isPkPause with pkStatus 3.
        if (isPkPause && 3 == pkStatus && currentPkId > 0 && findPresenter(RoomInfoPresenter.class) != null) {
            findPresenter(RoomInfoPresenter.class).loadScoreRank(currentPkId);
        }
    }

    @Override
    public void onRoomDestroy(String roomId) {
        showStatusFragment(0);
        reportDebug("onRoomDestroy");
    }

    @Override
    public void onRoomEntered() {
        if (!isViewAlive()) {
            return;
        }
        // Pulls IM messages for the live session. Results come back through
        // onCheckImPullMessageInfo, which handles the "join_live_session" command.
        findPresenter(RoomInfoPresenter.class).pullImMessages(liveNum, "join_live_session");
        // Clears the pending-enter flag and posts "enterRoomSuccess".
        UserSession.AppConfig.setEnterPending(false);
        LiveMirror.get().post("enterRoomSuccess", "");
    }

    @Override
    public void onRoomInfo() {
        if (!isViewAlive()) {
            return;
        }
        if (roomState == null) {
            return;
        }
        // Background image and colour come from the room detail; the header shows host data and
        // hot value.
        ViewExtKt.visible(decorGroup);
        if (backgroundView != null) {
            String bgUrl = roomState.getRoomDetail().getBackground().getImg();
            String bgName = roomState.getRoomDetail().getBackground().getColor();
            backgroundView.applyBackground(bgName, bgUrl);
        }
        ProtocolUserModel anchor = roomState.getHostUser();
        // The anchor uid and live number are refreshed from the authoritative room state,
        // replacing the feed item values.
        anchorUid = StringUtils.parseInt(anchor.getUserID(), 0);
        liveNum = roomState.getRoomDetail().getLiveNum();
        anchorTopView.setAnchorData(anchor.getUserName(), anchor.getAvatar(), anchor.getUserID(), anchor.getAvatarPendant());
        anchorTopView.setFollowed(anchor.isFollowed());
        anchorTopView.setHot(roomState.getRoomUserState().getHot());
        // roomMvpView becomes available only here, so the many roomMvpView != null checks cover
        // the time before room info arrives.
        roomMvpView = liveFunctionFragment.getContentFragment();
        roomMvpView.onRoomEntered(roomNum, pageTitle);
        roomMvpView.onRoomInfoRefreshed();
        // enterRoom runs only while onActivated's request is pending.
        if (enterRoomPending) {
            enterRoom();
        }
    }

    @Override
    public void onCheckImPullMessageInfo(@NonNull List<? extends WrapperModel> wrappers, int liveNum) {
        // Results for another live number are dropped.
        if (liveNum != this.liveNum) {
            return;
        }
        if (isResumed() && isViewAlive() && CollectionUtils.isNotEmpty(wrappers) && isResumed() && isViewAlive()) {
            for (WrapperModel wrapperModel : wrappers) {
                MessageContentDataModel dataModel = wrapperModel.getContent().getData();
                // Each pulled join message is re-sent as a room custom message, and each send
                // result goes to handleJoinLiveResult.
                if (StringUtils.isEqual(dataModel.getCmd(), "albevo://join_live_session")) {
                    List<MessageContentDataModel.MessageModel> dataModels = dataModel.getMessageModels();
                    if (CollectionUtils.isNotEmpty(dataModels)) {
                        for (MessageContentDataModel.MessageModel messageModel : dataModels) {
                            AudioEngine.sharedInstance(getContext())
                                    .sendRoomCustomMsg("albevo://join_live_session", JsonUtils.toJson(messageModel), (c, m) -> {
                                        handleJoinLiveResult(messageModel, c, m);
                                    });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCheckImPullMessageError(String error) {
        ToastUtils.showMessage(AppContext.get(), error);
    }

    @Override
    public void showToast(String error) {
        LiveRoomTrack.INSTANCE.trackJoinRoomResult("失败", error, roomNum, liveNum, "视频", joinLiveSource);
    }

    /**
     * 造个实例
     * @param feedItem liveFeedItem
     * @return {@link AudienceFragment}
     */
    public static AudienceFragment newInstance(LiveFeedItemModel feedItem) {
        // The feed item travels in the arguments so that onCreate can read it back after
        // recreation.
        AudienceFragment fragment = new AudienceFragment();
        Bundle b = new Bundle();
        b.putSerializable(FEED_ITEM_KEY, feedItem);
        fragment.setArguments(b);
        return fragment;
    }

    ///////////////////////////////////////////////// PK相关 ///////////////////////////////////////////////////
    private long pkStartTime = -1L;


    /**
     * 开始pk
     */
    private void startPk(boolean isPkStart, ProtocolPkStatus protocolPkStatus) {
        // A PK can start only after the anchor's view exists.
        if (remoteView == null) {
            return;
        }

        //赋值currentPkId
        currentPkId = protocolPkStatus.getPkId(); //PK ID
        // The start time drives the watch-time reports. The opponent's cover is taken from the
        // side this room is not on.
        pkStartTime = System.currentTimeMillis();
        pkLiveCover = isPkStart ? protocolPkStatus.getBeInvitedLiveCover() : protocolPkStatus.getInviteLiveCover();

        // isPkStart true means this room's anchor invited. Example: inviter A, invitee B,
        // isPkStart true gives A on the left, B on the right, and B's uid for the opponent video.
        pkStartView.setLeftUser(isPkStart ? protocolPkStatus.getInviteNickname() : protocolPkStatus.getBeInvitedNickname(),
                isPkStart ? protocolPkStatus.getInviteAvatar() : protocolPkStatus.getBeInvitedAvatar())
                .setRightUser(!isPkStart ? protocolPkStatus.getInviteNickname() : protocolPkStatus.getBeInvitedNickname(),
                        !isPkStart ? protocolPkStatus.getInviteAvatar() : protocolPkStatus.getBeInvitedAvatar())
                .setOnCountdownEnd((delayTime) -> {
                    pkStartView.setVisibility(View.GONE);
                    // At countdown end, the remaining time is pkEndTime minus sendTime, passed
                    // with the countdown's delay.
                    updatePkVideo(false, isPkStart ? protocolPkStatus.getBeInvitedUid() : protocolPkStatus.getInviteUid(),
                            protocolPkStatus.getPkEndTime() - protocolPkStatus.getSendTime(), delayTime);
                    return null;
                })
                .start();

        pkStartView.setVisibility(View.VISIBLE);

        // The PK panel is prepared while the countdown plays.
        if (liveFunctionFragment != null && liveFunctionFragment.getContentFragment() != null) {
            liveFunctionFragment.getContentFragment().preparePkPanel();
        }

        // INVISIBLE hides the PK layout but keeps its space until updatePkVideo makes it visible.
        pkLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 注册PK状态事件监听
     */
    private void registerPkStatusListener() {
        // Bound to the view lifecycle owner and removed in onRoomLeave. Messages are ignored while
        // a status page is up.
        LiveMsgDispatcher.observeGlobal("albevo://pk_status", getViewLifecycleOwner(), new MsgObserver<String>() {
            @Override
            public void onMessage(String msg, @NonNull UserInfo userInfo) {
                if (!isViewAlive()) {
                    return;
                }
                if (emptyStatusShown || errorStatusShown) {
                    return;
                }
                // The raw message, anchor uid and current PK id are tracked before parsing.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("onReceived", msg);
                    jsonObject.put("anchorUid", anchorUid + "");
                    jsonObject.put("currPkId", currentPkId + "");
                    sendTrack("LiveMsgDispatcher", liveNum, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unparsable messages and messages for other rooms are dropped; this live number
                // must be the inviting or the invited side.
                ProtocolPkStatus protocolPkStatus = JsonUtils.fromJson(msg, ProtocolPkStatus.class);
                if (protocolPkStatus == null) {
                    return;
                }
                //不是自己 则不处理
                if (!(StringUtils.isEqual(protocolPkStatus.getInviteLiveNum(), liveNum + "")
                        || StringUtils.isEqual(protocolPkStatus.getBeInvitedLiveNum(), liveNum + ""))) {
                    return;
                }
                // Status 3 starts a PK only when none is running. The anchor's role picks the side
                // passed to startPk.
                if (protocolPkStatus.getStatus() == 3 && pkStatus == 0) {
                    //开始pk
                    if (anchorUid == protocolPkStatus.getInviteUid()) {
                        startPk(true, protocolPkStatus);
                    } else if (anchorUid == protocolPkStatus.getBeInvitedUid()) {
                        startPk(false, protocolPkStatus);
                    }
                } else if (protocolPkStatus.getStatus() == 7 ||
                        protocolPkStatus.getStatus() == 8 ||
                        protocolPkStatus.getStatus() == 9 ||
                        protocolPkStatus.getStatus() == 11 ||
                        protocolPkStatus.getStatus() == 12
                ) {

                    //邀请方结束
                    if (anchorUid == protocolPkStatus.getInviteUid()) {
                        // End statuses hand the opponent's uid to updatePkVideo with zero time and
                        // delay.
                        updatePkVideo(true, protocolPkStatus.getBeInvitedUid(), 0, 0);
                    } else if (anchorUid == protocolPkStatus.getBeInvitedUid()) {
                        updatePkVideo(true, protocolPkStatus.getInviteUid(), 0, 0);
                    }

                } else if (protocolPkStatus.getStatus() == 10) {
                    // Status 10 sets result 0 when this anchor won, 1 when the other side won, and
                    // 2 otherwise, including a winner of 0. The countdown is the punishment end
                    // minus sendTime, times 1000.
                    if (roomMvpView != null && roomMvpView.getPkView() != null) {
                        if (protocolPkStatus.getWinnerUid() > 0 && protocolPkStatus.getWinnerUid() == anchorUid) {
                            roomMvpView.getPkView().setStatus(0);
                        } else if (protocolPkStatus.getWinnerUid() > 0 && (protocolPkStatus.getWinnerUid() == protocolPkStatus.getInviteUid() ||
                                protocolPkStatus.getWinnerUid() == protocolPkStatus.getBeInvitedUid())) {
                            roomMvpView.getPkView().setStatus(1);
                        } else {
                            roomMvpView.getPkView().setStatus(2);
                        }
                        roomMvpView.getPkView().setCountDown((protocolPkStatus.getPunishmentEndTime()
                                - protocolPkStatus.getSendTime()) * 1000);
                    }
                }
            }
        });
    }

    /**
     * 重置PK 状态
     */
    private void resetPkState() {
        // Back to the idle PK state (pkStatus 0), in which pk_status starts and renderRemotePkUser
        // are accepted again.
        pkRelayInfo = null;
        scoreRankModel = null;
        pkLiveCover = "";
        pkPending = false;
        pkStatus = 0;
        if (pkStartView != null) {
            pkStartView.stop();
            pkStartView.setVisibility(View.GONE);
        }
    }

    /**
     * 移除PK View
     */
    private void removePkView() {
        // Without a PK view or anchor view, the layout is just hidden. An already single layout
        // returns early, which leaves isPkPause unchanged.
        if (roomMvpView == null || roomMvpView.getPkView() == null || remoteView == null) {
            //手动把pk关掉
            pkLayout.setVisibility(View.GONE);
        } else {
            if (videoContainer.getChildCount() > 0 && pkLeftLayout.getChildCount() == 0) {
                return;
            }
            // The re-layout is posted so that it runs outside the current callback.
            pkLeftLayout.post(this::resetVideoLayout);
        }
        isPkPause = false;
    }

    private void resetRoomView() {
        // Unbinds the anchor's stream, empties the main container and shows the loader for the
        // next visit.
        resetRemoteVideo();
        videoContainer.removeAllViews();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 渲染远端PK用户
     */
    private void renderRemotePkUser() {
        // Needs a joined non-anchor uid, a score rank with entries and the anchor video. The debug
        // tag records which one was missing.
        if (pkRelayInfo == null || scoreRankModel == null ||
                !hasLoadAnchorVideo || CollectionUtils.size(scoreRankModel.getScoreInfo()) <= 0) {
            reportDebug("renderRemotePkUser_PkStart_error:" +
                    "_remotePkInfo:" + (pkRelayInfo == null) +
                    "_scoreRankModel:" + (scoreRankModel == null) +
                    "_haseLoadAnchorVideo:" + (hasLoadAnchorVideo));
            return;
        }

        PkRelayInfo beInvitedRemotePkInfo = new PkRelayInfo();

        PkRankUserModel invite = new PkRankUserModel();
        PkRankUserModel beInvite = new PkRankUserModel();

        String strCover = "";

        // The entry with this live number is treated as this room's side; any other entry becomes
        // the opponent, and the last such entry wins.
        for (int i = 0; i < scoreRankModel.getScoreInfo().size(); i++) {
            if (StringUtils.isEqual(scoreRankModel.getScoreInfo().get(i).getLiveNum(), liveNum + "")) {
                invite.setUid(scoreRankModel.getScoreInfo().get(i).getUid() + "");
                invite.setNickname(scoreRankModel.getScoreInfo().get(i).getNickname());
                invite.setAvatarSmall(scoreRankModel.getScoreInfo().get(i).getAvatarSmall());
            } else {
                beInvite.setUid(scoreRankModel.getScoreInfo().get(i).getUid() + "");
                beInvite.setNickname(scoreRankModel.getScoreInfo().get(i).getNickname());
                beInvite.setAvatarSmall(scoreRankModel.getScoreInfo().get(i).getAvatarSmall());

                beInvitedRemotePkInfo.uid = Integer.parseInt(scoreRankModel.getScoreInfo().get(i).getUid());
                beInvitedRemotePkInfo.channelName = scoreRankModel.getScoreInfo().get(i).getLiveNum();
                strCover = scoreRankModel.getScoreInfo().get(i).getCoverRoomUrl();
            }
        }

        try {
            // Starts only when idle and the joined uid is the opponent. Example: live number 1001
            // and entries (1001, uid 11) and (2002, uid 22), with joined uid 22, give a PK of 11
            // against 22.
            if (pkStatus == 0 &&
                    (pkRelayInfo.uid == beInvitedRemotePkInfo.uid)) {
                ProtocolPkStatus protocolPkStatus = new ProtocolPkStatus();
                protocolPkStatus.setPkId(currentPkId); //PK ID
                protocolPkStatus.setInviteUid(Integer.parseInt(invite.getUid()));
                protocolPkStatus.setInviteNickname(invite.getNickname());
                protocolPkStatus.setInviteAvatar(invite.getAvatarSmall());
                protocolPkStatus.setBeInvitedUid(Integer.parseInt(beInvite.getUid()));
                protocolPkStatus.setBeInvitedNickname(beInvite.getNickname());
                protocolPkStatus.setBeInvitedAvatar(beInvite.getAvatarSmall());

                // A synthetic status puts this anchor as inviter, so startPk(true) keeps the own
                // anchor on the left. An empty cover is not copied.
                if (StringUtils.isNotEmpty(strCover)) {
                    protocolPkStatus.setBeInvitedLiveCover(strCover);
                }
                startPk(true, protocolPkStatus);
                reportDebug("renderRemotePkUser_PkStart");
            }
        } catch (Exception e) {
            // Uid parsing errors are caught here and reported with a debug tag.
            e.printStackTrace();
            reportDebug("renderRemotePkUser_PkStart_Exception");
        }

    }

    /**
     * 渲染远端用户
     *
     * @param uid 用户id
     */
    private void renderRemoteVideo(@NonNull String channelName, int uid) {
        // Each call builds a new SurfaceView and binds the uid's stream to it. Only the anchor's
        // view is placed in the main container.
        if (getContext() == null) {
            return;
        }
        remoteView = new SurfaceView(getContext());
        ZegoCanvas zegoCanvas = new ZegoCanvas(remoteView);
        zegoCanvas.viewMode = ZegoViewMode.ASPECT_FILL; // 视频查看模式
        getRoomManager().setupRemoteVideo(uid, zegoCanvas);
        if (uid == anchorUid) {
            videoContainer.removeAllViews();
            videoContainer.addView(remoteView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        remoteView.setZOrderMediaOverlay(true);
    }

    private RtcEngine getRtcEngine() {
        return RtcContext.INSTANCE.rtcEngine();
    }


    /**
     * 设置RTC扩展消息
     */
    private void sendRtcExtraInfo(String token) {
        // Tags the RTC session as an audience member in a video room with this user's live, room,
        // uid and token details.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveNum", liveNum);
            jsonObject.put("roomNum", roomNum);
            jsonObject.put("token", token);
            jsonObject.put("ROLE", "Audience");
            jsonObject.put("roomType", "VIDEO");
            jsonObject.put("uid", UserSession.AppConfig.getUid());
            RtcContext.INSTANCE.rtcEngine().sendExtraInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 头像点击回调
     */
    private void showUserDetail(ProtocolUserModel protocolUserModel) {
        // Subscribed to "showBottomDetail". While resumed and with room state, it opens the user
        // card, with this fragment as the seat-permission listener.
        if (!isResumed()) {
            return;
        }
        if (roomState == null) {
            return;
        }
        RoomDetailModel detail = roomState.getRoomDetail();
        RoomPermissionModel permission = roomState.getRoleInfo();
        ProtocolUserModel currentUser = roomState.getCurrentUser();
        SeatDetailBottomFragment fragment = SeatDetailBottomFragment
                .newInstanceForUser(protocolUserModel, detail.getLiveNum(), roomNum,
                        permission.getRole(), currentUser.getUserID(), 3);
        fragment.attachWithListener(getContext(), this);
    }

    @Override
    public void onTokenReceived(String token) {
        // While joined, a new token renews the session; otherwise it is used to join this room's
        // channel, with the live number from the feed item while the room info has not arrived.
        if (channelJoined) {
            this.zegoToken = token;
            getRoomManager().renewToken(token);
        } else {
            if (roomState == null) {
                joinChannel(liveNum, token);
                return;
            }
            RoomDetailModel detail = roomState.getRoomDetail();
            // Keeps the token so that a later onShow can join without fetching again.
            this.zegoToken = token;
            joinChannel(detail.getLiveNum(), token);
        }
    }

    @Override
    public void onScoreRankInfo(long pkId, @Nullable PkScoreRankModel scoreRankModel) {

        if (isPkPause && 3 == pkStatus) {
            // While resuming a paused PK with the split layout in place, any PK status other than
            // 3 or 4 tears the PK down.
            if (pkLeftLayout != null && pkLeftLayout.getChildCount() > 0 && videoContainer != null && pkRightLayout != null) {
                if (scoreRankModel != null && scoreRankModel.getPkInfo() != null && scoreRankModel.getPkInfo().getPkStatus() != 3
                        && scoreRankModel.getPkInfo().getPkStatus() != 4) {
                    removePkView();
                    reportDebug("removePkFragment_onScoreRankInfo");
                    return;
                }
            }
        }

        //处于闲置状态时需要马上渲染
        if (!isPkPause && pkStatus == 0 && scoreRankModel != null && scoreRankModel.getPkInfo() != null && (
                scoreRankModel.getPkInfo().getPkStatus() == 3 || scoreRankModel.getPkInfo().getPkStatus() == 4)) {
            // When idle and not paused, a running PK (status 3 or 4) is stored and rendered right
            // away.
            this.currentPkId = pkId;
            this.scoreRankModel = scoreRankModel;
            renderRemotePkUser();
            reportDebug("renderRemotePkUser_onScoreRankInfo_idle");
        } else if (isPkPause && 3 == pkStatus) {
            // On resume, an incomplete layout or missing PK info leaves things unchanged.
            if (pkLeftLayout == null || pkLeftLayout.getChildCount() <= 0 || videoContainer == null || pkRightLayout == null) {
                return;
            }

            if (scoreRankModel == null || scoreRankModel.getPkInfo() == null) {
                return;
            }

            // Status 4 stores the new id and scores; renderRemotePkUser starts a PK only from
            // pkStatus 0.
            if (scoreRankModel.getPkInfo().getPkStatus() == 4 && scoreRankModel.getPkInfo().getPkStatus() != 3) {
                this.currentPkId = pkId;
                this.scoreRankModel = scoreRankModel;
                renderRemotePkUser();
                reportDebug("renderRemotePkUser_onScoreRankInfo_punishment");
            }
        }
    }

    @Override
    public void onScreenMessage(MultiModel chatModel) {
        // Null messages are skipped, and nothing is sent before roomMvpView exists.
        if (chatModel != null && roomMvpView != null) {
            roomMvpView.onScreenMessage(chatModel);
        }
    }

    @Override
    public void onSeatPermissionClicked(SeatModel model, PermissionModel permissionModel) {
        if (roomMvpView == null) {
            return;
        }
        roomMvpView.onSeatPermissionClicked(model, permissionModel);
    }

    protected void resetRemoteVideo() {
        // A null canvas unbinds the anchor's stream.
        getRoomManager().setupRemoteVideo(anchorUid, null);
    }

    private boolean joinPending;

    /**
     * RTC 回调
     */
    private final RtcEventListener rtcEventListener = new RtcEventListener() {

        @Override
        public void onLastmileQuality(int quality) {
            // From Java, the Kotlin interface defaults are reached through DefaultImpls, so these
            // overrides keep the default behaviour.
            RtcEventListener.DefaultImpls.onLastmileQuality(this, quality);
        }

        @Override
        public void onRequestToken() {
            // A token request while the view is alive triggers a full fetch on the main handler,
            // and the result arrives in onTokenReceived.
            if (!isViewAlive()) {
                return;
            }
            Logger.log(TAG, "onRequestToken: ");
            MainHandler.HANDLER.post(this::fetchToken);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            if (!isViewAlive()) {
                return;
            }
            Logger.log(TAG, "onTokenPrivilegeWillExpire: ");
            // The expiry warning refetches with false. Because channelJoined is true,
            // onTokenReceived then renews rather than rejoins.
            MainHandler.HANDLER.post(this::refetchToken);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            //上报成功事件
            LiveRoomTrack.INSTANCE.trackJoinRoomResult("成功", "", roomNum, liveNum, "视频", joinLiveSource);
            // The join marks the channel joined, re-enables scrolling, and hides the loader on the
            // main thread.
            channelJoined = true;
            joinPending = false;
            LiveMirror.get().post("roomsEnableScroll", true);
            MainHandler.HANDLER.post(this::hideLoading);
        }

        @Override
        public void onJoinChannelFail(@NonNull String channel, int uid, int elapsed) {
            //上报失败事件
            LiveRoomTrack.INSTANCE.trackJoinRoomResult("失败", "zegoErrorCode:" + elapsed, roomNum, liveNum, "视频", joinLiveSource);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Rendering is posted to the main thread; the joined uid is tracked as well.
            MainHandler.HANDLER.post(() -> onRemoteUserJoined(uid));
            // 打点上传
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                sendTrack("onUserJoined", liveNum, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeaveChannel() {
            // A leave reported by the engine runs the same cleanup as a local leave.
            leaveRoomChannel();
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            RtcEventListener.DefaultImpls.onAudioEffectFinished(this, soundId);
        }

        @Override
        public void onAudioMixingStateChanged(int state, String message) {
            RtcEventListener.DefaultImpls.onAudioMixingStateChanged(this, state, message);
        }

        @Override
        public void onAudioVolumeIndication(List speakers, int totalVolume) {
            RtcEventListener.DefaultImpls.onAudioVolumeIndication(this, speakers, totalVolume);
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            RtcEventListener.DefaultImpls.onChannelMediaRelayEvent(this, code);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            RtcEventListener.DefaultImpls.onChannelMediaRelayStateChanged(this, state, code);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            RtcEventListener.DefaultImpls.onClientRoleChanged(this, oldRole, newRole);
        }

        @Override
        public void onConnectionLost() {
            RtcEventListener.DefaultImpls.onConnectionLost(this);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            RtcEventListener.DefaultImpls.onConnectionStateChanged(this, state, reason);
        }

        @Override
        public void onError(int error) {
            RtcEventListener.DefaultImpls.onError(this, error);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // The receive quality is posted for connection indicators.
            LiveMirror.get().post("liveConnectionQuality", rxQuality);
        }

        @Override
        public void onPlayerRecvSEI(String streamId, byte[] data) {
            RtcEventListener.DefaultImpls.onPlayerRecvSEI(this, streamId, data);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            RtcEventListener.DefaultImpls.onRejoinChannelSuccess(this, channel, uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            RtcEventListener.DefaultImpls.onUserOffline(this, uid, reason);
        }

        @Override
        public void onUserVoiceVolume(List speakers, int totalVolume) {
            RtcEventListener.DefaultImpls.onUserVoiceVolume(this, speakers, totalVolume);
        }

        /**
         * 重新获取token
         */
        private void fetchToken() {
            // Asks for a token with true; refetchToken differs only in passing false.
            if (findPresenter(RoomInfoPresenter.class) != null) {
                findPresenter(RoomInfoPresenter.class)
                        .fetchZegoToken(liveNum, true);
            }
        }

        private void refetchToken() {
            if (findPresenter(RoomInfoPresenter.class) != null) {
                findPresenter(RoomInfoPresenter.class)
                        .fetchZegoToken(liveNum, false);
            }
        }

        private void onRemoteUserJoined(int uid) {
            if (!isViewAlive()) {
                return;
            }
            // The anchor's arrival draws the main video and may start a PK from stored scores.
            // Another uid, while idle and with the anchor known, is saved as a possible opponent.
            if (anchorUid > 0 && uid == anchorUid) {
                renderRemoteVideo("", uid);
                hasLoadAnchorVideo = true;
                renderRemotePkUser();
            } else if (anchorUid > 0 && pkStatus == 0) {
                pkRelayInfo = new PkRelayInfo();
                pkRelayInfo.uid = uid;
                renderRemotePkUser();
            }
            // Any joined user removes an empty status page once room state exists.
            hideStatusFragment();
        }

        private void hideLoading() {
            // Stops the loading animation and hides the loader after a successful join.
            loadingView.setVisibility(View.GONE);
            loadingView.setLoading(false);
        }

    };

}
