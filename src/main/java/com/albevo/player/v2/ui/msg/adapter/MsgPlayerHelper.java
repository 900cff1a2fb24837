/*
 * A single enum instance holds the playback state that every row shares: the one playing model,
 * the rows bound to models, and a progress task on the main handler. toggle starts a clip after
 * stopping any other; pause keeps the clip's position, and stop resets it to the start. Completion
 * and error end playback only for the clip that is still playing. Every change is written to the
 * model with updateVoice and then shown through refresh, which redraws a row only if it still
 * shows that model.
 */
package com.albevo.player.v2.ui.msg.adapter;

import android.media.MediaPlayer;

import com.albevo.player.kyplayer.voice.PlayerController;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.business.business.msg.model.MsgCommentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plays the voice clips of the message list one at a time: a tap plays a clip or pauses the one
 * playing, each clip's duration, position and state are kept on its model, and the row that shows
 * the model is redrawn as they change.
 */
public enum MsgPlayerHelper {
    INSTANCE;

    /**
     * The progress task runs every 200 ms, so position updates about five times a second while a
     * clip plays.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final List<MsgCommentModel> models = new ArrayList<>();
    /**
     * Maps a model to the row that last showed it; a holder is mapped to at most one model.
     */
    private final Map<MsgCommentModel, MsgCommonAdapter.Holder> holders = new WeakHashMap<>();
    /**
     * Kept as one Runnable because removeCallbacks matches by identity; a new method reference
     * each time would never be removed.
     */
    private final Runnable progressTask = this::updateProgress;
    /**
     * The model being played, or null; the callbacks compare against it to ignore a clip that has
     * already been replaced.
     */
    private MsgCommentModel playing;

    /** The list's voice models after a refresh; a clip still playing stops. */
    public void setModels(List<MsgCommentModel> list) {
        // Stopping first resets the old clip's model to idle before the list is replaced.
        stop();
        models.clear();
        models.addAll(list);
    }

    /** The voice models of a further page. */
    public void addModels(List<MsgCommentModel> list) {
        models.addAll(list);
    }

    /** The row that now shows the model. */
    public void bindHolder(MsgCommentModel model, MsgCommonAdapter.Holder holder) {
        // A recycled holder is unmapped from its old model first, so that model's updates no
        // longer redraw it.
        holders.values().remove(holder);
        holders.put(model, holder);
    }

    public void toggle(MsgCommentModel model) {
        // Tapping the playing clip pauses it; tapping any other clip stops the current one and
        // starts the tapped one.
        if (model == playing) {
            pause();
            return;
        }
        stop();
        playing = model;
        MsgCommentModel.VoiceInfo voice = model.getVoice();
        // A clip with no voice info starts with duration 0.
        int duration = voice == null ? 0 : voice.getDuration();
        // A paused clip goes on from where it stopped; a finished one starts again.
        int position = voice != null && voice.getState() == MsgCommentModel.VoiceInfo.VoiceState.PAUSED ? voice.getPosition() : 0;
        // The clip shows as preparing until the first tick finds the player playing and sets it to
        // playing.
        model.updateVoice(duration, position, MsgCommentModel.VoiceInfo.VoiceState.PREPARING);
        refresh(model);
        PlayerController.play(model.getMediaUrl(), position, mp -> onCompletion(model), (mp, what, extra) -> onError(model));
        // The first tick is posted after playback is requested; each tick then posts the next one.
        MainHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    private void pause() {
        MsgCommentModel model = playing;
        MediaPlayer player = PlayerController.getMediaPlayer();
        // The position is read before the player is stopped, so the pause keeps where the clip
        // was.
        int position = player == null ? 0 : player.getCurrentPosition();
        PlayerController.stop();
        playing = null;
        // The pending tick is removed so it cannot set the paused clip back to playing.
        MainHandler.handler.removeCallbacks(progressTask);
        MsgCommentModel.VoiceInfo voice = model.getVoice();
        model.updateVoice(voice == null ? 0 : voice.getDuration(), position, MsgCommentModel.VoiceInfo.VoiceState.PAUSED);
        refresh(model);
    }

    private void stop() {
        // A pending tick is cancelled even when nothing plays, so no stale tick survives a stop.
        MainHandler.handler.removeCallbacks(progressTask);
        if (playing == null) {
            return;
        }
        MsgCommentModel model = playing;
        // Cleared before release, so a late completion or error for this model finds it no longer
        // playing and does nothing.
        playing = null;
        PlayerController.release();
        MsgCommentModel.VoiceInfo voice = model.getVoice();
        // The position goes back to 0 with the idle state, so the next play starts from the
        // beginning.
        model.updateVoice(voice == null ? 0 : voice.getDuration(), 0, MsgCommentModel.VoiceInfo.VoiceState.IDLE);
        refresh(model);
    }

    private void onCompletion(MsgCommentModel model) {
        // A completion from a clip that has already been replaced is ignored.
        if (model == playing) {
            stop();
        }
    }

    private boolean onError(MsgCommentModel model) {
        if (model == playing) {
            // stop runs first and sets the clip to idle; the error state written after it is what
            // the row finally shows.
            stop();
            MsgCommentModel.VoiceInfo voice = model.getVoice();
            model.updateVoice(voice == null ? 0 : voice.getDuration(), 0, MsgCommentModel.VoiceInfo.VoiceState.ERROR);
            refresh(model);
        }
        // True is returned whether or not the error belonged to the playing clip.
        return true;
    }

    private void updateProgress() {
        MediaPlayer player = PlayerController.getMediaPlayer();
        // When nothing plays or there is no player, no next tick is posted, so the loop ends by
        // itself.
        if (playing == null || player == null) {
            return;
        }
        // While the player is still preparing, the row is left as it is but ticking goes on.
        if (player.isPlaying()) {
            playing.updateVoice(player.getDuration(), player.getCurrentPosition(), MsgCommentModel.VoiceInfo.VoiceState.PLAYING);
            refresh(playing);
        }
        MainHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    private void refresh(MsgCommentModel model) {
        MsgCommonAdapter.Holder holder = holders.get(model);
        // The row is redrawn only if it still holds this model, so a recycled row showing another
        // item is left alone.
        if (holder != null && holder.getData() == model) {
            holder.updateVoiceView();
        }
    }
}
