/*
 * Shows a full-screen live-room invitation that rings and vibrates until the user answers it.
 * newInstance packs the anchor and room data into arguments, and onViewCreated reads them back,
 * fills the views and starts ringing. While the dialog is up it holds the LiveInvitationManager
 * blocked. The close button and cancelling both unblock the manager and restart its timer.
 * Accepting opens the room and only closes the dialog. Every way out passes through onDismiss,
 * which stops the ringing, resumes audio if it had been paused and clears the block.
 */
package com.albevo.sdk.app.live.home;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.voice.VoiceDiffuseView;
import com.albevo.sdk.basic.utils.ImageLoader;

import java.io.IOException;

import app.account.UserSession;

public class InvitationFragment extends DialogMVPFragment {
    private static final String UID_KEY = "uid";
    private static final String NICKNAME_KEY = "nickname";
    private static final String AVATAR_SMALL_KEY = "avatarSmall";
    private static final String ROOM_ID_KEY = "roomId";
    private static final String ROOM_NUM_KEY = "roomNum";
    private String anchorUid;
    private String anchorNickname;
    private String anchorAvatar;
    private int roomId;

    private int roomNum;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * True only when pauseAudio reported pausing other audio, so onDismiss resumes just what this
     * dialog stopped.
     */
    private boolean restoreAudio;

    /**
     * Close button: reports the click with roomId, then closes the dialog and lets the manager
     * schedule a later invitation by unblocking it and restarting its timer.
     */
    private void onDismissClick(View v) {
        TrackReporter.trackElementClickSimple(getString(R.string.track_element_invitation_dismiss), getString(R.string.track_page_invitation), String.valueOf(roomId));
        // 取消邀请
        dismissAllowingStateLoss();
        LiveInvitationManager.getInstance().setBlocked(false);
        LiveInvitationManager.getInstance().startTimer();
    }

    /**
     * Accept button: opens a room for roomNum through the navigator, then closes the dialog.
     * Unlike the close button it does not restart the manager's timer; onDismiss still clears the
     * block.
     */
    private void onAcceptClick(View v) {
        TrackReporter.trackElementClickSimple(getString(R.string.track_element_invitation_accept), getString(R.string.track_page_invitation), String.valueOf(roomId));
        // 开播接受邀请
        LiveRoomNavigator.createAndOpenRoom(getContext(), roomNum, false, true, "", 1, "invitation");
        // 关闭弹窗
        dismissAllowingStateLoss();
    }

    /**
     * Called once asynchronous preparation finishes, so the ring starts only when the stream is
     * ready.
     */
    private void startPlayback(MediaPlayer player) {
        mediaPlayer.start();
    }

    /**
     * The values travel in the arguments Bundle, so the platform can recreate the fragment with
     * the same data. They are read back in onViewCreated.
     */
    public static InvitationFragment newInstance(String uid, String nickname, String avatarSmall, int roomId, int roomNum) {
        InvitationFragment fragment = new InvitationFragment();

        Bundle arguments = new Bundle();
        arguments.putString(UID_KEY, uid);
        arguments.putString(NICKNAME_KEY, nickname);
        arguments.putString(AVATAR_SMALL_KEY, avatarSmall);
        arguments.putInt(ROOM_ID_KEY, roomId);
        arguments.putInt(ROOM_NUM_KEY, roomNum);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The dialog has no presenters.
        return null;
    }

    /**
     * Without a context it returns before pausing audio, so restoreAudio stays false and there is
     * nothing for stopRinging to release.
     */
    private void startRinging() {
        if (getContext() == null) {
            return;
        }
        restoreAudio = UserSession.INSTANCE.pauseAudio();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        // Looping keeps the ring going until stopRinging stops and releases the player.
        mediaPlayer.setLooping(true);
        try {
            // If setting the source fails, the exception is logged and the player is released
            // without preparing.
            mediaPlayer.setDataSource(LiveInvitationManager.getInstance().getProxyUrl());
            // The listener has to be set before prepareAsync, or the prepared event could arrive
            // with nothing to start playback.
            mediaPlayer.setOnPreparedListener(this::startPlayback);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration runs even if the audio setup failed. The repeating pattern only ends with
        // cancel() in stopRinging.
        if (vibrator.hasVibrator()) {
            // 振动500ms、暂停500ms交替，最后的2表示从第2个索引位置开始循环
            long[] pattern = {500, 500, 500, 500};
            vibrator.vibrate(pattern, 2);
        }
    }

    /**
     * Each resource is nulled after release, so a second call does nothing.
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

    /**
     * Back press or a tap outside: same tracking and unblock-plus-timer handling as the close
     * button, with its own tracking element name.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        TrackReporter.trackElementClickSimple(getString(R.string.track_element_invitation_cancel), getString(R.string.track_page_invitation), String.valueOf(roomId));
        super.onCancel(dialog);
        // 取消邀请
        LiveInvitationManager.getInstance().setBlocked(false);
        LiveInvitationManager.getInstance().startTimer();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment reads the style when it builds its dialog, so it has to be set here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AudioDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invitation, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stopRinging();
        // Audio is resumed only after the player is released, so the ring and the resumed audio
        // never overlap.
        if (restoreAudio) {
            UserSession.INSTANCE.resumeAudio();
        }
        super.onDismiss(dialog);
        // Runs after every dismissal, including accept, so the manager is never left blocked once
        // the dialog is gone.
        LiveInvitationManager.getInstance().setBlocked(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments it returns before blocking the manager or ringing, leaving the layout
        // empty.
        if (arguments == null) {
            return;
        }
        // The manager is blocked before any other work here, so it holds back further invitations
        // while this one is showing.
        LiveInvitationManager.getInstance().setBlocked(true);
        anchorUid = arguments.getString(UID_KEY);
        anchorNickname = arguments.getString(NICKNAME_KEY);
        anchorAvatar = arguments.getString(AVATAR_SMALL_KEY);
        roomId = arguments.getInt(ROOM_ID_KEY);
        roomNum = arguments.getInt(ROOM_NUM_KEY);

        TrackReporter.trackElementClickSimple(getString(R.string.track_element_invitation_show), getString(R.string.track_page_invitation), String.valueOf(roomId));

        ImageLoader.loadCircle(view.findViewById(R.id.anchorHead), anchorAvatar);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(anchorNickname);
        VoiceDiffuseView voiceDiffuseView = view.findViewById(R.id.voiceDiffuse);
        voiceDiffuseView.setVisibility(View.VISIBLE);
        voiceDiffuseView.start();
        view.findViewById(R.id.ivClose).setOnClickListener(this::onDismissClick);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this::onAcceptClick);

        // Ringing starts last, after the views are filled and the buttons are wired.
        startRinging();
    }

}
