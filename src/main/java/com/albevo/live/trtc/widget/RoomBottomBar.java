/*
 * Builds the voice room's bottom bar from a layout and routes each tap either to a sheet it opens
 * itself (emoji, toner) or to an event posted on LiveMirrorBus for the room screen. Every tap
 * except the mic switch is first checked by isRoomNotReady. The host feeds state through setters:
 * bindRoomModel or setRoomID supplies the live id that unlocks the buttons, setMode the role, and
 * setMicState the seat state. The seat state drives the shared AudioEngine microphone and whether
 * the mic and more buttons are visible. Per-user mic and speaker switches persist in AppConfig, so
 * showInMicState, onMicClick and setVoiceState read and write the same keys. Every click handler
 * passes the view to the Sensors auto-track helper, on early returns too.
 */
package com.albevo.live.trtc.widget;

import androidx.fragment.app.FragmentManager;
import com.albevo.sdk.business.business.model.room.RoomState;
import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.albevo.live.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.data.config.AppConfig;
import com.albevo.sdk.app.live.emoji.EmojiPagerFragment;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.toner.TonerFragment;
import com.albevo.sdk.app.widget.CircleIcon;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.live.sdk.core.engine.voice.AudioEngine;
import app.login.model.UserProfile;

public class RoomBottomBar extends ConstraintLayout {

    private final LinearLayout imLayout;
    /**
     * Engine from AudioEngine.sharedInstance; the bar only starts and stops the local microphone
     * and mutes remote audio through it.
     */
    private final AudioEngine trtcController;
    private final ImageView onMicIcon;
    private final CircleIcon voiceIcon;
    private final CircleIcon tonerIcon;
    private final CircleIcon micIcon;
    private final CircleIcon moreIcon;

    private final TextView unreadCountView;

    /**
     * Kept only so hideEmojiPanel can dismiss the last sheet opened; each emoji tap replaces it
     * with a new instance.
     */
    private EmojiPagerFragment emojiFragment;

    /**
     * -1 is the "not set" marker that isRoomNotReady tests. Only this exact value blocks clicks,
     * so other negative ids pass through.
     */
    private int roomID = -1;
    private int subID = -1;

    /**
     * Role string from setMode; updateMicButtons compares it with "admin", "anchor" and "root".
     */
    private String mode;
    /**
     * Key for the per-user mic and speaker switches in AppConfig; null until setCurrentUserID or
     * bindRoomModel sets it.
     */
    private String userID;
    /**
     * Whether the public screen takes text; it blocks chat for everyone but blocks the emoji sheet
     * only for users off a seat.
     */
    private boolean enableScreenText;
    private int roomType;
    /** When set, the bar's sheets open in this manager (a room page's child fragments). */
    private FragmentManager fragmentManager;

    /**
     * Null until the first setMicState; wherever it is compared with OUT_MIC, null behaves as
     * being on a seat.
     */
    private MicState micState;

    /**
     * OUT_MIC is off a seat; the other three are on a seat and differ only in how setMicState sets
     * the mic button and microphone.
     */
    public enum MicState {
        OUT_MIC,
        IN_MIC,
        OFF_MIC,
        DISABLE_MIC
    }

    public RoomBottomBar(Context context) {
        this(context, null);
    }

    public RoomBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        trtcController = AudioEngine.sharedInstance(context);

        // Turned off so children may draw outside their own and this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        inflate(context, R.layout.base_room_bottom_bar, this);

        imLayout = findViewById(R.id.bottomIm);
        ViewUtils.clipRoundCorner(imLayout, 19.0F);
        View imEmojiIcon = findViewById(R.id.bottomImEmoji);
        // setAlpha takes 0..255, so 99 leaves the emoji button background at about 39% opacity.
        imEmojiIcon.getBackground().setAlpha(99);
        imLayout.setOnClickListener(v -> onImClick(context, v));
        imEmojiIcon.setOnClickListener((v -> onEmojiClick(context, v)));

        onMicIcon = findViewById(R.id.bottomOnMic);
        voiceIcon = findViewById(R.id.bottomVoice);
        // The voice toggle keys its switch on the logged-in session's uid, because userID is not
        // yet set during construction.
        initVoiceToggle();

