/*
 * Takes the anchor from the pre-live form to a running video live. onClick handles the form's
 * back, rotate, cover, location and start views, and the start view asks LiveRoomPresenter to
 * create the room. That result, or a live number above 0 at launch, starts the form's countdown
 * into goLive. The presenter then answers in order: onRoomInfo mounts the live panel and requests
 * the anchor token, and onAnchorAgoraToken joins the ZegoVideoRoom channel as anchor or renews its
 * token. PK messages and score ranks drive the panel's PK board, and back or a room end leads to
 * the finish summary.
 */
package com.albevo.live.video.anchor;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.albevo.live.R;
import com.albevo.live.video.widget.AnchorCreateView;
import com.albevo.livebeauty.LiveBeautyContext;
import com.albevo.sdk.app.live.dialog.LivePkStatusDialog;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.signature.ActionCallback;
import com.albevo.sdk.app.trtc.creatroom.LiveAuthFragment;
import com.albevo.sdk.app.trtc.finish.AnchorFinishLiveActivity;
import com.albevo.sdk.app.trtc.room.LiveFunctionFragment;
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView;
import com.albevo.sdk.app.ui.dialog.CommonDialog;
import com.albevo.sdk.app.ui.profile.edit.ImageSelectMethodFragment;
import com.albevo.sdk.app.ui.room.VideoRoomService;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher;
import com.albevo.sdk.basic.live.rtc.RtcContext;
import com.albevo.sdk.basic.live.video.zego.ZegoVideoRoom;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.StartLiveResultModel;
import com.albevo.sdk.business.business.live.model.UserBrief;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolPkStatus;
import com.albevo.sdk.business.business.user.model.PkScoreRankModel;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.base.livemirror.LiveMirror;
import com.lanrenex.toolkits.java.CollectionUtils;

import app.account.UserSession;

import java.util.List;
import java.util.Locale;

/**
 * The video anchor's screen on "/live/video/anchor": the pre-live form filled from the start-live
 * result, then the room is created, counted down, entered and pushed as anchor. With a live
 * number greater than 0 the anchor's live is already on and the room is entered at once.
 */
@Angle(locations = "/live/video/anchor")
public class VideoAnchorActivity extends MVPActivity implements LiveRoomView, View.OnClickListener {

    /**
     * Ties the Boxing picker's result to onActivityResult.
     */
    private static final int REQUEST_CODE_COVER = 23;
    private static final String BEAUTY_LICENCE = "beauty.licence";

