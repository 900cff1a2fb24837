/*
 * Bottom-sheet menu of voice-room actions, built as an MVP dialog fragment whose only presenter is
 * a RoomActionPresenter. The caller passes the room state through initArgs. onViewCreated then
 * hides items by role and by the music flag, and wires each remaining item to a click handler.
 * Most handlers start an activity or route, or post an event name on LiveMirrorBus for other parts
 * of the room to act on, and then call openOrCloseMore. Listen-back reads and writes the
 * TrtcVoiceRoom singleton directly, while cancelling a room password goes through the presenter,
 * which reports back via onRoomPasswordCancelled.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.trtc.model.TrtcVoiceRoom;
import com.albevo.live.trtc.ui.disablemsg.DisableMsgActivity;
import com.albevo.live.trtc.ui.music.LiveMusicActivity;
import com.albevo.live.trtc.ui.room.SetRoomPasswordActivity;
import com.albevo.live.trtc.ui.room.mvp.RoomActionListener;
import com.albevo.live.trtc.ui.room.mvp.RoomActionPresenter;
import com.albevo.live.trtc.ui.toner.TonerFragment;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

public class BottomMoreFragment extends BottomDialogMVPFragment implements RoomActionListener {

    /**
     * roomId identifies the room for tracking, the disable-message screen, the manager route and
     * the password calls; ownerRoomId is passed only to the manager route.
     */
    private int roomId;
    private int ownerRoomId;
    private String roomName;
    /**
     * Picks the message toggle's label, and toggleScreenStatus posts its negation; it is not
     * updated here after a toggle.
     */
    private boolean msgOpened;
    /**
     * Created lazily on the first rename click and reused afterwards.
     */
    private NoticeDialog renameDialog;
    /**
     * Compared against "audience" and "admin" in onViewCreated; any other value keeps every item
     * that role check touches.
     */
    private String role;
    /**
     * When false, the music, listen-back and toner items are hidden.
     */
    private boolean musicEnabled;
    /**
     * Gates openMusic: with the microphone off, the music screen is not opened.
     */
    private boolean micEnabled;
    /**
     * Chooses between cancelling the password and opening the set-password screen, and picks the
     * lock item's label.
     */
    private boolean roomLocked;

    /**
     * The presenter gets this fragment as its RoomActionListener, so its results arrive through
     * onRoomPasswordCancelled.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new RoomActionPresenter(this)
        };
    }

    /**
     * Shows the sheet and stores the state that onViewCreated and the click handlers read;
     * mineMicOpened is stored as micEnabled.
     */
    public void initArgs(Context context, int roomId, int ownerRoomId, String role, String roomName, boolean msgOpened, boolean musicEnabled, boolean mineMicOpened, boolean roomLocked) {
        super.show(context);
        this.roomId = roomId;
        this.roomName = roomName;
        this.msgOpened = msgOpened;
        this.role = role;
        this.ownerRoomId = ownerRoomId;
        this.musicEnabled = musicEnabled;
        this.micEnabled = mineMicOpened;
        this.roomLocked = roomLocked;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_more_fragmet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lowers the background dim to 0.1 once the dialog window exists; onStart runs on every
        // start, so this is reapplied after a restart.
        Window window = getBottomDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.1f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View music = view.findViewById(R.id.icon1);
        View listenBack = view.findViewById(R.id.icon2);
        View disableMsg = view.findViewById(R.id.icon3);
        View manager = view.findViewById(R.id.icon4);
        View nameModify = view.findViewById(R.id.icon5);
        View msgToggle = view.findViewById(R.id.icon6);
        View toner = view.findViewById(R.id.icon7);
        View roomPassword = view.findViewById(R.id.icon8);
        View sendHeart = view.findViewById(R.id.icon9);
        // Audience members lose the disable-message, manager, rename, message-toggle and heart
        // items; admins lose only the manager item.
        if (StringUtils.equals(role, "audience")) {
            disableMsg.setVisibility(View.GONE);
            manager.setVisibility(View.GONE);
            nameModify.setVisibility(View.GONE);
            msgToggle.setVisibility(View.GONE);
            sendHeart.setVisibility(View.GONE);
        } else if (StringUtils.equals(role, "admin")) {
            manager.setVisibility(View.GONE);
        }
        // Applied after the role filter, so an audience member in a room without music sees none
        // of the nine items.
        if (!musicEnabled) {
            music.setVisibility(View.GONE);
            listenBack.setVisibility(View.GONE);
            toner.setVisibility(View.GONE);
        }
        roomPassword.setVisibility(View.GONE);
        // Each item is labelled and wired only while still visible, so hidden items get no click
        // listener.
        if (music.getVisibility() == View.VISIBLE) {
            setItemIconAndText(music, R.drawable.bottom_more_music, R.string.bottom_music);
            music.setOnClickListener(this::onMusicClick);
        }
        if (listenBack.getVisibility() == View.VISIBLE) {
            listenBack.setOnClickListener(this::onListenBackClick);
            // The listen-back label reflects the current engine state read from the TrtcVoiceRoom
            // singleton, not a value passed to initArgs.
            TrtcVoiceRoom trtcVoiceRoom = TrtcVoiceRoom.getInstance(getContext());
            setListenBackState(listenBack, trtcVoiceRoom.isListenBackEnabled());
        }
        if (disableMsg.getVisibility() == View.VISIBLE) {
            disableMsg.setOnClickListener(this::onDisableMsgClick);
            setItemIconAndText(disableMsg, R.drawable.bottom_more_disable_msg, R.string.bottom_disable_msg);
        }
        if (manager.getVisibility() == View.VISIBLE) {
            manager.setOnClickListener(this::onManagerClick);
            setItemIconAndText(manager, R.drawable.bottom_more_manager, R.string.bottom_manager);
        }
        if (nameModify.getVisibility() == View.VISIBLE) {
            nameModify.setOnClickListener(this::onNameModifyClick);
            setItemIconAndText(nameModify, R.drawable.bottom_more_name_modify, R.string.bottom_name_modify);
        }
        if (msgToggle.getVisibility() == View.VISIBLE) {
            msgToggle.setOnClickListener(this::onMsgToggleClick);
            // When messages are open, the item offers to close them, and the reverse.
            setItemIconAndText(msgToggle,
                    msgOpened ? R.drawable.bottom_more_close_msg : R.drawable.bottom_more_on_msg,
                    msgOpened ? R.string.bottom_name_close_msg : R.string.bottom_name_open_msg);
        }
        if (toner.getVisibility() == View.VISIBLE) {
            toner.setOnClickListener(this::onTonerClick);
            setItemIconAndText(toner, R.drawable.ic_toner_balck, R.string.toner);
        }
        if (roomPassword.getVisibility() == View.VISIBLE) {
            roomPassword.setOnClickListener(this::onLockClick);
            setItemIconAndText(roomPassword,
                    roomLocked ? R.drawable.icon_room_locked : R.drawable.icon_room_lock,
                    roomLocked ? R.string.room_locked : R.string.room_lock);
        }
        if (sendHeart.getVisibility() == View.VISIBLE) {
            setItemIconAndText(sendHeart, R.drawable.bottom_more_heart, R.string.bottom_heart);
            sendHeart.setOnClickListener(this::onHeartClick);
        }
    }

    /**
     * Each click handler performs its action first and then reports the click to Sensors
     * analytics.
     */
    private void onMusicClick(View view) {
        openMusic();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDisableMsgClick(View view) {
        openDisableMsg();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onManagerClick(View view) {
        openManager();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onNameModifyClick(View view) {
        showRenameDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onMsgToggleClick(View view) {
        toggleScreenStatus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTonerClick(View view) {
        openToner();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onLockClick(View view) {
        openRoomPassword();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onHeartClick(View view) {
        showHeartDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openMusic() {
        // With the microphone off, only a toast is shown and openOrCloseMore is skipped, so the
        // sheet is left as it is.
        if (!micEnabled) {
            ToastUtils.show(getContext(), R.string.live_music_mic_disable);
            return;
        }
        Intent intent = new Intent(getContext(), LiveMusicActivity.class);
        startActivity(intent);
        openOrCloseMore();
    }

    private void openToner() {
        TonerFragment tonerFragment = TonerFragment.newInstance(false);
        tonerFragment.show(getContext());
        openOrCloseMore();
    }

    private void openRoomPassword() {
        // A locked room cancels its password through the presenter without touching the sheet
        // here; onRoomPasswordCancelled calls openOrCloseMore once the presenter calls back.
        if (roomLocked) {
            findPresenter(RoomActionPresenter.class).cancelRoomPassword(roomId);
        } else {
            startActivity(SetRoomPasswordActivity.getIntent(getContext(), roomId));
            openOrCloseMore();
        }
    }

    private void openDisableMsg() {
        TrackHelper.track(getString(R.string.track_page_voice_room), getString(R.string.track_disable_msg), roomId, "");
        DisableMsgActivity.launch(getContext(), roomId);
        openOrCloseMore();
    }

    private void openManager() {
        // Without a context, tracking and navigation are skipped, but openOrCloseMore still runs.
        if (getContext() != null) {
            TrackHelper.track(getString(R.string.track_page_voice_room), getString(R.string.track_manager), roomId, "");
            new RouteBuilder(getContext(), "/liveManager")
                    .withParam("roomID", roomId)
                    .withParam("ownerRoomID", ownerRoomId)
                    .navigate();
        }
        openOrCloseMore();
    }

    private void showHeartDialog() {
        TrackHelper.track(getString(R.string.track_page_voice_room), getString(R.string.track_bottom_more_heart), roomId, "");
        // The heart dialog is shown by whatever listens for showHeartDialog; the empty string is
        // only the payload.
        LiveMirrorBus.getInstance().post("showHeartDialog", "");
        openOrCloseMore();
    }

    private void showRenameDialog() {
        // The dialog keeps the room name from when it was created, because setInputText runs only
        // at that point.
        if (renameDialog == null) {
            renameDialog = new NoticeDialog(getContext(), this::modifyRoomName);
            renameDialog.setNoticeTitle(R.string.notice_title);
            renameDialog.setInputText(roomName);
        }
        // A dialog already on screen is dismissed first, so show() starts it afresh.
        if (renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        TrackHelper.track(getString(R.string.track_page_voice_room), getString(R.string.track_modify_name), roomId, "");
        renameDialog.show();
        openOrCloseMore();
    }

    private void modifyRoomName(String roomName) {
        // Called by the dialog with the entered name. An unchanged name posts nothing: renaming
        // "Chat" to "Chat" does nothing, while "Chat 2" posts modifyRoomName.
        if (!StringUtils.equals(roomName, this.roomName)) {
            LiveMirrorBus.getInstance().post("modifyRoomName", roomName);
        }
    }

    private void toggleScreenStatus() {
        // Posts the requested new state, e.g. msgOpened true posts false; the actual change is
        // left to the listeners.
        LiveMirrorBus.getInstance().post("screen_status_changed", !msgOpened);
        openOrCloseMore();
    }

    private void onListenBackClick(View view) {
        TrtcVoiceRoom trtcVoiceRoom = TrtcVoiceRoom.getInstance(getContext());
        // Flips the engine flag and relabels the item from the new value; e.g. enabled true
        // becomes false, and the item then shows the enable icon and text.
        boolean isOpen = trtcVoiceRoom.isListenBackEnabled();
        trtcVoiceRoom.setListenBackEnabled(!isOpen);
        setListenBackState(view, !isOpen);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The label shows the action a tap would take: while listen-back is on, the disable icon and
     * text.
     */
    private void setListenBackState(View view, boolean isOpen) {
        setItemIconAndText(view, isOpen ? R.drawable.ic_listen_back_disable : R.drawable.ic_listen_back_enable, isOpen ? R.string.listen_back_disable : R.string.listen_back_enable);
    }

    /**
     * Every item view must contain an ImageView with id icon and a TextView with id name.
     */
    private void setItemIconAndText(View item, int icon, int text) {
        ImageView iconView = item.findViewById(R.id.icon);
        TextView textView = item.findViewById(R.id.name);
        iconView.setImageResource(icon);
        textView.setText(text);
    }

    @Override
    public void onRoomPasswordCancelled() {
        LiveMirrorBus.getInstance().post("roomPasswordSet", false);
        ToastUtils.show(getContext(), R.string.cancel_password_success);
        openOrCloseMore();
    }

    @Override
    protected boolean useCustomStyle() {
        return true;
    }
}