        micIcon = findViewById(R.id.bottomMic);
        micIcon.setOnClickListener(v -> onMicClick(context, v));
        onMicIcon.setOnClickListener(v -> onOnMicClick(context, v));

        tonerIcon = findViewById(R.id.bottomToner);
        tonerIcon.setOnClickListener(v -> onTonerClick(context, v));

        moreIcon = findViewById(R.id.bottomMore);
        moreIcon.setOnClickListener(v -> onMoreClick(context, v));

        CircleIcon messageIcon = findViewById(R.id.bottomMsg);
        messageIcon.setOnClickListener(v -> onMessageClick(context, v));
        unreadCountView = findViewById(R.id.tvUnreadCount);

        findViewById(R.id.bottomGift).setOnClickListener(v -> onGiftClick(context, v));
    }

    private void onImClick(Context context, View v) {
        if (isRoomNotReady(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!enableScreenText) {
            ToastUtils.showToast(getContext(), R.string.live_screen_enable);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        TrackReporter.trackElementWithCode(context.getString(R.string.track_page_voice_room), context.getString(R.string.track_chat), roomID, "");
        LiveMirrorBus.getInstance().post("onLiveChatClick", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onEmojiClick(Context context, View v) {
        if (isRoomNotReady(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Off a seat with the screen closed shows the toast; on a seat, or with micState null, the
        // sheet opens and newInstance is told whether text is allowed.
        if (!enableScreenText && micState == MicState.OUT_MIC) {
            ToastUtils.showToast(getContext(), R.string.live_screen_enable);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        emojiFragment = EmojiPagerFragment.newInstance(enableScreenText);
        // A host-supplied manager places the sheet among its child fragments; otherwise it is
        // shown from the view's context.
        if (fragmentManager != null) {
            emojiFragment.showDialog(fragmentManager);
        } else {
            emojiFragment.showDialog(getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * This handler has no room-ready check, so it runs and reports tracking even while roomID is
     * still -1.
     */
    private void onMicClick(Context context, View v) {
        AppConfig appConfig = ModuleManager.getInstance().get(AppConfig.class);
        // The default true means an unknown user counts as open here, matching showInMicState,
        // which reads the same key with default true.
        if (appConfig.isMicOpen(userID, true)) {
            // 点击的是关闭麦克风
            TrackReporter.trackElementWithCode(context.getString(R.string.track_page_voice_room), context.getString(R.string.track_mic_off), roomID, "");
            // Saved before showInMicState, so that call reads false, shows the off icon and stops
            // the microphone.
            appConfig.setMicOpen(userID, false);
            showInMicState();
        } else {
            // 点击的是打开麦克风
            TrackReporter.trackElementWithCode(context.getString(R.string.track_page_voice_room), context.getString(R.string.track_mic_on), roomID, "");
            // Turning the mic on waits for RECORD_AUDIO; only on grant is the switch saved as true
            // and the microphone started.
            PermissionUtils.create(Manifest.permission.RECORD_AUDIO).setGrantCallback(new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    appConfig.setMicOpen(userID, true);
                    showInMicState();
                }

                // showOffMicState also saves false, so the switch stays off for the next
                // showInMicState.
                @Override
                public void onDenied() {
                    // 未获取权限
                    showOffMicState();
                    ToastUtils.showShortToast(getContext(), R.string.miss_audio_permission);
                }
            }).request();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onOnMicClick(Context context, View v) {
        if (isRoomNotReady(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Off a seat the tap asks for a seat, gated on RECORD_AUDIO; on a seat, micState null
        // included, it leaves the seat. micState itself changes only through setMicState.
        if (micState == MicState.OUT_MIC) {
            // 点击的是上麦
            PermissionUtils.create(Manifest.permission.RECORD_AUDIO).setGrantCallback(new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // 上麦
                    LiveMirrorBus.getInstance().post("onMicByServer", "");
                }

                @Override
                public void onDenied() {
                    // 未获取权限
                    ToastUtils.showShortToast(getContext(), R.string.miss_audio_permission);
                }
            }).request();
        } else {
            // 点击的是下麦
            LiveMirrorBus.getInstance().post("outMicByCurrentUser", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTonerClick(Context context, View v) {
        if (isRoomNotReady(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        TonerFragment fragment = TonerFragment.newInstance(false);
        // Unlike the emoji sheet, the toner sheet always opens from the view's context and ignores
        // fragmentManager.
        fragment.showDialog(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onMoreClick(Context context, View v) {
        if (isRoomNotReady(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        LiveMirrorBus.getInstance().post("show_more", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onMessageClick(Context context, View v) {
        if (isRoomNotReady(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The voice room screen opens its conversation list on this event.
        TrackReporter.trackElementWithCode(context.getString(R.string.track_page_voice_room), context.getString(R.string.track_message), roomID, "");
        LiveMirrorBus.getInstance().post("showMessageList", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onGiftClick(Context context, View v) {
        if (isRoomNotReady(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        TrackReporter.trackElementWithCode(context.getString(R.string.track_page_voice_room), context.getString(R.string.track_gift), roomID, "");
        // The event payload is a new ProtocolUserModel built with its no-argument constructor.
        LiveMirrorBus.getInstance().post("showGift", new ProtocolUserModel());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns true when the room is not ready. Callers show the toast and return early on true.
     */
    private boolean isRoomNotReady(Context context) {
        // The toast comes from this method itself, so on true the callers only pass the view to
        // the tracker and return.
        if (roomID == -1) {
            ToastUtils.showShortToast(context, R.string.audience_seat_not_ready);
            return true;
        }
        return false;
    }

    /**
     * Any roomID other than -1 unlocks the gated buttons, and the same id is reported with the
     * tracking events.
     */
    public void setRoomID(int roomID, int roomSubID) {
        this.roomID = roomID;
        this.subID = roomSubID;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Takes the room from the room state: its live id and number, whether the public screen is
     * open, the user's role and id.
     */
    public void bindRoomModel(RoomState room, int roomType, int ownerRoomId) {
        this.roomType = roomType;
        // The live number becomes roomID, so a RoomState whose live number is -1 leaves the
        // buttons locked.
        setRoomID(room.getRoomDetail().getLiveNum(), ownerRoomId);
        setScreenEnable(room.getRoomUserState().isScreenEnabled());
        setCurrentUserID(room.getCurrentUser().getUserID());
        // setMode runs last and re-applies the button visibility for the new role.
        setMode(room.getRoleInfo().getRole());
    }

    /**
     * Re-applies the user's speaker switch and the mic buttons, as when the room comes back to
     * the front.
     */
    public void refreshState() {
        if (userID != null) {
            setVoiceState(userID);
        }
        // Only the visibility step is rerun; the microphone is not started or stopped here.
        updateMicButtons(micState != MicState.OUT_MIC);
    }

    public void setCurrentUserID(String currentUserID) {
        this.userID = currentUserID;
    }

    public void setScreenEnable(boolean enableScreenText) {
        this.enableScreenText = enableScreenText;
    }

    public void hideEmojiPanel() {
        // isAdded keeps dismiss from running on a sheet that is not attached.
        if (emojiFragment != null && emojiFragment.isAdded()) {
            emojiFragment.dismiss();
        }
    }

    public void setMode(String modeString) {
        this.mode = modeString;
        // With micState still null this passes true, which shows micIcon and moreIcon.
        updateMicButtons(micState != MicState.OUT_MIC);
    }

    public void setUnreadCount(int unreadCount) {
        // Zero hides the badge; 1..99 shows the number and 100 or more shows "...", e.g. 7 gives
        // "7" and 150 gives "...". A negative count takes the number branch, so -1 shows "-1".
        if (unreadCount == 0) {
            unreadCountView.setVisibility(GONE);
        } else {
            unreadCountView.setVisibility(VISIBLE);
            String text;
            if (unreadCount < 100) {
                text = "" + unreadCount;
            } else {
                text = "...";
            }
            unreadCountView.setText(text);
        }
    }

    // region domain

    private void showOutMicState() {
        // Off a seat only the microphone stops; setMicState then hides the mic button with
        // updateMicButtons(false), so its icon is left as is.
        trtcController.stopMicrophone();
    }

    private void showDisabledMicState() {
        micIcon.setEnabled(false);
        micIcon.setFrontDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mic_disabled));
        // The saved switch is left alone, unlike showOffMicState, so a later IN_MIC brings back
        // the user's own choice.
        trtcController.stopMicrophone();
    }

    private void showOffMicState() {
        micIcon.setEnabled(true);
        micIcon.setFrontDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mic_off));
        trtcController.stopMicrophone();
        // Persisting false means a later IN_MIC shows the mic off until the user turns it on
        // again.
        ModuleManager.getInstance().get(AppConfig.class).setMicOpen(userID, false);
    }

    private void showInMicState() {
        // A missing entry counts as on, so a user with no saved switch has the microphone started
        // as soon as they take a seat.
        boolean isMicOn = ModuleManager.getInstance().get(AppConfig.class).isMicOpen(userID, true);
        micIcon.setEnabled(true);
        micIcon.setFrontDrawable(ContextCompat.getDrawable(getContext(), isMicOn ? R.drawable.mic_on : R.drawable.mic_off));
        if (isMicOn) {
            trtcController.startMicrophone();
        } else {
            trtcController.stopMicrophone();
        }
    }

    private void updateMicButtons(boolean isInMic) {
        boolean isAdmin = StringUtils.equals(mode, "admin");
        boolean isAnchor = StringUtils.equals(mode, "anchor");
        boolean isRoot = StringUtils.equals(mode, "root");
        onMicIcon.setImageResource(isInMic ? R.drawable.room_out_mic : R.drawable.on_mic);
        // On a seat the left button offers leaving and the mic button shows; off a seat the left
        // button offers joining. The more button shows on a seat or for any of the three roles.
        micIcon.setVisibility(isInMic ? VISIBLE : GONE);
        // 管理员或房主
        moreIcon.setVisibility((isRoot || isAdmin || isAnchor || isInMic) ? VISIBLE : GONE);
    }

    public void setVoiceState(String userID) {
        // Reads the switch for the given id, which can differ from the session uid that the toggle
        // writes under; the on state unmutes remote audio.
        boolean isVoiceOpen = ModuleManager.getInstance().get(AppConfig.class).isVoiceOpen(userID, true);
        voiceIcon.setSelected(isVoiceOpen);
        trtcController.muteAllRemoteAudio(!isVoiceOpen);
    }

    // endregion

    private void initVoiceToggle() {
        // With no session the voice button gets no listener and keeps its selection state from the
        // layout.
        UserProfile user = AccountManager.getInstance().getSession();
        if (user == null) {
            return;
        }
        String id = user.getUid();
        AppConfig appConfig = ModuleManager.getInstance().get(AppConfig.class);
        // Selected equals voice on.
        boolean isVoiceOpen = appConfig.isVoiceOpen(id, true);
        voiceIcon.setSelected(isVoiceOpen);
        // The lambda captures this uid, so every later tap writes under the id that was logged in
        // during construction.
        voiceIcon.setOnClickListener(v -> onVoiceToggleClick(appConfig, id, v));
    }

    private void onVoiceToggleClick(AppConfig appConfig, String id, View v) {
        if (isRoomNotReady(getContext())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The tracking event is chosen from the state before the flip: tapping while selected
        // (voice on) reports voice off.
        if (v.isSelected()) {
            TrackReporter.trackElementWithCode(getContext().getString(R.string.track_page_voice_room), getContext().getString(R.string.track_voice_off), roomID, "");
        } else {
            TrackReporter.trackElementWithCode(getContext().getString(R.string.track_page_voice_room), getContext().getString(R.string.track_voice_on), roomID, "");
        }
        v.setSelected(!v.isSelected());
        // Saved and applied after the flip, so the stored value and the muting both follow the new
        // state.
        appConfig.setVoiceOpen(id, v.isSelected());

        trtcController.muteAllRemoteAudio(!v.isSelected());

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The field is stored before the switch, so a null argument is kept but then throws from the
     * switch before any view changes.
     */
    public void setMicState(MicState micState) {
        this.micState = micState;
        switch (micState) {
            case OUT_MIC:
                showOutMicState();
                break;
            case IN_MIC:
                showInMicState();
                break;
            case OFF_MIC:
                showOffMicState();
                break;
            case DISABLE_MIC:
                showDisabledMicState();
                break;
        }

        // Runs after the microphone step for all four states: OUT_MIC passes false and the other
        // three pass true.
        updateMicButtons(micState != MicState.OUT_MIC);
    }
}