    private AnchorCreateView createView;
    /**
     * The form's data; the cover picker and the location lookup fill it further, and its cover and
     * name are checked before the room is created.
     */
    private final AnchorCreateView.CreateRoomInfo info = new AnchorCreateView.CreateRoomInfo();
    private String notice;
    /**
     * Stay empty unless a location lookup succeeds, and go to createRoom as they are.
     */
    private String cityCode = "";
    private String location = "";
    private int liveStartType;
    /**
     * liveNum and roomNum come from the intent and are replaced by the created room's values in
     * onCreateRoomResult. They name this anchor in the room, token and PK calls.
     */
    private int liveNum;
    private int roomNum;
    /**
     * Set when the countdown ends; from then on, back asks to end the live instead of leaving.
     */
    private boolean live;
    /**
     * Set by the first token's join, so later tokens only renew, and onDestroy leaves only a
     * channel that was joined.
     */
    private boolean channelJoined;
    /**
     * Lets onDestroy free the location client only when a lookup was started.
     */
    private boolean locating;
    /**
     * Null until onRoomInfo, and PK messages are dropped until it exists.
     */
    private LiveFunctionFragment function;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LiveRoomPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_anchor);
        createView = findViewById(R.id.anchorCreateView);
        Intent intent = getIntent();
        // Missing extras read as 0, so a launch without liveNum shows the form and waits for the
        // start button.
        liveNum = intent.getIntExtra("liveNum", 0);
        roomNum = intent.getIntExtra("roomNum", 0);
        liveStartType = intent.getIntExtra("liveStartType", 0);
        notice = intent.getStringExtra("roomNotice");
        info.setMode(liveStartType);
        info.setCover(intent.getStringExtra("roomCover"));
        info.setRoomName(intent.getStringExtra("roomName"));
        info.setCategoryId(intent.getStringExtra("roomCategory"));
        info.setShareInfo((StartLiveResultModel.ShareInfo) intent.getSerializableExtra("shareInfo"));
        // The setting sheet asks for the other camera through this event.
        LiveMirror.get().observe(this, "anchorRotateCamera", String.class, s -> RtcContext.INSTANCE.rtcEngine().enableCustomVideoCapture());
        // The room's PK messages (its signals) reach the anchor here.
        LiveMsgDispatcher.observeGlobal("albevo://pk_status", this, (msg, user) -> onPkStatus(JsonUtils.fromJson(msg, ProtocolPkStatus.class)));
        // The beauty panels (the form's 美颜 and the setting sheet) work on this manager.
        LiveBeautyContext.INSTANCE.init(getApplicationContext(), BEAUTY_LICENCE);
        RtcContext.INSTANCE.rtcEngine().enableVideo();
        createView.setData(info, this);
        // An already running live skips the start button: the countdown begins at once, and goLive
        // uses the intent's room number.
        if (liveNum > 0) {
            createView.startCountdown(this::goLive);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Back goes through onBackPressed, so once live it asks to end the live rather than
            // closing.
            onBackPressed();
        } else if (id == R.id.rotate) {
            RtcContext.INSTANCE.rtcEngine().enableCustomVideoCapture();
        } else if (id == R.id.cover) {
            ImageSelectMethodFragment fragment = ImageSelectMethodFragment.newInstance();
            fragment.setListener(new ImageSelectMethodFragment.OnMethodSelectListener() {
                @Override
                public void onGallerySelected() {
                    pickCover(false);
                }

                @Override
                public void onCameraSelected() {
                    // A denied camera permission does nothing, so the chosen camera route is
                    // simply dropped.
                    PermissionUtils.create(Manifest.permission.CAMERA).setGrantCallback(new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            pickCover(true);
                        }

                        @Override
                        public void onDenied() {
                        }
                    }).request();
                }
            });
            fragment.showDialog(this);
        } else if (id == R.id.location) {
            // The client is set up on each tap and stopped after the first answer. Only code 0
            // fills the form, so a failed lookup keeps the earlier city.
            UserSession.INSTANCE.initLocation(this);
            locating = true;
            UserSession.INSTANCE.requestLocation(new ActionCallback() {
                @Override
                public void onAction(int code, String city, String province, String code2) {
                    UserSession.INSTANCE.stopLocation();
                    if (code == 0) {
                        info.setLocation(city);
                        location = city;
                        cityCode = code2;
                        createView.getLocationText().setText(city);
                    }
                }
            });
        } else if (id == R.id.startLive) {
            // A room name of only spaces counts as missing, and the name is trimmed before it is
            // sent.
            if (StringUtils.isEmpty(info.getCover())) {
                ToastUtils.showToast(this, R.string.miss_cover);
            } else if (StringUtils.isEmpty(info.getRoomName()) || info.getRoomName().trim().isEmpty()) {
                ToastUtils.showToast(this, R.string.miss_room_name);
            } else {
                findPresenter(LiveRoomPresenter.class).createRoom(this, info.getCover(), info.getRoomName().trim(),
                        info.getCategoryId(), notice, cityCode, location, liveStartType);
            }
        }
    }

    private void pickCover(boolean camera) {
        // Without a cache directory there is nowhere to write the crop, so the pick stops with a
        // notice.
        String path = BoxingFileHelper.getCacheDir(this);
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showNotice(getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        // A time-based file name gives each pick its own crop file, and Locale.US keeps the digits
        // ASCII.
        Uri destUri = new Uri.Builder().scheme("file").appendPath(path)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis())).build();
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withCropOption(new BoxingCropOption(destUri));
        if (camera) {
            config.needCamera(R.drawable.ic_ctype_video).needStartCameraNow(true);
        }
        Boxing.of(config).withIntent(this, BoxingActivity.class).start(this, REQUEST_CODE_COVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COVER && resultCode == RESULT_OK) {
            // Only the first media is used, and an empty or missing result leaves the cover
            // unchanged.
            List<BaseMedia> medias = Boxing.getResult(data);
            if (!CollectionUtils.isEmpty(medias)) {
                info.setCover(medias.get(0).getPath());
                createView.loadCover(info.getCover());
            }
        }
    }

    /** Enters the created (or already open) room: its details first, then the anchor's token. */
    private void goLive() {
        // Set before the room loads, so back during the wait already asks to end the live.
        live = true;
        findPresenter(LiveRoomPresenter.class).loadRoomInfo(roomNum);
    }

    @Override
    public void onCreateRoomResult(UserBrief room) {
        // The created room's numbers replace the intent's before the countdown, because goLive and
        // the later calls read them.
        roomNum = room.getRoomNum();
        liveNum = room.getLiveNum();
        createView.startCountdown(this::goLive);
    }

    @Override
    public void onCreateRoomError(BusinessException be, int roomType) {
        // Codes 10014, 10015 and 10017 open the certificate flow, and 10021 shows
        // LiveAuthFragment. Any other error shows its message.
        if (be.getCode() == 10014 || be.getCode() == 10015 || be.getCode() == 10017) {
            UserSession.AppConfig.startCertificate(this);
        } else if (be.getCode() == 10021) {
            LiveAuthFragment.show(this);
        } else {
            ToastUtils.showMessage(this, be.getMessage());
        }
    }

    @Override
    public void onRoomInfo() {
        VideoRoomService.startRoomService(this, true, liveNum, liveNum);
        function = LiveFunctionFragment.newInstance(3);
        // Committed now, allowing state loss, so the content fragment exists for the calls just
        // below even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.anchorFunctionContainer, function).commitNowAllowingStateLoss();
        function.notifyContent();
        // The panel takes the entered room (the anchor's role, the room ids) as the audience's page hands it on.
        function.getContentFragment().onRoomEntered(roomNum, getString(R.string.track_page_video_room_anchor));
        function.getContentFragment().onRoomInfoRefreshed();
        // The token is asked for only after the panel is up, so the channel is joined with the
        // panel already in place.
        findPresenter(LiveRoomPresenter.class).requestAgoraToken(liveNum);
    }

    @Override
    public void onAnchorAgoraToken(int roomId, String token) {
        // After the join, a new token only renews the old one. The first token switches to the
        // anchor role and joins, with the session's uid parsed as a number, or 0 if that fails.
        if (channelJoined) {
            ZegoVideoRoom.sharedInstance(this).renewToken(token);
            return;
        }
        ZegoVideoRoom.sharedInstance(this).switchToAnchor();
        ZegoVideoRoom.sharedInstance(this).joinChannel(roomId, token, StringUtils.parseInt(UserSession.AppConfig.getUid(), 0));
        channelJoined = true;
    }

    @Override
    public void roomError(String message) {
        ToastUtils.showMessage(this, message);
        finish();
    }

    @Override
    public void liveHaveEnded(int roomId) {
        // An end from outside goes to the same summary as the anchor's own end, without a
        // confirmation.
        endLive();
    }

    /** The anchor's summary closes the live and stops the room service. */
    private void endLive() {
        startActivity(AnchorFinishLiveActivity.getIntent(this, liveNum, roomNum, info.getRoomName()));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (live) {
            // Once live, back first fetches the audience count, which onUserCountBeforeEnd then
            // shows in the end confirmation.
            findPresenter(LiveRoomPresenter.class).loadUserCount(liveNum);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserCountBeforeEnd(int userCount) {
        CommonDialog dialog = new CommonDialog();
        dialog.setContentText(getString(R.string.anchor_end_live_confirm, userCount));
        // Only confirming ends the live, and dismissing the dialog keeps it running.
        dialog.setOnConfirmClick(v -> endLive());
        dialog.showDialog(this);
    }

    @Override
    public void onPkStatusError(Throwable error) {
        ToastUtils.showMessage(this, error.getMessage());
    }

    @Override
    public void onEndAdvanceError(Throwable error) {
        ToastUtils.showMessage(this, error.getMessage());
    }

    /**
     * A PK message of this anchor's room: an invitation (1) to this anchor is accepted or refused (the
     * answer reported as the PK's status); a start (3) or a result (10) puts up the panel's PK board and
     * reads the PK's scores, which drive it; any other status ends the PK and takes the board down.
     */
    private void onPkStatus(ProtocolPkStatus pk) {
        if (pk == null || function == null) {
            return;
        }
        // Matches this anchor by live number on either side. With liveNum 42, a message whose
        // inviter is 42 is handled as inviter, one inviting 42 is handled as invitee, and any
        // other is ignored. Unparsable numbers read as 0.
        boolean inviter = liveNum == StringUtils.parseInt(pk.getInviteLiveNum(), 0);
        if (!inviter && liveNum != StringUtils.parseInt(pk.getBeInvitedLiveNum(), 0)) {
            return;
        }
        RoomMvpView panel = function.getContentFragment();
        // The inviter's own copy of status 1 falls through every branch and changes nothing.
        if (pk.getStatus() == 1 && !inviter) {
            new LivePkStatusDialog.Builder(this).setAvatarUrl(pk.getInviteAvatar())
                    .setMessage(getString(R.string.str_pk_invited, pk.getInviteNickname()))
                    .setCancelButton(R.string.str_pk_refuse, v -> findPresenter(LiveRoomPresenter.class).setPkStatus(pk.getPkId(), 2))
                    .setConfirmButton(R.string.str_pk_accept, v -> findPresenter(LiveRoomPresenter.class).setPkStatus(pk.getPkId(), 1))
                    .build();
        } else if (pk.getStatus() == 3 || pk.getStatus() == 10) {
            // The board is built once, on the first start or result, and pairs this anchor's live
            // number with the other side's. Later messages only reload the scores.
            if (panel.getPkView() == null) {
                panel.preparePkPanel();
                panel.getPkView().setPair(String.valueOf(liveNum), inviter ? pk.getBeInvitedLiveNum() : pk.getInviteLiveNum())
                        .setPkId(String.valueOf(pk.getPkId())).build();
                panel.showPkPanel();
            }
            findPresenter(LiveRoomPresenter.class).loadScoreRank(pk.getPkId());
        } else if (pk.getStatus() != 1) {
            panel.removePkPanel();
        }
    }

    @Override
    public void onScoreRankInfo(long pkId, PkScoreRankModel model) {
        // The PK's scores and times drive the anchor's board: its countdown, then the result and the punishment time.
        if (function != null && function.getContentFragment().getPkView() != null && model != null) {
            function.getContentFragment().getPkView().setScoreRank(model, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled first, so the countdown can't call goLive on a closing screen.
        createView.cancelCountdown();
        RtcContext.INSTANCE.rtcEngine().disableAudio();
        // Only a joined channel is left, and the location client is freed only after a lookup was
        // started.
        if (channelJoined) {
            ZegoVideoRoom.sharedInstance(this).leaveChannel(liveNum);
        }
        if (locating) {
            UserSession.INSTANCE.destroyLocation();
        }
        super.onDestroy();
    }
}
