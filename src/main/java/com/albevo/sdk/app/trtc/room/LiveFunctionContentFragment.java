package com.albevo.sdk.app.trtc.room;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.live.ExamineAlertContentActivity;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.live.dialog.NoticeEditDialog;
import com.albevo.sdk.app.live.gift.GiftPanelFragment;
import com.albevo.sdk.app.live.gift.GiftResourceUtils;
import com.albevo.sdk.app.live.gift.cache.DownloadCallback;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.live.gift.cache.GiftDownloader;
import com.albevo.sdk.app.live.gift.layer.GiftGuarantee;
import com.albevo.sdk.app.live.gift.layer.GiftLayer;
import com.albevo.sdk.app.live.gift.layer.GiftLeftCombLayer;
import com.albevo.sdk.app.live.gift.layer.GiftRecord;
import com.albevo.sdk.app.live.home.UserRechargeDialogFragment;
import com.albevo.sdk.app.live.home.UserRechargeSuccessDialogFragment;
import com.albevo.sdk.app.live.msg.MsgListAdapter;
import com.albevo.sdk.app.live.msg.MsgViewHolderFactory;
import com.albevo.sdk.app.live.msg.SendMsgFragment;
import com.albevo.sdk.app.live.msg.comment.MentionWatcher;
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.trtc.room.adapter.UserActivityContentAdapter;
import com.albevo.sdk.app.trtc.room.adapter.UserActivityContentHolderFactory;
import com.albevo.sdk.app.trtc.room.presenter.GiftRoomPresenter;
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView;
import com.albevo.sdk.app.ui.common.glide.DebouncedClickListener;
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper;
import com.albevo.sdk.app.ui.rank.room.LiveRankActivity;
import com.albevo.sdk.app.ui.rank.widget.RankHint;
import com.albevo.sdk.app.ui.room.RoomsFragment;
import com.albevo.sdk.app.ui.room.pk.PkFragment;
import com.albevo.sdk.app.ui.room.pk.PkView;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.DispatchTouchEventView;
import com.albevo.sdk.app.view.InviteFollowView;
import com.albevo.sdk.app.view.MusicHomePanel;
import com.albevo.live.trtc.widget.RoomBottomBar;
import com.albevo.live.trtc.widget.RoomTopBar;
import com.albevo.live.trtc.widget.enter.EnterRoomLayout;
import com.albevo.sdk.app.widget.banner.room.RoomBanner;
import com.albevo.sdk.app.widget.maskview.MaskRecyclerView;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageUtils2;
import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.albevo.sdk.business.business.live.model.ItemListModel;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.albevo.sdk.business.business.live.model.LiveTagList;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.UserReChargePowerModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGlobalGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGlobalOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.main.model.GiftVideoEntity;
import com.albevo.sdk.business.business.main.model.MsgIdHolder;
import com.albevo.sdk.business.business.main.model.PopupAttention;
import com.albevo.sdk.business.business.main.model.ProtocolGiveTarotModel;
import com.albevo.sdk.business.business.main.model.ProtocolTarotModel;
import com.albevo.sdk.business.business.main.model.ProtocolTarotUserModel;
import com.albevo.sdk.business.business.model.msg.GiftMsgModel;
import com.albevo.sdk.business.business.model.msg.ImageMsgModel;
import com.albevo.sdk.business.business.model.msg.SpannableMsgModel;
import com.albevo.sdk.business.business.model.msg.TextMsgModel;
import com.albevo.sdk.business.business.model.room.ChatMessageBuilder;
import com.albevo.sdk.business.business.model.room.PassiveUserMatchMessageModel;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.RoomMessageModel;
import com.albevo.sdk.business.business.model.room.RoomPermissionModel;
import com.albevo.sdk.business.business.model.room.RoomState;
import com.albevo.sdk.business.business.model.room.RoomUserStateModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import app.account.UserSession;
import app.login.room.CachePaths;
import app.login.room.RoomEntryHelper;
import app.live.room.LiveRoomManager;
import app.live.room.LiveRoomCallbacks;
import app.live.sdk.core.engine.voice.AudioEngine;
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two content types share this class. CONTENT_TYPE_NORMAL yields a bare FrameLayout with nothing
 * bound, while any other value inflates a full layout chosen by roomType. Most public methods are
 * RoomMvpView callbacks and must cope with being called while the view is missing, which is why so
 * many check viewReady or hold pending values.
 */
public class LiveFunctionContentFragment extends MVPFragment implements RoomMvpView {

    private static final String CONTENT_TYPE_KEY = "contentType";
    private static final String ROOM_TYPE_KEY = "roomType";
    private static final String TAG = LiveFunctionContentFragment.class.getName();
    /**
     * Values for the contentType argument. Only CONTENT_TYPE_NORMAL is tested explicitly; every
     * other value, including CONTENT_TYPE_VIDEO, gets the full room layout.
     */
    public static final int CONTENT_TYPE_NORMAL = 1;
    public static final int CONTENT_TYPE_VIDEO = 2;
    private View rootView;
    private FrameLayout pkLayout;
    private PkFragment pkFragment;
    private DispatchTouchEventView seatsSpace;
    private GiftLayer giftLayer;
    private RoomTopBar topBar;
    private RankHint rankHint;
    private TextView scrollToBottomView;
    private EnterRoomLayout enterRoomLayout;
    private RecyclerView activityContentList;
    private UserActivityContentAdapter activityContentAdapter;
    /**
     * A view handed to attachView before the layout was ready. onViewCreated passes it to
     * seatsSpace once bindViews has run.
     */
    private View tagView;
    /**
     * Seat area height requested by setSeatsHeight while the view was unavailable. Zero means
     * nothing is pending, because onViewCreated only applies values above zero.
     */
    private int pendingHeight;
    /**
     * Guards registerListeners, which can be reached more than once: initRoomViews runs from
     * onRoomEntered and again from each onViewCreated that follows a room entry, and without this
     * flag every LiveMirror observer would be added again.
     */
    private boolean listenersRegistered = false;
    /**
     * Set together with pendingSeat when onSeatUpdated arrives early. The flag, not the seat,
     * marks the replay, so a null pendingSeat with the flag true still replays as the off-seat
     * state.
     */
    private boolean pendingMicState = false;
    /**
     * Set together with pendingMusic when updateMusicPanel arrives early; a null pendingMusic
     * replays as a hidden, non-rotating panel.
     */
    private boolean pendingMusicUpdate = false;
    /**
     * Sticky once set: every later onViewCreated reruns refreshRoomInfo, so a recreated view gets
     * the title, rank and bars again.
     */
    private boolean roomInfoRefreshed;
    /**
     * Set by onRoomEntered; tells onViewCreated that the room fields below are filled and
     * initRoomViews can run against the new view.
     */
    private boolean roomInitialized;
    private SeatModel pendingSeat;
    private RecyclerItemModel pendingMusic;
    /**
     * These room fields are copied from VoiceRoomModelSingle in onRoomEntered and stay null until
     * then; nearly every handler below dereferences them without a check, so they assume the room
     * has been entered.
     */
    private RoomState voiceRoomModel;
    private RoomUserStateModel roomUserState;
    private RoomDetailModel roomInfo;
    private RoomPermissionModel userRole;
    private ProtocolUserModel currentUser;
    private ProtocolUserModel anchorUser;
    private PopupAttention roomStatus;
    private MusicHomePanel musicPanel;
    private BottomMoreFragment bottomMoreFragment;
    private NoticeEditDialog anchorTipDialog;
    private NoticeEditDialog normalTipDialog;
    private DropDownPopupWindow popup;
    private MsgListAdapter msgAdapter;
    private MaskRecyclerView msgList;
    private int currentRoomId;
    private int currentLiveId;
    /**
     * Tracking code received in onRoomEntered and passed as the page code to most TrackReporter
     * calls.
     */
    private String trackId;
    private int roomType;
    private int contentType;
    /**
     * Visibility flag driven by show and hide. isActive combines it with view liveness, and most
     * user-action handlers return at once while it is false.
     */
    private boolean active = true;

    private RoomBottomBar bottomBar;
    private GiftPanelFragment giftPanel;
    private SeatController seatOperator;
    /**
     * initRoomViews sets exactly one of this and roomMsgSender: the audio engine for roomType 1,
     * the live room manager for every other type. Every send checks trtcMsgSender first and
     * otherwise uses roomMsgSender, so initRoomViews must have run before any send.
     */
    private AudioEngine trtcMsgSender;
    private LiveRoomManager roomMsgSender;
    /**
     * True while the last chat row is the last visible one, recomputed when scrolling settles.
     * While false, new rows increase unreadCount instead of scrolling the list.
     */
    private boolean atBottom = true;
    private boolean firstMsgFlag = true;
    /**
     * Rows added while the user was scrolled up. Reset to zero when an idle scroll reaches the
     * bottom, and shown capped as 99+ by refreshUnreadHint.
     */
    private int unreadCount;
    /**
     * Visible range recorded at the last idle scroll. removeStaleMsgs compares the new range
     * against these values, so the scroll listener must call it before overwriting them.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private SendMsgFragment sendMsgFragment;
    private View bottomView;
    private GiftLeftCombLayer giftLeftCombLayer;
    private InviteFollowView inviteFollowView;
    /**
     * The single-gift send that later sends are combo-counted against in onGiftsSent; cleared on
     * detach so a new attachment starts a fresh combo.
     */
    private ProtocolGiveGiftModel lastComboGift;
    private boolean resumed = false;   //页面是否显示
    /**
     * Forwarded unchanged to the presenter's gift sends in sendGift.
     */
    private String giftSource = "";
    /**
     * True from the end of bindViews until onDestroyView. Together with isViewAlive and a non-null
     * context it decides whether a callback applies now or is stored as pending.
     */
    private boolean viewReady;
    /**
     * Set when the recharge dialog opens in host mode; onResume consumes it to refresh the gift
     * panel balance once.
     */
    private boolean needRechargeTrack;
    private RoomBanner lotteryBanner;
    /**
     * When true, playGiftEffects skips gift effects sent by other users and only the current
     * user's own gifts still play; also passed to the more and anchor setting dialogs.
     */
    private boolean forbidGiftEffect;

    /**
     * 页面是否可见
     */
    private boolean isActive() {
        return active && isViewAlive();
    }


    /**
     * Arguments go into a Bundle so they survive recreation; onCreate reads them back, falling
     * back to roomType 1 and CONTENT_TYPE_NORMAL when a key is missing.
     */
    public static LiveFunctionContentFragment newInstance(int roomType, int contentType) {
        LiveFunctionContentFragment f = new LiveFunctionContentFragment();
        Bundle args = new Bundle();
        args.putInt(ROOM_TYPE_KEY, roomType);
        args.putInt(CONTENT_TYPE_KEY, contentType);
        f.setArguments(args);
        return f;
    }

