/*
 * Shows an incoming voice-room invitation as a frameless dialog, filled from arguments that
 * newInstance puts in a bundle: the inviter's avatar and nickname, a pulsing animation, and a
 * looping ringtone with vibration. The shared LiveHomeController singleton is told the dialog is
 * showing when the view is built, and told it is not showing on every dismissal. Closing or
 * cancelling also calls onInvitationClosed. Accepting opens the voice room and auto-joins the mic.
 * Ringing starts in onViewCreated and stops in onDismiss, which runs on every dismissal path.
 */
package com.albevo.live.trtc.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.trtc.widget.VoiceDiffuseView;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.DialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;

import java.io.IOException;

public class InvitationFragment extends DialogMVPFragment {

    private static final String KEY_UID = "uid";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR_SMALL = "avatarSmall";
    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_ROOM_NUM = "roomNum";

    private String uid;
    private String nickname;
    private String avatarSmall;
    /**
     * roomId is only used as the tracking label, while roomNum is the value passed to the
     * voice-room route under the "roomId" key.
     */
    private int roomId;
    private int roomNum;

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    private boolean active;

    @Override
    protected MvpPresenter[] createPresenters() {
        // No presenters are created, so the dialog talks to LiveHomeController directly.
        return null;
    }

    /**
     * The values go into the arguments bundle rather than fields, so Android restores them if it
     * recreates the fragment.
     */
    public static InvitationFragment newInstance(String uid, String nickname, String avatar, int roomId, int roomNum) {
        InvitationFragment fragment = new InvitationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, uid);
        bundle.putString(KEY_NICKNAME, nickname);
        bundle.putString(KEY_AVATAR_SMALL, avatar);
        bundle.putInt(KEY_ROOM_ID, roomId);
        bundle.putInt(KEY_ROOM_NUM, roomNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AudioDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invitation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments nothing is bound: no showing flag, no click listeners and no ringing.
        if (arguments == null) {
            return;
        }
        // The showing flag is set first, and is cleared again in onDismiss, onCancel and
        // onCloseClicked.
        LiveHomeController.getInstance().setInvitationShowing(true);
        uid = arguments.getString(KEY_UID);
        nickname = arguments.getString(KEY_NICKNAME);
        avatarSmall = arguments.getString(KEY_AVATAR_SMALL);
        roomId = arguments.getInt(KEY_ROOM_ID);
        roomNum = arguments.getInt(KEY_ROOM_NUM);
        TrackHelper.track(getString(R.string.track_element_invitation_show), getString(R.string.track_page_invitation), String.valueOf(roomId));
        ImageView headView = view.findViewById(R.id.anchorHead);
        ImageLoader.load(headView, avatarSmall);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(nickname);
        VoiceDiffuseView diffuseView = view.findViewById(R.id.voiceDiffuse);
        diffuseView.setVisibility(View.VISIBLE);
        diffuseView.start();
        view.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseClicked(v));
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> onAcceptClicked(v));
        // 响铃
        startRinging();
    }

    private void onCloseClicked(View v) {
        // 拒绝
        TrackHelper.track(getString(R.string.track_element_invitation_dismiss), getString(R.string.track_page_invitation), String.valueOf(roomId));
        // dismissAllowingStateLoss still dismisses after state has been saved, and the dismissal
        // reaches onDismiss, which stops the ringing.
        dismissAllowingStateLoss();
        LiveHomeController.getInstance().setInvitationShowing(false);
        // Only decline and cancel call onInvitationClosed; accepting only clears the showing flag
        // through onDismiss.
        LiveHomeController.getInstance().onInvitationClosed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAcceptClicked(View v) {
        TrackHelper.track(getString(R.string.track_element_invitation_accept), getString(R.string.track_page_invitation), String.valueOf(roomId));
        // 接受
        new RouteBuilder(this, "/live/voice")
                .withInt("roomId", this.roomNum)
                .withBoolean("autoInMic", true)
                .navigate();
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        TrackHelper.track(getString(R.string.track_element_invitation_cancel), getString(R.string.track_page_invitation), String.valueOf(roomId));
        // onCancel covers back-press or outside-touch cancellation, and the framework follows it
        // with onDismiss, where ringing stops.
        super.onCancel(dialog);
        LiveHomeController.getInstance().setInvitationShowing(false);
        LiveHomeController.getInstance().onInvitationClosed();
    }

    private void startRinging() {
        // A detached fragment has no context for the vibrator service, so it neither rings nor
        // vibrates.
        if (getContext() == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        // Looping keeps the ringtone repeating until stopRinging stops and releases the player.
        mediaPlayer.setLooping(true);
        try {
            // If the data source fails, the error is printed and the player is released, so the
            // dialog stays silent while the vibration still runs.
            mediaPlayer.setDataSource(LiveHomeController.getInstance().getRingtonePath());
            mediaPlayer.setOnPreparedListener(mp -> startPlayback(mp));
            // Preparation is asynchronous, so playback begins in startPlayback once the prepared
            // callback fires, not here.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            long[] pattern = {500, 500, 500, 500};
            // The pattern alternates off and on times starting with a wait: 500 ms off, 500 on,
            // 500 off, 500 on. Repeat index 2 then loops the last off/on pair, giving a steady 500
            // ms buzz cycle until cancel().
            vibrator.vibrate(pattern, 2);
        }
    }

    private void startPlayback(MediaPlayer mp) {
        // just start
        mediaPlayer.start();
    }

    /**
     * Each resource is released and its field nulled, so a repeated call skips what is already
     * gone.
     */
    private void stopRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Ringing is stopped before the superclass finishes the dismissal, so the player and
        // vibration end with the dialog.
        stopRinging();
        super.onDismiss(dialog);
        LiveHomeController.getInstance().setInvitationShowing(false);
    }
}