    public void setGiftSource(String giftSource) {
        this.giftSource = giftSource;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomType = getArguments().getInt(ROOM_TYPE_KEY, 1);
            contentType = getArguments().getInt(CONTENT_TYPE_KEY, CONTENT_TYPE_NORMAL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // CONTENT_TYPE_NORMAL gets an empty full-size container. onViewCreated then returns before
        // binding, so for such an instance all view fields stay null, viewReady stays false, and
        // view callbacks only fill pending fields.
        if (contentType == CONTENT_TYPE_NORMAL) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        } else {
            // roomType 3 uses its own layout. Both layouts must provide every id bindViews looks
            // up, except giftLeftCombLayer and inviteFollow, which are only looked up for roomType
            // 3.
            if (roomType == 3) {
                return inflater.inflate(R.layout.live_function_content_fragment_video, container, false);
            } else {
                return inflater.inflate(R.layout.live_function_content_fragment, container, false);
            }
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // A single presenter; every findPresenter(GiftRoomPresenter.class) below resolves to this
        // instance.
        return new MvpPresenter[]{new GiftRoomPresenter(this)};
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (contentType == CONTENT_TYPE_NORMAL) {
            return;
        }

        // Order matters: bindViews sets the view fields and viewReady, and each replay below
        // touches those views, so they must run after it.
        rootView = view;
        bindViews();

        // Replays room setup when onRoomEntered arrived before this view existed, or when the view
        // is being recreated after the room was entered.
        if (roomInitialized) {
            initRoomViews();
        }
        // Runs after initRoomViews so refreshRoomInfo finds the bars and music panel already set
        // up for the room.
        if (roomInfoRefreshed) {
            refreshRoomInfo();
        }
        if (tagView != null) {
            seatsSpace.setTagView(tagView);
        }
        // Only positive heights are replayed, so setSeatsHeight(0) while the view was missing
        // leaves nothing behind. The height is written only when it differs, which avoids a
        // needless layout request.
        if (pendingHeight > 0) {
            ViewGroup.LayoutParams lp = seatsSpace.getLayoutParams();
            if (lp.height != pendingHeight) {
                lp.height = pendingHeight;
                seatsSpace.setLayoutParams(lp);
            }
        }
        // Replays the last seat state reported by onSeatUpdated while the view was missing;
        // onSeatUpdated clears the flag itself.
        if (pendingMicState) {
            onSeatUpdated(pendingSeat);
        }
        if (pendingMusicUpdate) {
            updateMusicPanel(pendingMusic);
        }
    }

    private void bindViews() {
        pkLayout = rootView.findViewById(R.id.flPkLayout);
        seatsSpace = rootView.findViewById(R.id.seatsSpace);
        giftLayer = rootView.findViewById(R.id.giftLayer);

        topBar = rootView.findViewById(R.id.voiceRoomTopBar);

        // rankHint and musicPanel live inside the top bar, so they are looked up from topBar
        // rather than rootView.
        rankHint = topBar.findViewById(R.id.rankHint);
        musicPanel = topBar.findViewById(R.id.musicHomePanel);

        scrollToBottomView = rootView.findViewById(R.id.scrollToBottom);
        // The scroll hint background is built in code as a rectangle with a fixed fill color and
        // 12dp corners.
        scrollToBottomView.setBackground(new ShapeBuilder(GradientDrawable.RECTANGLE)
                .solidColor(Color.parseColor("#ff00d5d6"))
                .cornerRadius(DensityUtils.dpToPx(12.0F))
                .build()
        );
        enterRoomLayout = rootView.findViewById(R.id.enterRoomLayout);
        activityContentList = rootView.findViewById(R.id.rvActivityContentResult);

        lotteryBanner = rootView.findViewById(R.id.lotteryBanner);
        // The banner is bound to the view lifecycle and starts with no current position (-1). The
        // pager and indicator margins are changed in place on their existing params, which does
        // not by itself lay out again, so requestLayout follows.
        lotteryBanner.bindLifecycle(getViewLifecycleOwner());
        lotteryBanner.setBannerType(roomType, -1);
        lotteryBanner.setCurrentBannerPosition(-1);
        ((ViewGroup.MarginLayoutParams) lotteryBanner.getViewPager().getLayoutParams()).bottomMargin = DensityUtils.dpToPx(10.0F);
        ((ViewGroup.MarginLayoutParams) lotteryBanner.getIndicator().getLayoutParams()).bottomMargin = DensityUtils.dpToPx(2.0F);
        lotteryBanner.requestLayout();


        msgList = rootView.findViewById(R.id.msgList);
        bottomBar = rootView.findViewById(R.id.voiceRoomBottomBar);
        bottomBar.setFragmentManager(getChildFragmentManager());

        // Only the roomType 3 layout has these two views. For other types the fields stay null,
        // and every use below null-checks them.
        if (roomType == 3) {
            giftLeftCombLayer = rootView.findViewById(R.id.giftLeftCombLayer);
            inviteFollowView = rootView.findViewById(R.id.inviteFollow);
        }

        // The activity adapter is created once per fragment instance, with a reversed vertical
        // layout so position 0 sits at the bottom of the list.
        if (activityContentAdapter == null) {
            activityContentAdapter = new UserActivityContentAdapter(getContext(), new UserActivityContentHolderFactory(roomType, getViewLifecycleOwner()));
            activityContentList.setAdapter(activityContentAdapter);
            activityContentList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        }

        // Set last, after every view field is assigned, so no callback can see viewReady true with
        // a half-bound view.
        viewReady = true;
    }

    @Override
    public void attachPanel(ViewGroup canvas) {
        // Gives the seats view to the gift layer when it exists, then hands the same canvas to
        // attachView, which applies or buffers it as the tag view for seatsSpace.
        if (giftLayer != null) {
            giftLayer.setSeatsView(canvas);
        }
        attachView(canvas);
    }

    @Override
    public void attachView(View tagView) {
        // Before the view is ready the tag view is only remembered; onViewCreated applies it after
        // bindViews.
        if (isViewAlive() && getContext() != null && viewReady) {
            seatsSpace.setTagView(tagView);
        } else {
            this.tagView = tagView;
        }
    }

    @Override
    public void setSeatLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Unlike the height and tag view, this value is not buffered: a layout manager set before
        // bindViews is not kept.
        if (giftLayer != null) {
            giftLayer.setSeatsLayoutManager(layoutManager);
        }
    }

    @Override
    public void setSeatsHeight(int height) {
        // Applies the height only when it differs from the current one; otherwise the value waits
        // in pendingHeight for onViewCreated.
        if (isViewAlive() && getContext() != null && viewReady) {
            ViewGroup.LayoutParams lp = seatsSpace.getLayoutParams();
            if (lp.height != height) {
                lp.height = height;
                seatsSpace.setLayoutParams(lp);
            }
        } else {
            pendingHeight = height;
        }
    }

    @Override
    public void showPkPanel() {
        // Reveals the container that preparePkPanel left INVISIBLE; it assumes the full layout was
        // bound.
        pkLayout.setVisibility(View.VISIBLE);
    }

    public void show() {
        active = true;
    }

    public void hide() {
        // Besides clearing active, which makes isActive false, closes child dialogs through
        // RoomsFragment and hides the follow invite, so nothing stays open on a page being left.
        active = false;
        RoomsFragment.dismissChildDialogs(this);
        if (inviteFollowView != null) {
            inviteFollowView.hide();
        }
    }

    @Override
    public void preparePkPanel() {
        // Replaces any existing PkFragment with a new one. Both transactions are committed
        // synchronously, so getPkView returns a fragment that is already added, and the container
        // stays INVISIBLE until showPkPanel.
        if (!isViewAlive()) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (pkFragment != null) {
            transaction.remove(pkFragment);
            transaction.commitNowAllowingStateLoss();
            // a committed transaction cannot be reused
            transaction = getChildFragmentManager().beginTransaction();
        }
        pkFragment = PkFragment.createFragment();
        transaction.add(R.id.flPkLayout, pkFragment).commitNowAllowingStateLoss();
        pkLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public PkView getPkView() {
        return pkFragment;
    }

    @Override
    public void removePkPanel() {
        // release runs before the removal, then the field is cleared, so getPkView returns null
        // afterwards and a second call returns early.
        if (!isViewAlive()) return;
        if (pkFragment == null) {
            return;
        }
        pkFragment.release();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(pkFragment);
        transaction.commitNowAllowingStateLoss();
        pkFragment = null;
        pkLayout.setVisibility(View.GONE);
    }

    // The video room page's name for the room's end: it closes the popups as leaving does.
    @Override
    public void onRoomClosed() {
        hide();
    }

    @Override
    public void onSeatUpdated(SeatModel seat) {
        // A null seat means the current user holds no seat (OUT_MIC); a muted seat disables the
        // mic and the music panel's mic; otherwise the state is IN_MIC. The user ID is pushed to
        // the bar before setVoiceState, and currentUser must be set by onRoomEntered.
        if (isViewAlive() && getContext() != null && viewReady) {
            pendingMicState = false;
            getBottomBar().setCurrentUserID(currentUser.getUserID());
            getBottomBar().setVoiceState(currentUser.getUserID());
            if (seat != null) {
                if (seat.isMute()) {
                    getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                    getMusicPanel().setMicEnable(false);
                } else {
                    getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                }
            } else {
                getBottomBar().setMicState(RoomBottomBar.MicState.OUT_MIC);
            }
        } else {
            this.pendingSeat = seat;
            this.pendingMicState = true;
        }
    }

    @Override
    public void updateMusicPanel(RecyclerItemModel music) {
        // A null item hides the panel. Otherwise the panel is shown and its rotation follows
        // whether LiveMusicController is playing at this moment, so a later play or pause needs
        // another call to change it.
        if (isViewAlive() && getContext() != null && viewReady) {
            pendingMusicUpdate = false;
            if (music == null) {
                getMusicPanel().setVisibility(View.GONE);
                getMusicPanel().stopRotation();
            } else {
                if (LiveMusicController.getInstance().isPlaying()) {
                    getMusicPanel().setVisibility(View.VISIBLE);
                    getMusicPanel().startRotation();
                } else {
                    getMusicPanel().setVisibility(View.VISIBLE);
                    getMusicPanel().stopRotation();
                }
            }
        } else {
            pendingMusic = music;
            pendingMusicUpdate = true;
        }
    }

    /** The new notice (GiftRoomPresenter.updateNotice hands it here). */
    @Override
    public void showNotice(String notice) {
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_notice_done), currentLiveId, "");
        // The notice row is added with local false, so it is dropped while the public screen is
        // off; the room model and other clients still get the new notice.
        addNoticeMsg(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), notice), false);
        roomInfo.setNotice(notice);
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://edit_room_notice", notice, null);
        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://edit_room_notice", notice, null);
        }
    }

    @Override
    public RoomBottomBar getBottomBar() {
        return bottomBar;
    }

    /** The new room name (GiftRoomPresenter.updateTitle hands it here). */
    @Override
    public void showRoomName(String roomName) {
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_room_name_changed), roomInfo.getLiveNum(), "");
        roomInfo.setRoomName(roomName);
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://edit_room_name", roomName, null);
        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://edit_room_name", roomName, null);
        }
        topBar.setTitle(roomName);
    }

    @Override
    public void dismissDialogs() {
        // Each dialog is checked for existence or being added first, so calling this repeatedly or
        // before anything opened does nothing.
        if (inviteFollowView != null) {
            inviteFollowView.hide();
        }
        if (sendMsgFragment != null && sendMsgFragment.isAdded()) {
            sendMsgFragment.dismissAllowingStateLoss();
        }

        if (bottomBar != null) {
            bottomBar.hideEmojiPanel();
        }

        if (giftPanel != null && giftPanel.isAdded()) {
            giftPanel.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPublicScreenSwitched(boolean open) {
        // Broadcasts the switch with the operator's role as payload; receivers only call
        // setPublicScreen with the new state.
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg(
                    open ? "albevo://on_public_screen" : "albevo://off_public_screen",
                    userRole.getRole(),
                    null);
        } else {
            roomMsgSender.sendRoomCustomMsg(
                    open ? "albevo://on_public_screen" : "albevo://off_public_screen",
                    userRole.getRole(),
                    null);
        }

        // The builder is reset before setPublicScreen reloads the adapter from it, so the list
        // restarts empty and only the notice rows added below remain.
        voiceRoomModel.getChatMessageBuilder().reset();
        roomUserState.setScreenEnabled(open);
        setPublicScreen(open);

        // Role label for the notice: anchor and root map to their own strings, and every other
        // role, including a missing one, maps to the manager string.
        String role;
        if (StringUtils.equals(userRole.getRole(), "anchor")) {
            role = getString(R.string.anchor);
        } else if (StringUtils.equals(userRole.getRole(), "root")) {
            role = getString(R.string.root);
        } else {
            role = getString(R.string.manager);
        }
        // These rows use local true, so they are added even though the screen has just been
        // closed.
        if (open) {
            addNoticeMsg(LiveSpanBuilder.highlightText(getString(R.string.open_room_msg_tips, role)), true);
            String publicNotice = RoomConfigModel.getInstance().getPublicNotice();
            if (StringUtils.isNotEmpty(publicNotice)) {
                addNoticeMsg(LiveSpanBuilder.twoColorText(getString(R.string.public_notice), publicNotice), true);
            }
            if (StringUtils.isNotEmpty(roomInfo.getNotice())) {
                addNoticeMsg(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), roomInfo.getNotice()), true);
            }
        } else {
            addNoticeMsg(LiveSpanBuilder.highlightText(getString(R.string.close_room_msg_tips, role)), true);
        }
    }

    @Override
    public void onGiftsSent(int giftCount, List<ProtocolGiveGiftModel> sendList, GiftVideoEntity giftVideo) {
        if (!isAdded()) {
            return;
        }
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_on_give_gift), currentLiveId, "");
        // For roomType 3, a single gift without a video sent from the normal tab keeps the panel
        // open in combo mode and skips playGifts; any other send closes the panel and plays the
        // gifts on giftLayer.
        if (roomType == 3 && CollectionUtils.size(sendList) == 1 && giftVideo == null && giftPanel != null && giftPanel.isNormalTab()) {
            if (giftPanel != null && giftPanel.isVisible()) {
                giftPanel.showCombo();
            }
        } else {
            if (giftPanel != null && giftPanel.isVisible()) {
                giftPanel.dismiss();
            }
            playGifts(sendList, giftVideo);
        }


        // Combo counting applies only to single-gift sends. If isNeedComboCount accepts the new
        // model against lastComboGift, its count is added to the stored combo: a stored comboCount
        // of 3 plus a send with count 2 gives 5, and the new model is stamped with 5. Otherwise
        // the new model becomes the combo base and keeps its own comboCount.
        if (CollectionUtils.size(sendList) == 1) {
            ProtocolGiveGiftModel model = sendList.get(0);
            model.setSendTime(System.currentTimeMillis());
            if (lastComboGift != null) {
                if (model.isNeedComboCount(lastComboGift)) {
                    lastComboGift.setComboCount(lastComboGift.getComboCount() + model.getCount());
                    lastComboGift.setSendTime(model.getSendTime());
                } else {
                    lastComboGift = model;
                }
            } else {
                lastComboGift = model;
            }
            model.setComboCount(lastComboGift.getComboCount());
        }
        // Every sent gift gets a chat row and a combo layer entry; addGiftMsg itself skips
        // roomType 3 and a closed screen.
        for (ProtocolGiveGiftModel gift : sendList) {
            addGiftMsg(gift);
            addGiftToGiftLayer(gift);
        }
        // The balance is deducted locally before the panel redraws it.
        GiftCache.getInstance().consume(giftCount);
        if (giftPanel != null) {
            giftPanel.onBalanceUpdated();
        }

        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://give_gift",
                    JsonUtils.toJson(sendList),
                    null);
        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://give_gift",
                    JsonUtils.toJson(sendList),
                    null);
        }
        // The same list is also posted on LiveMirror as sendGiftRoomCustomMsg for listeners inside
        // the app.
        LiveMirror.getInstance().post("sendGiftRoomCustomMsg", sendList);
    }

    @Override
    public void setBanners(List<BannerItemModel> list) {
        // Stored in the shared model first, so refreshRoomInfo shows the same list after the view
        // is recreated.
        voiceRoomModel.getBanners().setLotteryList(list);
        showBanners(voiceRoomModel.getBanners().getLotteryList());
    }

    @Override
    public void showAnchorMenu(boolean isLeft, View anchorView, View contentView, int width, int height) {
        // isLeft chooses showAligned, otherwise showDropDown; both use a 5dp vertical offset. The
        // popup is kept in a field so dismissAnchorMenu can close it.
        int offset = DensityUtils.dpToPx(getContext(), 5.0F);
        if (isLeft) {
            popup = new DropDownPopupWindow(contentView, width, height);
            popup.showAligned(anchorView, 0, offset);
        } else {
            popup = new DropDownPopupWindow(contentView, width, height);
            popup.showDropDown(anchorView, 0, offset);
        }
    }

    @Override
    public void dismissAnchorMenu() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onScreenMessage(MultiModel multiModel) {
        // The first incoming message of any kind is tracked once per fragment instance;
        // onCustomMessage shares the same flag.
        if (firstMsgFlag) {
            firstMsgFlag = false;
            trackFirstMsg("ScreenMessage");
        }
        // Incoming rows are shown only while the public screen is on and the adapter exists.
        // roomType 3 drops multiType 6, the type addGiftMsg creates, so gift rows never appear in
        // that room type from either side.
        if (roomUserState != null && roomUserState.isScreenEnabled()) {
            if (msgAdapter != null) {
                if (roomType == 3 && multiModel.getMultiType() == 6) {
                    return;
                }
                msgAdapter.addItem(multiModel);
                // The stored last visible position moves by one per appended row; removeStaleMsgs
                // reads it at the next idle scroll.
                lastVisiblePosition++;
                scrollToLatest();
            }
        }
    }

    @Override
    public void onCustomMessage(String action, String message, RoomModels.UserInfo userInfo) {
        if (firstMsgFlag) {
            firstMsgFlag = false;
            trackFirstMsg("RoomCustomMsg");
        }

        switch (action) {
            // The payload is one user ID. Only the targeted user loses sending rights, and its
            // open input is closed so it cannot finish a message.
            case "albevo://disable_msg":
                if (!StringUtils.equals(message, currentUser.getUserID())) {
                    break;
                }
                userRole.setMsgEnabled(false);
                if (sendMsgFragment != null && (sendMsgFragment.isAdded())) {
                    sendMsgFragment.dismissAllowingStateLoss();
                }
                break;
            case "albevo://enable_msg":
                if (!StringUtils.equals(message, currentUser.getUserID())) {
                    break;
                }
                userRole.setMsgEnabled(true);
                break;
            case "albevo://edit_room_name": {
                topBar.setTitle(message);
            }
            break;
            case "albevo://edit_room_notice": {
                roomInfo.setNotice(message);
            }
            break;
            case "albevo://on_public_screen":
                setPublicScreen(true);
                break;
            case "albevo://off_public_screen":
                setPublicScreen(false);
                break;
            // The check uses contains rather than equality, so a payload listing several user IDs
            // matches each of them.
            case "albevo://add_admin": {
                if (StringUtils.isNotEmpty(message) && message.contains(currentUser.getUserID())) {
                    changeRoomMode("admin");
                    if (getContext() != null) {
                        ToastUtils.showToast(requireContext(), R.string.str_add_manager);
                    }
                }
            }
            break;
            case "albevo://del_admin": {
                // Besides switching the bottom bar to audience mode, a removed admin's music panel
                // is stopped and hidden.
                if (StringUtils.isNotEmpty(message) && message.contains(currentUser.getUserID())) {
                    changeRoomMode("audience");
                    musicPanel.stopAndHide();
                    if (getContext() != null) {
                        ToastUtils.showToast(requireContext(), R.string.str_remove_manager);
                    }
                }
            }
            break;
            case "albevo://give_gift": {
                // The gift list JSON from another sender is played through the same filter as
                // local effects; a null result is ignored.
                List<ProtocolGiveGiftModel> gifts = JsonUtils.fromJsonType(message, new TypeToken<List<ProtocolGiveGiftModel>>() {
                }.getType());
                if (gifts != null) {
                    playGiftEffects(gifts, null);
                }
            }
            break;
            case "albevo://give_tarot": {
                ProtocolGiveTarotModel tarot = JsonUtils.fromJson(message, ProtocolGiveTarotModel.class);
                if (tarot != null) {
                    giveTarot(tarot);
                }
            }
            break;
            case "albevo://global_gift":
                // showGlobalGifts returns early on a null or empty list, so a failed parse shows
                // nothing.
                List<ProtocolGlobalGiveGiftModel> giftModels = JsonUtils.fromJsonType(message, new TypeToken<List<ProtocolGlobalGiveGiftModel>>() {
                }.getType());
                showGlobalGifts(giftModels);
                break;
            case "albevo://global_lucky_bag":
                ProtocolGlobalOpenLuckyBagModel luckyBagModel = JsonUtils.fromJson(message, ProtocolGlobalOpenLuckyBagModel.class);
                showLuckyBags(luckyBagModel);
                break;
            // Reuses onRoomInfoRefreshed, which redraws the whole top area and bars, not only the
            // rank.
            case "albevo://refresh_rank_list":
                onRoomInfoRefreshed();
                break;
            // The hot value is read from the shared room state, not from the payload.
            case "albevo://refresh_hot": {
                if (topBar != null) {
                    topBar.setHot(VoiceRoomModelSingle.IT.get().getRoomUserState().getHot());
                }
            }
            break;
            case "albevo://need_auth": {
                // Only the named user, with a live view, sees this prompt; its confirm button
                // opens certification through openAuthPage.
                if (StringUtils.equals(message, currentUser.getUserID()) && isViewAlive()) {
                    new LiveTipDialog.Builder(getContext())
                            .setTitleRes(R.string.need_auth_tip)
                            .setConfirmButton(R.string.need_auth,
                                    this::openAuthPage)
                            .build();
                }
            }
            break;
            // These actions are received and deliberately ignored here, the same as any unknown
            // action.
            case "albevo://open_lucky_bag":
            case "albevo://followed_anchor":
            case "albevo://treasure_box":
            case "albevo://doll_machine":
            default:
                break;
        }
    }

    @Override
    public void onSeatPermissionClicked(SeatModel seat, PermissionModel perm) {
        // The menu is closed first. enable_msg, disable_msg and kick_out go to SeatController with
        // the live number, seat index and seat user, each with its own callback class built from
        // this fragment and the seat; chat_ait opens the chat input with that user mentioned, and
        // unknown signs do nothing.
        dismissAnchorMenu();
        switch (perm.getSign()) {
            case "enable_msg":
                seatOperator.operateSeat(perm.getSign(), roomInfo.getLiveNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new FragmentSeatCallback(this, seat));
                break;
            case "disable_msg":
                TrackReporter.trackElementWithCode(trackId, getString(R.string.track_disable_msg_action), roomInfo.getLiveNum(), seat.getProtocolUserModel().getUserID());
                seatOperator.operateSeat(perm.getSign(), roomInfo.getLiveNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new FunctionSeatCallback(this, seat));
                break;
            case "kick_out":
                TrackReporter.trackElementWithCode(trackId, getString(R.string.track_kick_out), currentRoomId, seat.getProtocolUserModel().getUserID());
                seatOperator.operateSeat(perm.getSign(), roomInfo.getLiveNum(), seat.getIndex(), seat.getProtocolUserModel().getUserID(), new FragmentSeatInviteCallback(this, seat));
                break;
            case "chat_ait":
                openSendMsg(seat.getProtocolUserModel());
                break;
            default:
                break;
        }
    }

    @Override
    public void openGiftPanel(int roomId, int liveId, ProtocolUserModel to, String category) {
        // Ignored while hidden or without a ready view. The panel is created once per view, and
        // its callback resets the combo layer margin; an already showing dialog is dismissed
        // before showWith reopens it with the new target and category.
        if (!isActive()) {
            return;
        }

        if (isViewAlive() && getContext() != null && viewReady) {
            if (giftPanel == null) {
                giftPanel = new GiftPanelFragment();
                giftPanel.setCallback(() -> resetGiftLayoutMargin());
            }
            if (giftPanel.getDialog() != null && giftPanel.getDialog().isShowing()) {
                giftPanel.dismiss();
            }
            // The combo layer margin is 307dp minus the chat list height. At density 3 that is
            // 921px minus a 600px list, giving 321px; a list taller than 921px gives a negative
            // margin.
            setGiftLayoutMargin(DensityUtils.dpToPx(307.0F) - msgList.getHeight());
            giftPanel.showWith(getChildFragmentManager(), roomId, liveId, to, category, roomType, roomInfo.isFirstCharge());
        }
    }

    @Override
    public void onRoomInfoRefreshed() {
        // The flag is set before the readiness check, so a refresh that cannot run now is replayed
        // by onViewCreated.
        this.roomInfoRefreshed = true;
        if (isViewAlive() && getContext() != null && roomInfo != null && userRole != null && viewReady) {
            refreshRoomInfo();
        }
    }

    @Override
    public void onRoomEntered(int roomId, String trackId) {
        // Copies the shared room model into fields; almost every other callback reads them, so
        // this must come first. The live number is also written to RoomEntryHelper.entrySource as
        // a string, and views are built now only if the layout is already bound.
        voiceRoomModel = VoiceRoomModelSingle.IT.get();
        roomUserState = voiceRoomModel.getRoomUserState();
        roomInfo = voiceRoomModel.getRoomDetail();
        userRole = voiceRoomModel.getRoleInfo();
        currentUser = voiceRoomModel.getCurrentUser();
        anchorUser = voiceRoomModel.getHostUser();
        roomStatus = voiceRoomModel.getRoomInfo();
        currentLiveId = roomInfo.getLiveNum();
        currentRoomId = roomId;
        this.trackId = trackId;
        roomInitialized = true;
        RoomEntryHelper.entrySource = String.valueOf(currentLiveId);
        if (isViewAlive() && getContext() != null && viewReady) {
            initRoomViews();
        }
    }

    @Override
    public void onActivityListLoaded(List<ItemListModel> list) {
        updateActivityList(list);
    }

    @Override
    public void onExamineAlertMessage(String title, int type, String content) {
        // Type 1 alerts only users currently on a seat, type 3 only the anchor; every other type
        // is dropped. Both open ExamineAlertContentActivity with the content as an extra.
        if (type == 1) {
            if (isUserOnSeat()) {
                Intent intent = new Intent(getContext(), ExamineAlertContentActivity.class);
                intent.putExtra("key_dialog_content", content);
                startActivity(intent);
            }
        } else if (type == 3) {
            if (StringUtils.equals(userRole.getRole(), "anchor")) {
                Intent intent = new Intent(getContext(), ExamineAlertContentActivity.class);
                intent.putExtra("key_dialog_content", content);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRechargeError(Throwable throwable) {
        // Business errors show the server message; any other error falls back to the generic gift
        // failure toast. The failure is tracked with the throwable's message first.
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_on_give_gift_failed), currentLiveId, throwable.getMessage());
        if (throwable instanceof BusinessException) {
            ToastUtils.showToastMessage(getContext(), throwable.getMessage());
        } else {
            ToastUtils.showCenterToast(getContext(), R.string.give_gift_failed);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        // Same toast mapping as onRechargeError, without tracking; non-business errors always use
        // the gift failure text.
        if (throwable instanceof BusinessException) {
            ToastUtils.showToastMessage(getContext(), throwable.getMessage());
        } else {
            ToastUtils.showCenterToast(getContext(), R.string.give_gift_failed);
        }
    }

    @Override
    public void userFirstRechargeCheck(LiveDetail giftRechargeModel) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Clearing RoomEntryHelper.entryEnabled makes later restoreRechargeState calls take
            // the invite-follow branch instead of starting this check again.
            RoomEntryHelper.entryEnabled = false;
            UserRechargeDialogFragment.show(getActivity(), giftRechargeModel.getEntries(), 1);
        }
    }

    @Override
    public void userFirstRechargeCheckError() {
        // When the first-recharge check fails, the follow invite is shown instead, the same
        // fallback restoreRechargeState uses.
        ToastUtils.showToastWarning(getContext(), getString(R.string.network_error));
        if (inviteFollowView != null) {
            inviteFollowView.showInvite(anchorUser, roomStatus, currentLiveId);
        }
    }

    @Override
    public void checkUserRechargeResult(LiveTagList liveTagList) {
        if (liveTagList != null && getActivity() != null) {
            UserRechargeSuccessDialogFragment.showDialog(getActivity(), liveTagList);
        }
    }

    @Override
    public void onLuckyBagOpened(ProtocolOpenLuckyBagModel model, int num, GiftVideoEntity giftVideo) {
        // The row uses local false, so it is dropped while the screen is off. The bag video plays
        // on giftLayer, num is deducted from the cached balance, and the broadcast open_lucky_bag
        // is ignored by receivers in onCustomMessage.
        addNoticeMsg(LiveSpanBuilder.openLuckyBagText(getContext(), model), false);
        playLuckyBag(giftVideo);
        GiftCache.getInstance().consume(num);
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://open_lucky_bag",
                    JsonUtils.toJson(model),
                    null);
        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://open_lucky_bag",
                    JsonUtils.toJson(model),
                    null);
        }
    }

    @Override
    public void onPackageGiftSent(int cost) {

        // Unlike onGiftsSent, this plays and broadcasts nothing; it only tracks, deducts the cost
        // from the cache and refreshes the panel balance.
        if (!isAdded()) {
            return;
        }
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_on_give_gift), currentLiveId, "");

        GiftCache.getInstance().consume(cost);

        if (giftPanel != null) {
            giftPanel.onBalanceUpdated();
        }
    }

    @Override
    public void onAudienceEnter(RoomModels.UserInfo userInfo) {
        // The entry notice is built from name and avatar only; before the layout is bound the
        // arrival is not shown.
        if (enterRoomLayout != null) {
            RoomMessageModel.RoomTextMessage item = new RoomMessageModel.RoomTextMessage();
            item.nickname = userInfo.userName;
            item.avatar = userInfo.userAvatar;
            enterRoomLayout.enqueue(item);
        }
    }

    public void disableMsgForSeat(SeatModel seat) {
        disableMsg(seat);
    }

    public void enableMsgForSeat(SeatModel seat) {
        enableMsg(seat);
    }

    public void kickOutForSeat(SeatModel seat) {
        kickOut(seat);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing viewReady makes callbacks during the gap until the next onViewCreated store
        // pending values. The gift panel is dismissed and dropped so the next openGiftPanel builds
        // one for the new view.
        viewReady = false;
        if (giftPanel != null) {
            if (giftPanel.getDialog() != null && giftPanel.getDialog().isShowing()) {
                giftPanel.dismiss();
            }
            giftPanel = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing lastComboGift makes the next single send after reattachment start a new combo;
        // the combo layer is released and dialog references are dropped.
        lastComboGift = null;
        if (giftLeftCombLayer != null) {
            giftLeftCombLayer.release();
        }
        giftPanel = null;
        sendMsgFragment = null;
        bottomMoreFragment = null;
        if (inviteFollowView != null) {
            inviteFollowView.hide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In host mode, coming back after showRechargeDialog refreshes the gift panel balance
        // once; the flag is cleared so later resumes skip it. The bottom bar refreshes on every
        // resume.
        if (UserSession.AppConfig.isHostMode() && needRechargeTrack) {
            needRechargeTrack = false;
            if (giftPanel != null) {
                giftPanel.refreshBalance();
            }
        }
        resumed = true;
        if (bottomBar != null) {
            bottomBar.refreshState();
        }
    }

    private void openAuthPage(View v) {
        UserSession.AppConfig.startCertificate(requireContext());
    }

    private boolean isUserOnSeat() {
        // On a seat means the seat state has a seat for the current user's ID.
        return voiceRoomModel.getSeatState().findSeatByUserId(currentUser.getUserID()) != null;
    }

    private boolean isCurrentUser(ProtocolUserModel user) {
        return StringUtils.equals(user.getUserID(), currentUser.getUserID());
    }

    private void openSendMsg(@Nullable ProtocolUserModel ait) {
        // Gate order: hidden page returns silently, a closed public screen shows a toast, and
        // mentioning oneself is ignored. A mentioned user is added to MentionWatcher before the
        // input opens, and sendRoomText reads the mentioned list back from it.
        if (!isActive()) {
            return;
        }

        if (!roomUserState.isScreenEnabled()) {
            ToastUtils.showToast(getContext(), R.string.live_screen_enable);
            return;
        }

        if (ait != null && StringUtils.equals(ait.getUserID(), currentUser.getUserID())) {
            return;
        }

        if (ait != null) {
            MentionWatcher.getInstance().addUser(ait);
        }

        // Each call builds a new SendMsgFragment anchored to vBottom and raises the combo layer to
        // 64dp; dismissal runs hideSendMsg, which drops the reference and restores 42dp.
        sendMsgFragment = new SendMsgFragment();
        if (bottomView == null) {
            bottomView = rootView.findViewById(R.id.vBottom);
        }
        sendMsgFragment.setPanelContainer(bottomView);
        sendMsgFragment.setDismissListener(this::hideSendMsg);
        sendMsgFragment.show(getChildFragmentManager(), sendMsgFragment.getClass().getSimpleName());
        setGiftLayoutMargin(DensityUtils.dpToPx(64.0F));
    }

    /**
     * The text argument is not used; the input opens with no mention.
     */
    private void onLiveChatClick(String text) {
        openSendMsg(null);
    }

    private void disableMsg(SeatModel seat) {
        // The payload is only the target user ID; receivers compare it with their own ID in
        // onCustomMessage.
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://disable_msg",
                    seat.getProtocolUserModel().getUserID(),
                    null);

        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://disable_msg",
                    seat.getProtocolUserModel().getUserID(),
                    null);
        }
    }

    private void enableMsg(SeatModel seat) {
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://enable_msg",
                    seat.getProtocolUserModel().getUserID(),
                    null);
        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://enable_msg",
                    seat.getProtocolUserModel().getUserID(),
                    null);
        }
    }

    private void kickOut(SeatModel seat) {

        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://kick_out",
                    seat.getProtocolUserModel().getUserID(),
                    null);
        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://kick_out",
                    seat.getProtocolUserModel().getUserID(),
                    null);
        }

        LiveMirror.getInstance().post("kickOut", seat);
    }

    private void refreshUnreadHint() {
        if (!isViewAlive()) {
            return;
        }
        // Pending mention rows take precedence over the unread count: while any exist, the hint
        // shows the mention text without an icon.
        if (CollectionUtils.isNotEmpty(VoiceRoomModelSingle.IT.get().getChatMessageBuilder().getPendingMessages())) {
            scrollToBottomView.setText(getString(R.string.seat_chat_by_ait));
            // Compound drawable padding doubles as a state marker: 0 means the icon-less mention
            // style is set, 4dp means the unread style with its icon, so drawables are only
            // replaced when the style changes.
            if (scrollToBottomView.getCompoundDrawablePadding() != 0) {
                scrollToBottomView.setCompoundDrawablePadding(0);
                scrollToBottomView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            ImageUtils2.show(scrollToBottomView);
        } else {
            // Hidden when the user is at the bottom or nothing is unread, even if unreadCount is
            // still positive.
            if (atBottom || unreadCount <= 0) {
                ImageUtils2.hide(scrollToBottomView);
            } else {
                if (scrollToBottomView.getCompoundDrawablePadding() == 0) {
                    scrollToBottomView.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4.0F));
                    scrollToBottomView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(getContext(), R.drawable.ic_scroll_to_bottom), null, null, null);
                }
                ImageUtils2.show(scrollToBottomView);
                // Counts above 99 are capped: 7 shows as 7, 150 shows as 99+.
                String text = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
                scrollToBottomView.setText(getString(R.string.unread_msgs, text));
            }
        }
    }

    /**
     * Removes pending messages that have just scrolled into view, comparing the new range
     * first..last with the stored one. Scrolling down from 10..20 to 15..25 gives distStart -5, so
     * rows at positions 21..25 are removed; scrolling up from 15..25 to 10..20 removes positions
     * 10..14. An unchanged range removes nothing.
     */
    private void removeStaleMsgs(int first, int last) {
        List<MultiModel> list = getMsgList();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        List<MultiModel> ret = new ArrayList<>();
        int distStart = firstVisiblePosition - first;
        int distEnd = lastVisiblePosition - last;
        if (distStart == 0 && distEnd == 0) {
            return;
        } else {
            for (MultiModel multiModel : list) {
                // Every pending item's data must be a TextMsgModel; any other type makes this cast
                // throw.
                TextMsgModel msg = (TextMsgModel) multiModel.getData();
                if (distStart < 0 || distEnd < 0) {
                    if (msg.getPosition() <= lastVisiblePosition || msg.getPosition() > last) {
                        continue;
                    }
                    ret.add(multiModel);
                } else {
                    if (msg.getPosition() >= firstVisiblePosition || msg.getPosition() < first) {
                        continue;
                    }
                    ret.add(multiModel);
                }
            }
            if (CollectionUtils.isNotEmpty(ret)) {
                // removeAll works on the list returned by getMsgList, so the removal reaches the
                // builder's pending list whenever that list is the builder's own.
                list.removeAll(ret);
            } else {
                return;
            }
        }

    }

    private List<MultiModel> getMsgList() {
        return voiceRoomModel.getChatMessageBuilder().getPendingMessages();
    }

    private void clearMsgCache() {
        // Called after the user jumps to the first pending message, so the mention hint disappears
        // on the next refreshUnreadHint.
        voiceRoomModel.getChatMessageBuilder().markPendingPlayed();
    }

    private void showBanners(List<BannerItemModel> result) {
        // A null or empty list hides the banner. The treasure box show event is tracked at most
        // once per call, on the first item whose link contains /live/treasureBox.
        if (!CollectionUtils.isEmpty(result)) {
            lotteryBanner.setVisibility(View.VISIBLE);
            lotteryBanner.setBannerItems(result);
            lotteryBanner.setOnBannerClickListener((data, view, pos) -> onBannerClick(data, view, pos));
            for (BannerItemModel item : result) {
                if (StringUtils.isNotEmpty(item.getLinkUrl()) && item.getLinkUrl().contains("/live/treasureBox")) {
                    TrackReporter.trackElementClick(getString(R.string.track_element_show_treasure_box), getString(R.string.track_live_page), "");
                    break;
                }
            }
        } else {
            lotteryBanner.setVisibility(View.GONE);
        }
    }

    private void addNoticeMsg(SpannableStringBuilder text, boolean local) {
        // local true forces the row in even while the public screen is off; otherwise the notice
        // is dropped. The row is stored in the shared builder as well as the adapter so later
        // reloads keep it, and msgAdapter must already exist.
        if (!local && !roomUserState.isScreenEnabled()) {
            return;
        }
        SpannableMsgModel msg = new SpannableMsgModel();
        msg.setText(text);
        MultiModel multiModel = new MultiModel();
        multiModel.setMultiType(1);
        multiModel.setData(msg);
        addMsgItem(multiModel);
        msgAdapter.addItem(multiModel);
        msgList.smoothScrollToPosition(msgAdapter.getDataCount());
        scrollToLatest();
    }

    private void scrollToLatest() {
        // At the bottom the list follows the new row; otherwise the row counts as unread and the
        // hint is refreshed.
        if (atBottom) {
            msgList.smoothScrollToPosition(msgAdapter.getDataCount());
        } else {
            unreadCount++;
            refreshUnreadHint();
        }
    }

    private void addImageMsg(ProtocolUserModel userInfo, String path) {
        // Image rows (multiType 5) are sized from the file path through ViewUtils.getImageSize;
        // its raw Pair is cast to Integer for width and height.
        ImageMsgModel msg = new ImageMsgModel();
        msg.setUserInfo(userInfo);
        msg.setOriginPath(path);
        Pair size = ViewUtils.getImageSize(path);
        msg.setWidth((Integer) size.first);
        msg.setHeight((Integer) size.second);

        MultiModel multiModel = new MultiModel();
        multiModel.setMultiType(5);
        multiModel.setData(msg);
        addMsgItem(multiModel);
        msgAdapter.addItem(multiModel);
        msgList.smoothScrollToPosition(msgAdapter.getDataCount());
    }

    private void addTextMsg(TextMsgModel comment, String userID, String msg, String gifUrl) {
        // buildEmojiMessage decides the row type, and a null result drops the message. The row's
        // data is then replaced by the full comment, and the mention list is cleared once the row
        // is added.
        MultiModel multiModel = ChatMessageBuilder.buildEmojiMessage(userID, msg, gifUrl);
        if (multiModel == null) {
            return;
        }
        multiModel.setData(comment);
        addMsgItem(multiModel);
        msgAdapter.addItem(multiModel);
        msgList.smoothScrollToPosition(msgAdapter.getDataCount());
        MentionWatcher.getInstance().reset();
    }

    private void addGiftMsg(ProtocolGiveGiftModel gift) {
        // Gift rows (multiType 6) are skipped while the screen is off and always for roomType 3.
        if (!roomUserState.isScreenEnabled()) {
            return;
        }
        if (roomType == 3) {
            return;
        }
        GiftMsgModel msg = new GiftMsgModel();
        msg.setGift(gift);
        MultiModel multiModel = new MultiModel();
        multiModel.setMultiType(6);
        multiModel.setData(msg);
        addMsgItem(multiModel);
        msgAdapter.addItem(multiModel);
        msgList.smoothScrollToPosition(msgAdapter.getDataCount());
        scrollToLatest();
    }

    private void addGiftToGiftLayer(ProtocolGiveGiftModel gift) {
        // Only roomType 3 binds the combo layer, so for other types this does nothing.
        if (giftLeftCombLayer != null && gift != null && isViewAlive()) {
            giftLeftCombLayer.showCombo(gift);
        }
    }

    private void addMsgItem(MultiModel multiModel) {
        voiceRoomModel.getChatMessageBuilder().addMessage(multiModel);
    }

    private void showTreasureBoxTip(ProtocolTreasureBoxModel tip) {
        if (!isActive()) {
            return;
        }
        addNoticeMsg(LiveSpanBuilder.treasureBoxText(getContext(), tip), false);
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg("albevo://treasure_box", JsonUtils.toJson(tip), null);
        } else {
            roomMsgSender.sendRoomCustomMsg("albevo://treasure_box", JsonUtils.toJson(tip), null);
        }
    }

    private void changeRoomMode(String mode) {
        // A root user's bar is never switched by admin add or remove messages. Otherwise the
        // anchor menu and any open more dialog are closed so they cannot offer actions of the old
        // mode.
        if (StringUtils.equals(userRole.getRole(), "root")) {
            return;
        }
        dismissAnchorMenu();
        bottomBar.setMode(mode);
        if (bottomMoreFragment != null && bottomMoreFragment.getDialog() != null && bottomMoreFragment.getDialog().isShowing()) {
            bottomMoreFragment.dismiss();
        }
    }

    private void onMoreDialogDismiss(DialogMVPFragment dialog) {
        bottomMoreFragment = null;
    }

    private void modifyRoomName(String message) {
        if (!isActive()) {
            return;
        }
        // Ignored while hidden; the request carries roomInfo's live number, not currentRoomId.
        findPresenter(GiftRoomPresenter.class).updateTitle(roomInfo.getLiveNum(), message);
    }

    private void reportRoom(Integer roomId) {
        if (!isActive()) {
            return;
        }
        findPresenter(GiftRoomPresenter.class).reportRoom(getContext(), roomId);
    }

    private void sendFirstRechargeAction(String userId) {
        // The user ID argument is not used; the presenter check runs for the current session.
        findPresenter(GiftRoomPresenter.class).checkUserFirstRecharge();
    }

    private void updateForbidGiftEffect(Boolean forbid) {
        if (!isActive()) {
            return;
        }
        // Stored only while the page is active; playGiftEffects and the more and anchor setting
        // dialogs read it.
        this.forbidGiftEffect = forbid;
    }

    private void trackFirstMsg(String msgType) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // trackRoomEvent adds the room identifiers, so only the message type goes in here.
        trackRoomEvent("firstRecMsgTrack", json);
    }

    private void trackRoomEvent(String event, JSONObject params) {
        // Common fields sent with every room debug event: uid, room number, live number, roomType
        // and contentType; the caller's own params go separately.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", UserSession.AppConfig.getUid());
            json.put("roomNum", currentRoomId);
            json.put("liveNum", currentLiveId);
            json.put("roomType", roomType);
            json.put("contentType", contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackReporter.trackLiveDebug("LiveFunctionContentFragment", json, event, params);
    }

    private void onEnableMsg(String userId) {
        if (!isActive()) {
            return;
        }
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_enable_msg), roomInfo.getLiveNum(), userId);

        // Broadcasts the re-enable for the given user; receivers re-enable only when the ID is
        // theirs.
        if (trtcMsgSender != null) {
            trtcMsgSender.sendRoomCustomMsg(
                    "albevo://enable_msg",
                    userId,
                    null);
        } else {
            roomMsgSender.sendRoomCustomMsg(
                    "albevo://enable_msg",
                    userId,
                    null);
        }

        // When the target is the current user, a local notice is added and sending is re-enabled
        // at once rather than waiting for the broadcast.
        if (StringUtils.equals(userId, currentUser.getUserID())) {
            addNoticeMsg(LiveSpanBuilder.highlightText(getString(R.string.enable_msg)), false);
            userRole.setMsgEnabled(true);
        }
    }

    private void onNeedAuth(Pair<String, String> pair) {
        if (!isActive()) {
            return;
        }
        String from = pair.first;
        String to = pair.second;
        if (StringUtils.equals(currentUser.getUserID(), to)) {
            UserSession.AppConfig.startCertificate(requireContext());
        } else {
            if (trtcMsgSender != null) {
                trtcMsgSender.sendRoomCustomMsg("albevo://need_auth", to, null);
            } else {
                roomMsgSender.sendRoomCustomMsg("albevo://need_auth", to, null);
            }
            ToastUtils.showCenterToast(getContext(), R.string.wait_auth);
        }
    }

    private void onFollowed(boolean success) {
        if (!isActive()) {
            return;
        }

        // The anchor's follow state is updated even on failure, when it becomes false.
        if (anchorUser != null) {
            anchorUser.setFollowed(success);
        }

        if (success) {
            addNoticeMsg(LiveSpanBuilder.colorFollowed(getString(R.string.followed_anchor, currentUser.getUserName())), false);
            if (trtcMsgSender != null) {
                trtcMsgSender.sendRoomCustomMsg("albevo://followed_anchor", currentUser.getUserName(), null);
            } else {
                roomMsgSender.sendRoomCustomMsg("albevo://followed_anchor", currentUser.getUserName(), null);
            }

            if (inviteFollowView != null) {
                // The invite view hides 500ms after a successful follow, leaving the follow notice
                // visible briefly.
                inviteFollowView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inviteFollowView.hide();
                    }
                }, 500L);
            }
        }
    }

    private void onBannerClick(Object item, View view, int pos) {
        // The clicked item is cast to BannerItemModel, matching the list given to setBannerItems
        // in showBanners; treasure box links are tracked as clicks after navigation.
        BannerItemModel ac = (BannerItemModel) item;
        RouteNavigator.navigate(getContext(), ac.getLinkUrl());
        if (StringUtils.isNotEmpty(ac.getLinkUrl()) && ac.getLinkUrl().contains("/live/treasureBox")) {
            TrackReporter.trackElementClick(getString(R.string.track_element_click_treasure_box), getString(R.string.track_live_page), "");
        }
    }

    private void onImageMsgSend(ArrayList<String> imageList) {
        if (!isActive()) {
            return;
        }
        // Each path is sent as its own image message, in list order.
        for (Object item : imageList) {
            sendImageMsg(currentUser, String.valueOf(item));
        }
    }

    private void onTextSendResult(TextMsgModel comment, ProtocolUserModel userInfo, String msg, String gifUrl, MsgIdHolder liveMsg, int code, String errMsg) {
        // Success adds the row only while the view is alive; failure shows a toast on the
        // application context, which works even after the view is gone.
        if (code == 0 && isViewAlive()) {
            TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), currentRoomId, "");
            addTextMsg(comment, userInfo.getUserID(), msg, gifUrl);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("msg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code != 0) {
            ToastUtils.showToast(AppContext.getContext(), R.string.msg_send_failed);
            trackRoomEvent("sendRoomTextMsgError", ret);
        }

        // The ID is set on the holder only after sendRoomTextMsg returns, so a callback that runs
        // before that sees an empty ID and skips the per-message result tracking.
        String id = liveMsg.getId();
        if (StringUtils.isNotEmpty(id)) {
            TrackReporter.trackLiveMsgResultRoom(currentLiveId, currentRoomId, id, msg, ret.toString());
        }

        if (code == 0) {
            trackMessageSend(id, JsonUtils.toJson(comment), true, true, "");
        } else {
            trackMessageSend(id, JsonUtils.toJson(comment), true, false, code + ":" + errMsg);
        }
    }

    private void onRoomTextSendResult(TextMsgModel comment, ProtocolUserModel userInfo, String msg, String gifUrl, MsgIdHolder liveMsg, int code, String errMsg) {
        // Same flow as onTextSendResult for the room manager sender; the result JSON also carries
        // msgType Text, and failures are tracked under sendRoomMessage instead of
        // sendRoomTextMsgError.
        if (code == 0 && isViewAlive()) {
            TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), currentRoomId, "");
            addTextMsg(comment, userInfo.getUserID(), msg, gifUrl);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("msgType", "Text");
            ret.put("code", code);
            ret.put("msg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code != 0) {
            ToastUtils.showToast(AppContext.getContext(), R.string.msg_send_failed);
            trackRoomEvent("sendRoomMessage", ret);
        }

        String serverMsgId = liveMsg.getId();
        if (StringUtils.isNotEmpty(serverMsgId)) {
            TrackReporter.trackLiveMsgResultRoom(currentLiveId, currentRoomId, serverMsgId, msg, ret.toString());
        }
        if (code == 0) {
            trackMessageSend(serverMsgId, JsonUtils.toJson(comment), true, true, "");
        } else {
            trackMessageSend(serverMsgId, JsonUtils.toJson(comment), true, false, code + ":" + errMsg);
        }
    }

    private void hideSendMsg() {
        // Restores the combo layer margin raised to 64dp by openSendMsg and drops the dialog
        // reference.
        setGiftLayoutMargin(DensityUtils.dpToPx(42.0F));
        sendMsgFragment = null;
    }


    private void updateActivityList(List<ItemListModel> items) {
        // A null or empty list leaves the current items in place. Each item is wrapped in a
        // MultiModel without setting a type, so the adapter receives the default type.
        if (CollectionUtils.isNotEmpty(items)) {
            List<MultiModel> models = new ArrayList<>();
            for (ItemListModel item : items) {
                MultiModel m = new MultiModel();
                m.setData(item);
                models.add(m);
            }
            activityContentAdapter.setItems(models);
        }
    }

    private void sendTextMsg(String text) {
        sendRoomText(currentUser, text);
    }

    private void sendRoomText(ProtocolUserModel userInfo, String text) {
        // Sending needs both certification and a bound mobile; failing either opens certification
        // instead. A certified user whose messages are disabled gets a toast and nothing is sent.
        if (!isActive()) {
            return;
        }

        if (userRole.isCertified() && userRole.isMobileBound()) {
            if (!userRole.isMsgEnabled()) {
                ToastUtils.showCenterToast(getContext(), R.string.msg_disable_tips);
                return;
            }
            TextMsgModel comment = new TextMsgModel();
            // When splitAtMention returns at least two parts, the first is the text and the second
            // the gif URL; otherwise the whole text is the message and the gif URL stays empty.
            String[] result = ChatMessageBuilder.splitAtMention(text);
            String msg = text;
            String gifUrl = "";
            if (result != null && result.length >= 2) {
                msg = result[0];
                gifUrl = result[1];
            }
            comment.setMsg(msg);
            comment.setGifUrl(gifUrl);
            comment.setProtocolUserModel(userInfo);
            comment.setAitUserModels(MentionWatcher.getInstance().getMentionedUsers());
            if (trtcMsgSender != null) {
                String finalMsg = msg;
                String finalGifUrl = gifUrl;
                // The holder is created before sending and captured by the callback, so the ID
                // assigned after the send returns is visible to the callback when it runs later.
                MsgIdHolder msg1 = new MsgIdHolder();
                String id = trtcMsgSender.sendRoomTextMsg(
                        JsonUtils.toJson(comment),
                        (code, errMsg) -> onTextSendResult(comment, userInfo, finalMsg, finalGifUrl, msg1, code, errMsg));
                if (StringUtils.isNotEmpty(id)) {
                    msg1.setId(id);
                    TrackReporter.trackLiveMsgSendRoom(currentLiveId, currentRoomId, id, msg, JsonUtils.toJson(comment));
                    trackMessageSend(id, JsonUtils.toJson(comment), false, true, "");
                }

            } else {
                String finalMsg = msg;
                String finalGifUrl = gifUrl;
                MsgIdHolder msg1 = new MsgIdHolder();
                String id = roomMsgSender.sendRoomTextMsg(
                        JsonUtils.toJson(comment),
                        (code, errMsg) -> onRoomTextSendResult(comment, userInfo, finalMsg, finalGifUrl, msg1, code, errMsg));
                if (StringUtils.isNotEmpty(id)) {
                    msg1.setId(id);
                    TrackReporter.trackLiveMsgSendRoom(currentLiveId, currentRoomId, id, msg, JsonUtils.toJson(comment));
                    trackMessageSend(id, JsonUtils.toJson(comment), false, true, "");
                }
            }

        } else {
            UserSession.AppConfig.startCertificate(requireContext());
        }
    }

    private void sendImageMsg(ProtocolUserModel userInfo, String path) {
        if (!isActive()) {
            return;
        }

        // Same certification and mute gates as sendRoomText. The user model goes along as JSON,
        // and the send callbacks only track success.
        if (userRole.isCertified() && userRole.isMobileBound()) {
            if (!userRole.isMsgEnabled()) {
                ToastUtils.showCenterToast(getContext(), R.string.msg_disable_tips);
                return;
            }
            if (trtcMsgSender != null) {
                trtcMsgSender.sendRoomImageMsg(path, JsonUtils.toJson(userInfo), new VoiceRoomCallbacks.MessageSendCallback() {
                    @Override
                    public void onCallback(int code, String msg, V2TIMMessage v2TIMMessage) {
                        if (code == 0 && isViewAlive()) {
                            TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), currentRoomId, "");
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            } else {
                roomMsgSender.sendRoomImageMsg(path, JsonUtils.toJson(userInfo), new LiveRoomCallbacks.MessageSendCallback() {
                    @Override
                    public void onCallback(int code, String msg, V2TIMMessage v2TIMMessage) {
                        if (code == 0 && isViewAlive()) {
                            TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room), getString(R.string.track_chat_send), currentRoomId, "");
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
            // The image row is added locally right after the send call, whatever the later send
            // result.
            addImageMsg(userInfo, path);
        } else {
            UserSession.AppConfig.startCertificate(requireContext());
        }
    }

    private void sendEmojiMsg(String gifUrl) {
        // Emoji sends go through the text path, so splitAtMention decides the text and gif URL
        // parts.
        sendRoomText(currentUser, gifUrl);
    }

    private void setPublicScreen(boolean open) {
        // The adapter is reloaded from the builder's full message list, not the pending list.
        // Closing also dismisses the input and emoji panel so nothing more can be typed.
        msgAdapter.clearItems();
        msgAdapter.setItems(voiceRoomModel.getChatMessageBuilder().getMessages());
        bottomBar.setScreenEnable(open);
        if (!open) {
            if (sendMsgFragment != null && sendMsgFragment.isAdded()) {
                sendMsgFragment.dismissAllowingStateLoss();
            }
            bottomBar.hideEmojiPanel();
        }
    }

    private void onGiveGift(String action) {
        // Gifts are always sent as the current user.
        giveGift(action, currentUser.getUserID(), currentUser.getUserName(), currentUser.getAvatar());
    }

    private void giveGift(String action, String fromID, String fromName, String fromAvatar) {
        // Ignored while hidden or when the gift panel has no view. On the activity tab the panel
        // is just closed and nothing is sent.
        if (!isActive()) {
            return;
        }
        if (giftPanel != null && giftPanel.isViewAlive()) {
            if (giftPanel.isActivityTab()) {
                giftPanel.dismiss();
                return;
            }
            boolean blessTab = giftPanel.isBlessTab();
            String tab = giftPanel.getCurrentTab();
            List<ProtocolUserModel> list;
            // In roomType 3 an empty selection falls back to the anchor as the only recipient.
            if (roomType == 3 && CollectionUtils.isEmpty(giftPanel.getSelectedUsers())) {
                list = Collections.singletonList(anchorUser);
            } else {
                list = giftPanel.getSelectedUsers();
            }
            // The bless tab can proceed without any recipient; every other tab needs at least one.
            if (CollectionUtils.isEmpty(list) && !blessTab) {
                ToastUtils.showCenterToast(getContext(), R.string.no_target_custom);
                TrackReporter.trackElementWithCode(trackId, getString(R.string.track_on_give_gift_failed), currentLiveId, getString(R.string.no_target_custom));
                return;
            }
            // giveGiftAll sends every cached package after confirmation; an empty cache shows a
            // toast, and the confirm message names the first recipient or an empty name.
            if (StringUtils.equals(action, "giveGiftAll")) {
                List<LiveGiftPackage> giftList = GiftCache.getInstance().getGiftList();
                if (CollectionUtils.isEmpty(giftList)) {
                    ToastUtils.showCenterToast(getContext(), R.string.no_gift_package);
                    return;
                }
                String name = CollectionUtils.isEmpty(list) ? "" : list.get(0).getUserName();
                new LiveTipDialog.Builder(getContext())
                        .setMessage(getString(R.string.give_gift_all_tip, name))
                        .setShowClose(false)
                        .setConfirmButtonWithBackground(R.string.live_music_remove_ok, R.drawable.notice_blue_confirm,
                                v -> giveGiftToAll(giftList, list, tab, fromID, fromName, fromAvatar, v))
                        .setCancelButton(R.string.live_music_remove_cancel,
                                v -> {
                                })
                        .build();
            } else {
                sendGift(giftPanel.getSelectedGiftInfo(), list, tab, fromID, fromName, fromAvatar);
            }
        }
    }

    private void giveGiftToAll(List<LiveGiftPackage> gifts, List<ProtocolUserModel> users, String tab, String fromID, String fromName, String fromAvatar, View v) {
        // Iterates a copy of the cached list, so the loop is not disturbed if the cache's list
        // changes while sends run. Each package is sent with its whole held count; the clicked
        // view is not used.
        List<LiveGiftPackage> list = new ArrayList<>(gifts);
        for (LiveGiftPackage giftPackage : list) {
            sendGift(new Pair<>(giftPackage.getGiftNum(), giftPackage), users, tab, fromID, fromName, fromAvatar);
        }
    }

    private void sendGift(Pair<Integer, LiveGiftPackage> selectedGift, List<ProtocolUserModel> users, String tab, String fromID, String fromName, String fromAvatar) {
        // Rejects a missing pair, a count of zero or less, or a missing package.
        if (selectedGift == null || selectedGift.first <= 0 || selectedGift.second == null) {
            ToastUtils.showCenterToast(getContext(), R.string.choose_gift);
            TrackReporter.trackElementWithCode(trackId, getString(R.string.track_on_give_gift_failed), currentLiveId, getString(R.string.choose_gift));
            return;
        }
        LiveGiftPackage giftPackage = selectedGift.second;
        int giftNum = selectedGift.first;
        String type = giftPackage.getType();
        int price = StringUtils.parseIntOrZero(giftPackage.getPrice());
        int power = giftPackage.getGiftNum();
        long balance = GiftCache.getInstance().getDiamondBalance();
        boolean enough = false;
        int resId = R.string.poor_guy;
        // Package gifts compare the held count with recipients times count: holding 5 with giftNum
        // 2 for 3 users needs 6, so it fails. Paid gifts compare the diamond balance with price
        // times count times recipients: price 10, giftNum 2, 3 users needs 60. A recipient count
        // of 0 counts as 1.
        if (StringUtils.equals(type, "package")) {
            enough = power >= Math.max(1, CollectionUtils.size(users)) * giftNum;
            resId = R.string.poor_guy_package;
        } else {
            enough = balance >= price * giftNum
                    * Math.max(1, CollectionUtils.size(users));
            // Only a shortage of diamonds opens the recharge dialog; a package shortage just shows
            // its toast.
            if (!enough) {
                showRechargeDialog(null);
            }
        }
        if (!enough) {
            TrackReporter.trackElementWithCode(trackId, getString(R.string.track_on_give_gift_failed), currentLiveId, getString(resId));
            ToastUtils.showCenterToast(getContext(), resId);
            return;
        }

        // The gift resource is loaded before sending. The request then depends on the tab: bless
        // opens a lucky bag, tarot sends a package gift, and any other tab sends a normal gift
        // from a user built from the passed sender fields.
        GiftGuarantee guarantee = new GiftGuarantee(getContext());
        guarantee.loadGift(giftPackage, new GiftGuarantee.LoadCallback() {
            @Override
            public void onError() {
                ToastUtils.showCenterToast(getContext(), R.string.gift_res_failed);
                TrackReporter.trackElementWithCode(trackId, getString(R.string.track_on_give_gift_failed), currentLiveId, getString(R.string.gift_res_failed));
            }

            @Override
            public void onSuccess(GiftVideoEntity giftVideo) {
                // The load finishes later, so the view and presenter are checked again before
                // anything is sent.
                if (!isViewAlive() || findPresenter(GiftRoomPresenter.class) == null) {
                    return;
                }
                if (StringUtils.equals(tab, "bless")) {
                    findPresenter(GiftRoomPresenter.class).openLuckyBag(giftPackage, giftNum, currentLiveId, giftVideo);
                    if (giftPanel != null) {
                        giftPanel.dismiss();
                    }

                } else if (StringUtils.equals(tab, "tarot")) {
                    findPresenter(GiftRoomPresenter.class).sendPackageGift(currentLiveId, giftVideo, users, giftNum, giftPackage, giftSource);
                    if (giftPanel != null) {
                        giftPanel.dismiss();
                    }
                } else {
                    ProtocolUserModel fromPeer = new ProtocolUserModel();
                    fromPeer.setUserID(fromID);
                    fromPeer.setUserName(fromName);
                    fromPeer.setAvatar(fromAvatar);
                    findPresenter(GiftRoomPresenter.class).sendGift(currentLiveId, giftVideo, fromPeer, users, giftNum, giftPackage, giftSource);
                }
            }
        });
    }

    private void giveTarot(ProtocolGiveTarotModel tarot) {
        // A tarot with no entries is ignored. Each recipient without gifts or without a target is
        // skipped, and null gift items are skipped inside a recipient.
        if (tarot == null || CollectionUtils.size(tarot.getData()) == 0) {
            return;
        }

        List<ProtocolGiveGiftModel> giftModels = new ArrayList<>();
        List<SeatModel> modelList = new ArrayList<>();

        for (ProtocolTarotUserModel tarotUserModel : tarot.getData()) {
            if (CollectionUtils.isEmpty(tarotUserModel.getGift()) || tarotUserModel.getTo() == null) {
                continue;
            }
            List<ProtocolGiveGiftModel> models = new ArrayList<>();
            int total = 0;
            ProtocolGiveGiftModel model;
            for (ProtocolTarotModel item : tarotUserModel.getGift()) {
                if (item == null) {
                    continue;
                }
                model = new ProtocolGiveGiftModel();
                model.setFrom(tarot.getFrom());
                model.setTo(tarotUserModel.getTo());
                ProtocolGiftModel gift = new ProtocolGiftModel();
                gift.setDuration(item.getDuration());
                gift.setHeart(item.getHeart());
                gift.setThumbnail(item.getThumbnail());
                gift.setName(item.getName());
                model.setCount(item.getCount());
                // The effect URL goes to the alpha video field for mp4 and to the plain URL for
                // svga; any other URL is left unset.
                if (com.albevo.sdk.app.util.StringUtils.isMp4(item.getEffectImg())) {
                    gift.setAlphaVideoUrl(item.getEffectImg());
                } else if (com.albevo.sdk.app.util.StringUtils.isSvga(item.getEffectImg())) {
                    gift.setUrl(item.getEffectImg());
                }
                model.setGift(gift);
                giftModels.add(model);
                models.add(model);
                // Heart total per recipient is count times heart, with unparsable hearts counted
                // as 0: items with count 3 and heart "10" plus count 1 and an unparsable heart
                // give 30.
                total += (model.getCount() * StringUtils.parseInt(model.getGift().getHeart(), 0));
            }
            if (tarot.getFrom() != null && tarotUserModel.getTo() != null) {
                showTarotResult(tarot.getFrom().getUserName(), tarotUserModel.getTo().getUserName(), tarot.getTarotName(), tarot.getTarotCount(), models);
            }

            ProtocolUserModel anchor = tarotUserModel.getTo();
            ProtocolUserModel user = VoiceRoomModelSingle.IT.get().getCurrentUser();
            // The total is added to the current user's hearts when the current user is the
            // recipient, and to the user on the recipient's seat; the updated seats are posted
            // once as seatHeartUpdated.
            if (StringUtils.isNotEmpty(anchor.getUserID()) && StringUtils.equals(user.getUserID(), anchor.getUserID())) {
                user.appendHeart(total);
            }
            SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(anchor.getUserID());
            if (seat != null) {
                seat.getProtocolUserModel().appendHeart(total);
                modelList.add(seat);
            }
        }

        if (CollectionUtils.isNotEmpty(modelList)) {
            LiveMirror.getInstance().post("seatHeartUpdated", modelList);
        }

        if (CollectionUtils.isNotEmpty(giftModels)) {
            // All built gifts play together with the tarot's own effect URL, through the same
            // filter as other gift effects.
            playGiftEffects(giftModels, tarot.getTarotEffectImg());
        }
    }

    private void showTarotResult(String from, String to, String tarotName, int tarotCount, List<ProtocolGiveGiftModel> gifts) {
        // Ignored while hidden; the result row uses local false, so it is dropped while the screen
        // is off.
        if (!isActive()) {
            return;
        }
        addNoticeMsg(LiveSpanBuilder.giftListText(getContext(), from, to, tarotName, tarotCount, gifts), false);
    }

    private void showGiftCategory(String action) {
        openGiftPanel(roomInfo.getLiveNum(), currentRoomId, new ProtocolUserModel(), action);
    }

    private void showGiftPanel(ProtocolUserModel to) {
        openGiftPanel(roomInfo.getLiveNum(), currentRoomId, to, null);

    }

    private void playGifts(List<ProtocolGiveGiftModel> sendList, GiftVideoEntity giftVideo) {
        // Both helpers require giftLayer, which exists only after bindViews.
        giftLayer.showGifts(sendList, giftVideo);
    }

    private void playLuckyBag(GiftVideoEntity giftVideo) {
        giftLayer.showGiftItem(giftVideo);
    }

    private void showInviteFollow(String userId) {
        if (!isActive()) {
            // Ignored while hidden. The room's popup field is set to 0 before the presenter
            // reports that the invite was shown.
            return;
        }
        if (roomStatus != null) {
            roomStatus.setPopup(0);
        }
        findPresenter(GiftRoomPresenter.class).reportPopupShown(userId);
    }

    private void updateInviteFollow(String userId) {
        if (!isActive()) {
            return;
        }
        if (inviteFollowView != null) {
            inviteFollowView.showInvite(anchorUser, roomStatus, currentLiveId);
        }
    }

    private void playGiftEffects(List<ProtocolGiveGiftModel> giftModels, String giftEffectUrl) {
        // Nothing plays without a live view and gift layer. Gifts addressed to this user are
        // tracked even when their effect is filtered out.
        if (!isViewAlive() || giftLayer == null) {
            return;
        }
        List<ProtocolGiveGiftModel> models = new ArrayList<>();
        if (giftModels != null && !giftModels.isEmpty()) {
            for (ProtocolGiveGiftModel model : giftModels) {
                if (StringUtils.equals(model.getTo().getUserID(),
                        UserSession.AppConfig.getUid())) {
                    trackGiveGift(model.getFrom().getUserID(),
                            model.getTo().getUserID());
                }
                // When forbidGiftEffect is on, only gifts sent by the current user pass; when it
                // is off every gift passes.
                if (forbidGiftEffect && !(forbidGiftEffect && isCurrentUser(model.getFrom()))) {
                    continue;
                }
                models.add(model);
            }
            if (models.isEmpty()) {
                return;
            }
            // Each gift is added to the combo layer as its effect shows, not when the list
            // arrives.
            giftLayer.showGiftFromUrl(roomType, models, giftEffectUrl, new GiftLayer.GiftShownCallback() {
                @Override
                public void onShown(ProtocolGiveGiftModel giftModel) {
                    addGiftToGiftLayer(giftModel);
                }
            });
        }
    }

    private void onConversationsUpdated(Integer unread) {
        if (!isActive()) {
            return;
        }
        // The argument is not used; the count is read from ConversationHelper.
        bottomBar.setUnreadCount(ConversationHelper.INSTANCE.getUnreadCount());
    }

    private void onUnreadHintClick(View v) {
        // With pending mentions, jumps to the first one, marks all pending rows played and
        // refreshes the hint; otherwise scrolls to the end of the list.
        List<MultiModel> list = getMsgList();
        if (CollectionUtils.isNotEmpty(list)) {
            MultiModel multiModel = list.get(0);
            TextMsgModel msg = (TextMsgModel) multiModel.getData();
            SmoothScrollKtKt.smoothScrollTo(msgList, getContext(), msg.getPosition());
            clearMsgCache();
            refreshUnreadHint();
        } else {
            msgList.smoothScrollToPosition(msgAdapter.getDataCount());
        }
    }

    private void onRechargeResult(boolean success) {
        if (!isActive()) {
            return;
        }
        // The first successful recharge clears the first-charge flag, reloads the activity list
        // and checks the stored recharge result once, zeroing firstRechargeId so it is not checked
        // again. Banners reload after every success.
        if (success) {
            if (roomInfo != null && roomInfo.isFirstCharge()) {
                roomInfo.setFirstCharge(false);
                TrackReporter.trackElementClick(getString(R.string.track_room_page_title),
                        getString(R.string.track_first_recharge_success_title), String.valueOf(currentLiveId));
                TrackReporter.trackPageElement(getString(R.string.track_first_recharge_success_title),
                        getString(R.string.track_recharge_page_title));
                findPresenter(GiftRoomPresenter.class).loadActivityList(currentLiveId, roomType);
                if (RoomEntryHelper.firstRechargeId != 0) {
                    findPresenter(GiftRoomPresenter.class).checkRechargeResult(RoomEntryHelper.firstRechargeId);
                    RoomEntryHelper.firstRechargeId = 0;
                }
            }
            findPresenter(GiftRoomPresenter.class).loadBanners(currentLiveId);
        } else {
            ToastUtils.showToast(getContext(), R.string.recharge_failed);
        }
    }

    private void onRechargeDialogDismissed(String tag) {
        if (!isActive()) {
            return;
        }
        // Shows the gift panel view again when the recharge dialog closes, if the panel still has
        // a view.
        if (giftPanel != null && giftPanel.isViewAlive()) {
            ImageUtils2.show(giftPanel.getView());
        }
    }

    private void showRechargeDialog(String tag) {
        if (!isActive()) {
            return;
        }
        // In host mode the flag makes the next onResume refresh the gift panel balance.
        if (UserSession.AppConfig.isHostMode()) {
            needRechargeTrack = true;
        }
        RoomDetailModel roomInfo = this.roomInfo;
        // A local copy of roomInfo is checked, so the first-charge click is tracked only when room
        // details exist and are still first charge.
        if (roomInfo != null && roomInfo.isFirstCharge()) {
            TrackReporter.trackElementClick(getString(R.string.track_room_page_title),
                    getString(R.string.track_first_recharge_gift_title), String.valueOf(currentLiveId));
        }
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_recharge), currentLiveId, "");
        UserSession.AppConfig.openRechargeDialog(getChildFragmentManager(), "room");
    }

    private void onPassiveMatchMessage(PassiveUserMatchMessageModel matchMessageModel) {
        if (!isActive()) {
            return;
        }
        // The bottom bar refreshes only while the page is resumed.
        if (resumed) {
            bottomBar.refreshState();
        }
    }

    private void setGiftLayoutMargin(int bottom) {
        // The margin change is posted to the combo layer, so it applies after the current layout
        // pass; it is skipped when the layer is missing or the fragment is not added.
        if (getContext() == null && !isAdded()) {
            return;
        }
        if (giftLeftCombLayer != null && isAdded()) {
            giftLeftCombLayer.post(() -> applyGiftLayoutMargin(bottom));
        }
    }

    private void applyGiftLayoutMargin(int bottom) {
        // The margin is changed in place on the existing params. Switching visibility to GONE and
        // back makes the view lay out again with the new margin.
        giftLeftCombLayer.setVisibility(View.GONE);
        ((ConstraintLayout.LayoutParams) giftLeftCombLayer.getLayoutParams()).setMargins(0, 0, 0, bottom);
        giftLeftCombLayer.setVisibility(View.VISIBLE);
    }

    private void resetGiftLayoutMargin() {
        // 42dp is the resting margin, also restored by hideSendMsg.
        setGiftLayoutMargin(DensityUtils.dpToPx(42.0F));
    }


    /**
     * isSuccess marks a result report rather than the send itself, and result gives its outcome.
     * sendRoomText calls this with false at send time, and the send-result handlers call it with
     * true and the outcome; the failure reason appears only in failed results.
     */
    private void trackMessageSend(String msgId, String text, boolean isSuccess, boolean result, String fail) {
        JSONObject json = new JSONObject();
        try {
            json.put("本地ID", msgId);
            json.put("发送者", V2TIMManager.getInstance().getLoginUser());
            json.put("房间ID", currentRoomId);
            json.put("直播ID", currentLiveId);

            // The room type label is added only for roomType 1, 2 and 3; other types send no
            // label.
            if (roomType == 1) {
                json.put("房间类型", "语音");
            } else if (roomType == 3) {
                json.put("房间类型", "视频");
            } else if (roomType == 2) {
                json.put("房间类型", "K歌");
            }
            JSONObject content = new JSONObject();
            content.put("类型", "文字");
            content.put("文本", text);
            json.put("消息内容", content);
            if (isSuccess) {
                if (result) {
                    json.put("结果", "成功");
                } else {
                    json.put("结果", "失败");
                    json.put("失败原因", fail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = json.toString();
        if (isSuccess) {
            TrackReporter.trackKylClickWithChannel("消息功能", "直播间公屏发送结果", "", params);
        } else {
            TrackReporter.trackKylClickWithChannel("消息功能", "直播间公屏发送", "", params);
        }
    }

    private boolean isMsgListEmpty() {
        // Checks the adapter's items, not the builder, so it reflects what was just loaded into
        // the list.
        return CollectionUtils.isEmpty(msgAdapter.getItems());
    }

    private void showNoticeDialog(String trackId, RoomDetailModel roomInfo, RoomPermissionModel perm) {
        TrackReporter.trackElementWithCode(trackId, getString(R.string.track_notice), roomInfo.getLiveNum(), "");
        // Anchor, admin and root get an editable dialog whose result goes to updateNotice;
        // everyone else gets a read-only dialog. An open dialog of the same kind is dismissed
        // before being replaced.
        if (StringUtils.equals(perm.getRole(), "anchor")
                || StringUtils.equals(perm.getRole(), "admin")
                || StringUtils.equals(perm.getRole(), "root")) {
            if (anchorTipDialog != null && anchorTipDialog.isShowing()) {
                anchorTipDialog.dismiss();
            }
            anchorTipDialog = new NoticeEditDialog(getContext(), (notice) -> updateNotice(roomInfo, notice));
            anchorTipDialog.setInitialText(roomInfo.getNotice());
            anchorTipDialog.show();

        } else {
            if (normalTipDialog != null && normalTipDialog.isShowing()) {
                normalTipDialog.dismiss();
            }
            normalTipDialog = new NoticeEditDialog(getContext(), null, false);
            normalTipDialog.setInitialText(roomInfo.getNotice());
            normalTipDialog.show();
        }
    }

    private void updateNotice(RoomDetailModel room, String notice) {
        // An unchanged notice sends no request.
        if (StringUtils.equals(room.getNotice(), notice)) {
            return;
        }
        findPresenter(GiftRoomPresenter.class).updateNotice(room.getLiveNum(), notice);
    }

    private void onScreenStatusChanged(boolean open) {
        if (!isActive()) {
            return;
        }
        // Ignored while hidden. Only a request goes to the presenter here; the local screen change
        // is made by onPublicScreenSwitched.
        if (open) {
            TrackReporter.trackElementWithCode(trackId, getString(R.string.track_screen_on), roomInfo.getLiveNum(), "");
            findPresenter(GiftRoomPresenter.class).openPublicScreen(roomInfo.getLiveNum());
        } else {
            TrackReporter.trackElementWithCode(trackId, getString(R.string.track_screen_off), roomInfo.getLiveNum(), "");
            findPresenter(GiftRoomPresenter.class).closePublicScreen(roomInfo.getLiveNum());
        }
    }

    private void onTopBar(int action) {
        // Action 1 opens the notice dialog and action 3 opens sharing with the room's share info;
        // other actions do nothing.
        if (action == 1) {
            showNoticeDialog(trackId, roomInfo, userRole);
        } else if (action == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("url", voiceRoomModel.getShareInfo().getUrl());
            bundle.putString("title", voiceRoomModel.getShareInfo().getTitle());
            bundle.putString("cover", voiceRoomModel.getShareInfo().getImage());
            bundle.putString("desc", voiceRoomModel.getShareInfo().getDesc());
            UserSession.AppConfig.showShare(getChildFragmentManager(), bundle);
            TrackReporter.trackElementClick(getString(R.string.track_element_live_video_room_share), trackId, "");
        }
    }

    private void onShowMore(String trackId) {
        if (!isActive()) {
            return;
        }
        // In roomType 3, an anchor outside host mode gets the anchor setting dialog instead of the
        // more dialog, and returns even when no global handler exists.
        if (roomType == 3) {
            if (!UserSession.AppConfig.isHostMode() && StringUtils.equals(userRole.getRole(), "anchor")) {
                if (UserSession.AppConfig.getGlobalHandler() != null) {
                    UserSession.AppConfig.getGlobalHandler().showAnchorSetting(getChildFragmentManager(), roomInfo.isShieldEffect(), forbidGiftEffect);
                }
                return;
            }
        }
        showMoreDialog(trackId, userRole.getRole(), roomInfo.getRoomName(), roomUserState.isScreenEnabled(), isUserOnSeat(),
                musicPanel.isMicEnabled(), roomUserState.isLocked(), roomInfo.isShieldEffect(), forbidGiftEffect, roomType);
    }

    private void showMoreDialog(String trackId, String role, String roomName, boolean screenOpen, boolean onSeat,
            boolean musicOpened, boolean passwordSet, boolean giftEffectEnabled, boolean forbidEffect, int roomType) {
        // A new dialog is built on each call; its dismiss listener clears the field so
        // changeRoomMode only closes a dialog that is still open.
        bottomMoreFragment = new BottomMoreFragment();
        bottomMoreFragment.setOnDismissListener((result) -> onMoreDialogDismiss(result));
        bottomMoreFragment.showWithManager(
                getChildFragmentManager(),
                currentLiveId,
                currentRoomId,
                role,
                roomName,
                screenOpen,
                onSeat,
                musicOpened,
                passwordSet,
                giftEffectEnabled,
                forbidEffect,
                roomType);
    }

    private void registerListeners() {
        // Runs once per fragment instance. Observers are bound to this fragment as owner; the
        // payload class given must match what posters send, since each lambda takes that type.
        if (listenersRegistered) {
            return;
        }
        listenersRegistered = true;
        LiveMirror.getInstance().observe(this, "onLiveChatClick", String.class, (text) -> onLiveChatClick(text));
        LiveMirror.getInstance().observe(this, "liveTextMsgSend", String.class, text -> sendTextMsg(text));
        LiveMirror.getInstance().observe(this, "liveImageMsgSend", ArrayList.class, (imageList) -> onImageMsgSend((ArrayList<String>) imageList));
        LiveMirror.getInstance().observe(this, "liveEmojiMsgSend", String.class, (it) -> sendEmojiMsg(it));

        LiveMirror.getInstance().observe(this, "needAuth", Pair.class, (pair) -> onNeedAuth(pair));
        LiveMirror.getInstance().observe(this, "enable_msg", String.class, (userId) -> onEnableMsg(userId));
        LiveMirror.getInstance().observe(this, "followedAnchor", Boolean.class, (success) -> onFollowed(success));
        LiveMirror.getInstance().observe(this, "screen_status_changed", Boolean.class, (open) -> onScreenStatusChanged(open));
        LiveMirror.getInstance().observe(this, "showGift", ProtocolUserModel.class, to -> showGiftPanel(to));
        LiveMirror.getInstance().observe(this, "showGiftCate", String.class, action -> showGiftCategory(action));
        LiveMirror.getInstance().observe(this, "giveGift", String.class, action -> onGiveGift(action));
        LiveMirror.getInstance().observe(this, "show_more", String.class, (trackId) -> this.onShowMore(trackId));
        LiveMirror.getInstance().observe(this, "showRechargeDialog", String.class, (tag) -> this.showRechargeDialog(tag));
        LiveMirror.getInstance().observe(this, "rechargeResult", Boolean.class, (success) -> onRechargeResult(success));
        LiveMirror.getInstance().observe(this, "rechargeDialogDismissed", String.class, (tag) -> onRechargeDialogDismissed(tag));
        LiveMirror.getInstance().observeForever(this, "conversationsUpdated", Integer.class, (unread) -> onConversationsUpdated(unread));

        LiveMirror.getInstance().observeForever(this, "roomPasswordSet", Boolean.class, (set) -> onRoomPasswordSet(set));
        LiveMirror.getInstance().observe(this, "onAitUserTrigger", ProtocolUserModel.class, ait -> openSendMsg(ait));
        LiveMirror.getInstance().observe(this, "treasureBoxTip", ProtocolTreasureBoxModel.class, tip -> showTreasureBoxTip(tip));
        LiveMirror.getInstance().observe(this, "modifyRoomName", String.class, text -> modifyRoomName(text));
        LiveMirror.getInstance().observe(this, "reportRoom", Integer.class, roomId -> reportRoom(roomId));

        // The connection quality observer depends on the role at the moment of registration; a
        // role change later does not add or remove it.
        if (StringUtils.equals(userRole.getRole(), "anchor")) {
            LiveMirror.getInstance().observe(this, "liveConnectionQuality", Integer.class, (quality) -> updateConnectionQuality(quality));
        }
        LiveMirror.getInstance().observe(this, "userForbidGiftEffectStatus", Boolean.class, (forbid) -> updateForbidGiftEffect(forbid));
        LiveMirror.getInstance().observe(this, "sendUserFirstRechargeAction", String.class, (userId) -> sendFirstRechargeAction(userId));
        LiveMirror.getInstance().observe(this, "userRechargeDialogDismiss", String.class, (tag) -> updateInviteFollow(tag));
        LiveMirror.getInstance().observe(this, "inviteFollowShow", String.class, (userId) -> showInviteFollow(userId));
        LiveMirror.getInstance().observe(this, "liveUserMatchPassiveMessage", PassiveUserMatchMessageModel.class, (message) -> onPassiveMatchMessage(message));
    }

    private void updateConnectionQuality(Integer quality) {
        if (!isActive()) {
            return;
        }
        topBar.setConnection(quality);
    }

    private void initRoomViews() {
        // Chooses the sender: roomType 1 uses the audio engine, every other type the live room
        // manager.
        boolean isAudioRoom = roomType == 1;
        if (isAudioRoom) {
            trtcMsgSender = AudioEngine.sharedInstance(getContext());
        } else {
            roomMsgSender = LiveRoomManager.sharedInstance(getContext());
        }

        topBar.setVisibility(View.VISIBLE);
        bottomBar.setRoomID(currentLiveId, currentRoomId);

        // The adapter, scroll listener and hint click are set up once per fragment; later calls
        // only update the room IDs and reload the items.
        if (msgAdapter == null) {
            msgAdapter = new MsgListAdapter(getContext(), currentLiveId, currentRoomId, new MsgViewHolderFactory());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            msgList.setLayoutManager(layoutManager);
            msgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Only idle states count. removeStaleMsgs must run before the stored range is
                    // overwritten, since it compares against it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int start = layoutManager.findFirstVisibleItemPosition();
                        int end = layoutManager.findLastVisibleItemPosition();
                        removeStaleMsgs(start, end);
                        firstVisiblePosition = start;
                        lastVisiblePosition = end;
                        // With 30 rows, at bottom means the last visible position is 29; reaching
                        // it clears the unread count.
                        atBottom = end == msgAdapter.getDataCount() - 1;
                        if (atBottom) {
                            unreadCount = 0;
                        }
                        refreshUnreadHint();
                    }
                }
            });
            msgList.setAdapter(msgAdapter);
            msgList.setMultiGradient(msgList.getDefaultGradient());
            scrollToBottomView.setOnClickListener((v) -> onUnreadHintClick(v));
        }
        msgAdapter.setSourceType(currentLiveId);
        msgAdapter.setRoomId(currentRoomId);
        // Reloads the builder's stored messages, so a recreated view shows the earlier chat.
        msgAdapter.setItems(voiceRoomModel.getChatMessageBuilder().getMessages());
        msgList.scrollToPosition(msgAdapter.getDataCount() - 1);
        refreshUnreadHint();

        // 公告
        String publicNotice = RoomConfigModel.getInstance().getPublicNotice();
        // Only a list that is empty after the reload gets the public notice, the room notice and,
        // if the screen is closed, the closed tip; all use local true, so they show even with the
        // screen off.
        if (isMsgListEmpty()) {
            if (StringUtils.isNotEmpty(publicNotice)) {
                addNoticeMsg(LiveSpanBuilder.twoColorText(getString(R.string.public_notice), publicNotice), true);
            }
            if (StringUtils.isNotEmpty(roomInfo.getNotice())) {
                addNoticeMsg(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), roomInfo.getNotice()), true);
            }
            if (!roomUserState.isScreenEnabled()) {
                addNoticeMsg(LiveSpanBuilder.highlightText(getString(R.string.close_room_msg_tips,
                        getString(R.string.anchor))), true);
            }
        }

        registerListeners();

        // A new SeatController is created on each call, replacing the one used by
        // onSeatPermissionClicked.
        seatOperator = new SeatController(getContext(), this);

        // roomType 3 always starts the bottom bar in IN_MIC.
        if (roomType == 3) {
            bottomBar.setMicState(RoomBottomBar.MicState.IN_MIC);
        }

        // Runs last, after the views are ready, because it may show the follow invite or start the
        // first-recharge check.
        restoreRechargeState();
    }

    private void refreshRoomInfo() {
        // Redraws the top and bottom bars from the stored room fields; roomInfo, userRole,
        // anchorUser and currentUser must be set.
        rankHint.setData(voiceRoomModel.getRankInfo().getRankList());
        topBar.setTitle(roomInfo.getRoomName());
        topBar.setID(roomInfo.getLiveNum(), roomInfo.getLiveNum());
        topBar.setHot(roomUserState.getHot());
        topBar.setCate(roomUserState.getCateName());
        topBar.setAction(action -> onTopBar(action));

        musicPanel.setRoomType(roomType);

        topBar.setRoomType(roomType);
        // The connection indicator is shown only to the anchor user.
        topBar.setConnectionVisibility(StringUtils.equals(anchorUser.getUserID(), currentUser.getUserID()));
        bottomBar.setRoomType(roomType);
        bottomBar.setMode(userRole.getRole());
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.setRoomID(roomInfo.getLiveNum(), currentRoomId);
        bottomBar.setScreenEnable(roomUserState.isScreenEnabled());
        bottomBar.setUnreadCount(ConversationHelper.INSTANCE.getUnreadCount());
        rankHint.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                TrackReporter.trackElementWithCode(trackId, getString(R.string.track_rank), roomInfo.getLiveNum(), "");
                LiveRankActivity.launch(getContext(), roomInfo.getLiveNum(), currentRoomId, userRole.getRole(), roomType);
            }
        });
        showBanners(voiceRoomModel.getBanners().getLotteryList());
        updateActivityList(voiceRoomModel.getBanners().getActivityList());
        // For roomType 3 the music panel is re-anchored to the parent's start with a 36dp top
        // margin.
        if (roomType == 3 && musicPanel.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams tmpLp = (ConstraintLayout.LayoutParams) musicPanel.getLayoutParams();
            tmpLp.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            tmpLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            tmpLp.setMargins(0, DensityUtils.dpToPx(getContext(), 36.0F), 0, 0);
            musicPanel.setLayoutParams(tmpLp);
        }
    }

    @Override
    public MusicHomePanel getMusicPanel() {
        return musicPanel;
    }

    private void showGlobalGifts(@Nullable List<ProtocolGlobalGiveGiftModel> giftModels) {
        // A null or empty list and a dead view both return early. Each gift becomes a MODE_FIRST
        // record using the owner room ID and room name; gifts addressed to this user are tracked.
        if (CollectionUtils.isEmpty(giftModels)) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }
        for (ProtocolGlobalGiveGiftModel gift : giftModels) {
            GiftRecord record = new GiftRecord();
            record.setRoomId(gift.getOwnerRoomID());
            record.setRoomType(gift.getRoomType());
            record.setSenderName(gift.getRoomName());
            record.setLevel(GiftRecord.MODE_FIRST);
            record.setSender(gift.getFrom());
            record.setGiftName(gift.getGift().getName());
            record.setThumbnail(gift.getGift().getThumbnail());
            record.setCount(gift.getCount());

            if (StringUtils.equals(gift.getTo().getUserID(),
                    UserSession.AppConfig.getUid())) {
                trackGlobalGift(gift.getFrom().getUserID(),
                        gift.getTo().getUserID());
            }

            if (giftLayer != null && isViewAlive()) {
                giftLayer.showGlobalGift(record);
            }
        }
    }

    private void trackGlobalGift(String from, String to) {
        JSONObject json = new JSONObject();
        try {
            json.put("fromId", from);
            json.put("toId", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackRoomEvent("globalGift", json);
    }

    private void trackGiveGift(String from, String to) {
        JSONObject json = new JSONObject();
        try {
            json.put("fromId", from);
            json.put("toId", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackRoomEvent("giveGift", json);
    }

    private void showLuckyBags(@Nullable ProtocolGlobalOpenLuckyBagModel model) {
        // Each bag item becomes a MODE_SECOND record carrying the sender, the owner room and the
        // source name as remark; nothing shows for a null model, an empty list or a dead view.
        if (model == null) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }
        List<ProtocolLuckyBagModel> bagModels = model.getList();
        if (CollectionUtils.isEmpty(bagModels)) {
            return;
        }
        for (ProtocolLuckyBagModel bagModel : bagModels) {
            GiftRecord record = new GiftRecord();
            record.setRoomId(model.getOwnerRoomID());
            record.setRoomType(model.getRoomType());
            record.setLevel(GiftRecord.MODE_SECOND);
            record.setSender(model.getUserModel());
            record.setGiftName(bagModel.getName());
            record.setThumbnail(bagModel.getThumbnail());
            record.setCount(bagModel.getCount());
            record.setRemark(model.getSourceName());
            if (giftLayer != null && isViewAlive()) {
                giftLayer.showGlobalGift(record);
            }
        }
    }

    private void showGlobalLuckyBags(ProtocolGlobalOpenLuckyBagModel model, List<ProtocolLuckyBagModel> bagModels) {
        if (CollectionUtils.isEmpty(bagModels)) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }
        for (ProtocolLuckyBagModel bagModel : bagModels) {
            for (int i = 0; i < bagModel.getCount(); i++) {
                if (StringUtils.isEmpty(bagModel.getLottie())) {
                    Logger.w(TAG, "global lucky bag lottie url is empty, name is " + bagModel.getName());
                    break;
                }
                if (!forbidGiftEffect || (forbidGiftEffect && isCurrentUser(model.getUserModel()))) {
                    GiftRecord record = new GiftRecord();
                    record.setRoomId(model.getOwnerRoomID());
                    record.setRoomType(model.getRoomType());
                    record.setSender(model.getUserModel());
                    record.setOpenText(getString(R.string.simple_open));
                    record.setGainText(getString(R.string.simple_get));
                    record.setLuckyBagName(model.getLuckyBagName());
                    record.setGiftName(bagModel.getName());
                    record.setThumbnail(bagModel.getThumbnail());
                    record.setSvgaUrl(bagModel.getLottie());
                    record.setDuration(bagModel.getDuration());

                    new GiftDownloader(CachePaths.Dirs.GIFT_SVGA, GiftResourceUtils.buildSvgaPath(bagModel.getLottie())).download(bagModel.getLottie(),
                            new DownloadCallback() {
                                @Override
                                public void onSuccess(String filePath) {
                                    if (giftLayer != null && isViewAlive()) {
                                        giftLayer.showGlobalGift(record);
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }
        }
    }

    private void restoreRechargeState() {
        // Only with room details. First-charge rooms with entry enabled check the stored daily
        // count: if the stored day matches and the count is above zero, the count drops by one and
        // the check runs; a zero count does neither. A different day or no record restarts the
        // count and runs the check. Any other case shows the follow invite.
        if (roomInfo != null) {
            if (roomInfo.isFirstCharge() && RoomEntryHelper.entryEnabled) {
                String userId = UserSession.AppConfig.getUid();
                String json = DBContext.persistent.getUserCurrentAccessNum(userId);
                if (StringUtils.isNotEmpty(json)) {
                    UserReChargePowerModel model = JsonUtils.fromJson(json, UserReChargePowerModel.class);
                    if (StringUtils.equals(model.getCurrentDay(),
                            roomInfo.getCurrentDay())) {
                        if (model.getNum() > 0) {
                            saveRechargePower(userId, model.getNum(), true);
                            findPresenter(GiftRoomPresenter.class).checkUserFirstRecharge();
                        }
                    } else {
                        saveRechargePower(userId, 0, false);
                        findPresenter(GiftRoomPresenter.class).checkUserFirstRecharge();
                    }
                } else {
                    saveRechargePower(userId, 0, false);
                    findPresenter(GiftRoomPresenter.class).checkUserFirstRecharge();
                }
            } else {
                if (inviteFollowView != null) {
                    inviteFollowView.showInvite(anchorUser, roomStatus, currentLiveId);
                }
            }
        }
    }

    private void saveRechargePower(String userID, int num, boolean sameDay) {
        // The count is stored minus one. With sameDay false the base is the room's special number,
        // so 3 is stored as 2; with sameDay true a stored 2 becomes 1. The record is keyed by user
        // ID and the room's current day.
        UserReChargePowerModel reChargePowerModel = new UserReChargePowerModel();
        reChargePowerModel.setUserId(userID);
        reChargePowerModel.setCurrentDay(roomInfo.getCurrentDay());
        if (!sameDay) {
            num = roomInfo.getSpecialRoomNum();
        }
        num = num - 1;
        reChargePowerModel.setNum(num);

        String json = JsonUtils.toJson(reChargePowerModel);
        DBContext.persistent.setUserCurrentAccessNum(userID, json);

    }

    private void onRoomPasswordSet(Boolean locked) {
        if (!isActive()) {
            return;
        }
        // Ignored while hidden; updates the locked flag that onShowMore passes to the more dialog.
        roomUserState.setLocked(locked);
    }

}
