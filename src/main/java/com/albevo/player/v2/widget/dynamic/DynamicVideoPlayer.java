/*
 * Plays one video URL with MediaPlayer onto a TextureView, showing a cover image until the first
 * frame and a DynamicVideoController overlay on top. setUp stores the source, adds the cover and
 * calls start, which from STATE_IDLE builds the player and views; the video is only opened once
 * onSurfaceTextureAvailable hands over a surface texture, and prepareAsync then leads to
 * onPrepared. MediaPlayer callbacks, pause, restart and seekTo move currentState, and each change
 * is pushed to controller.onPlayerStateChanged. release frees the player, surfaces and audio focus
 * and returns to STATE_IDLE so start can run again, and destroy also releases the controller.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.IOException;

public class DynamicVideoPlayer extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener {

    private static final String TAG = DynamicVideoPlayer.class.getName();

    /**
     * Playback states pushed to the controller; the two buffering states remember whether playback
     * was running or paused when buffering began, so MEDIA_INFO_BUFFERING_END can return to the
     * matching state.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private String coverUrl;
    private int currentState;
    /**
     * Parsed from the string passed to setUp and read only by isSourceInvalid; getDuration asks
     * the MediaPlayer instead.
     */
    private int duration;

    //缓冲百分比
    private int bufferPercentage;

    private DynamicTextureView textureView;
    /**
     * Kept across view detach and reattach so the same texture, and the Surface built from it,
     * keep receiving frames; cleared only in release.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private DynamicVideoController controller;
    private ImageView coverImage;

    public DynamicVideoPlayer(Context context) {
        this(context, null);
    }

    public DynamicVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built here so setUp can pass it the duration and start can add it even when the source
        // is rejected.
        controller = new DynamicVideoController(context);
        controller.setPlayer(this);
    }


    /**
     * The cover goes in before start, so start's texture view at index 0 sits beneath it and the
     * controller, added last, sits above both.
     */
    public void setUp(String videoUrl, String cover, String duration) {
        this.videoUrl = videoUrl;
        this.coverUrl = cover;
        this.duration = StringUtils.parseInt(duration, 0);
        controller.setDuration(duration);
        showCover();
        start();
    }

    private boolean isSourceInvalid() {
        if (StringUtils.isEmpty(videoUrl)) {
            return true;
        }
        if (videoUrl.startsWith("http://")) {
            if (duration == 0) {
                return true;
            }
        }
        return false;
    }

    public void start() {
        if (isSourceInvalid()) {
            ToastUtils.show(getContext(), R.string.dynamic_play_error_encode);
            // The controller is still attached so it can display STATE_ERROR even though no player
            // or texture view is created.
            addController();
            currentState = STATE_ERROR;
            controller.onPlayerStateChanged(currentState);
            return;
        }
        // openVideo is not called here; it runs from onSurfaceTextureAvailable once the texture
        // view is laid out and its surface exists.
        if (currentState == STATE_IDLE) {
            requestAudioFocus();
            initMediaPlayer();
            initTextureView();
            addTextureView();
            addController();
        } else {
            Log.d(TAG, "DynamicVideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }


    public void restart() {
        if (isSourceInvalid()) {
            ToastUtils.show(getContext(), R.string.dynamic_play_error_encode);
            return;
        }

        // Resuming keeps the buffering distinction: PAUSED becomes PLAYING, BUFFERING_PAUSED
        // becomes BUFFERING_PLAYING.
        if (currentState == STATE_PAUSED) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            controller.onPlayerStateChanged(currentState);
            Log.d(TAG, "STATE_PLAYING");
        } else if (currentState == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            currentState = STATE_BUFFERING_PLAYING;
            controller.onPlayerStateChanged(currentState);
            Log.d(TAG, "STATE_BUFFERING_PLAYING");
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR) {
            mediaPlayer.reset();
            openVideo();
        } else {
            Log.d(TAG, "DynamicVideoPlayer在mCurrentState == " + currentState + "时不能调用restart()方法.");
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (isSourceInvalid()) {
            ToastUtils.show(getContext(), R.string.dynamic_play_error_encode);
            return;
        }
        // Only the two running states can be paused; any other state is ignored without logging.
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            controller.onPlayerStateChanged(currentState);
            Log.d(TAG, "STATE_PAUSED");
        } else if (currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            currentState = STATE_BUFFERING_PAUSED;
            controller.onPlayerStateChanged(currentState);
            Log.d(TAG, "STATE_BUFFERING_PAUSED");
        }
    }

    /**
     * 移动点播视频到指定的位置。
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            // From PAUSED the player is resumed first, then seeks; in BUFFERING_PLAYING, PREPARED
            // or PREPARING the seek is dropped because isPlaying covers STATE_PLAYING alone.
            if (currentState == STATE_PAUSED) {
                restart();
                mediaPlayer.seekTo(msec);
            } else if (isPlaying()) {
                mediaPlayer.seekTo(msec);
            }
        }
    }

    /**
     * 设置视频播放音量
     *
     * @param volume 音量大小
     */
    public void setVolume(int volume) {
        // audioManager exists only after start has requested focus; volume is an index on the
        // music stream, and flags 0 shows no system volume UI.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * 获取缓冲百分比
     */
    public int getBufferPercentage() {
        // Last percent from onBufferingUpdate; 0 until the first callback.
        return bufferPercentage;
    }

    /**
     * 获取当前播放时长
     */
    public int getCurrentPosition() {
        // Returns 0 before start creates the player or after release clears it.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取视频总时长
     */
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 视频是否正在播放
     *
     * @return true 正在播放，false不是
     */
    public boolean isPlaying() {
        // Buffering while playing counts as not playing here.
        return currentState == STATE_PLAYING;
    }

    private void showCover() {
        // A new ImageView is created on each call; onPrepared removes the one referenced by
        // coverImage once playback starts.
        coverImage = new ImageView(getContext());
        coverImage.setAdjustViewBounds(true);
        // Full width with wrap-content height and adjusted bounds keeps the image's aspect ratio,
        // centered vertically.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(coverImage, params);
        ImageLoader.load(coverImage, coverUrl);
    }

    private void requestAudioFocus() {
        // Focus is requested only once per audioManager; release abandons it and clears the field,
        // so the next start requests it again.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void initMediaPlayer() {
        // The player survives restart, which resets it, and is recreated only after release sets
        // it to null.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void initTextureView() {
        if (textureView == null) {
            textureView = new DynamicTextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
    }

    private void addTextureView() {
        // Removing first lets the view be re-added after release without it already having a
        // parent; index 0 keeps it under the cover and controller.
        removeView(textureView);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        addView(textureView, 0, params);
    }

    private void addController() {
        // Re-adding at the end keeps the controller as the topmost child each time start runs.
        removeView(controller);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(controller, params);
    }

    /**
     * Needs surfaceTexture set, so it is reached only from onSurfaceTextureAvailable or from
     * restart after playback has already opened.
     */
    private void openVideo() {
        // Screen stays on from opening until onCompletion turns it off.
        setKeepScreenOn(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            Uri uri = Uri.parse(videoUrl);
            mediaPlayer.setDataSource(getContext().getApplicationContext(), uri);
            // The Surface wraps the retained texture and is reused by later restarts instead of
            // being rebuilt.
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            controller.onPlayerStateChanged(currentState);
            Log.d(TAG, "STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            currentState = STATE_ERROR;
            controller.onPlayerStateChanged(currentState);
            ToastUtils.show(getContext(), R.string.dynamic_play_error);
            Log.e(TAG, "打开播放器发生错误", e);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture opens the video; when the view is reattached later, the kept texture
        // is put back so playback continues without reopening.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            openVideo();
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is held tells the TextureView not to release it, since
        // release() does that itself.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Shows the controller's loading text over the video, e.g. a save's progress. */
    public void showProgress(String text) {
        controller.showLoading(text);
    }

    public void hideProgress() {
        controller.hideLoading();
    }

    /**
     * Audio focus and player are released before the Surface and texture they render into;
     * textureView itself is kept for reuse by the next start. The controller is not told about the
     * return to STATE_IDLE.
     */
    public void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        removeView(textureView);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        currentState = STATE_IDLE;
    }

    /**
     * Unlike release, also releases the controller, so the view is not meant to be started again
     * afterwards.
     */
    public void destroy() {
        release();
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        currentState = STATE_PREPARED;
        controller.onPlayerStateChanged(currentState);
        Log.d(TAG, "onPrepared ——> STATE_PREPARED");
        mp.start();

        if (coverImage != null && coverImage.getVisibility() == View.VISIBLE) {
            coverImage.setVisibility(View.GONE);
            removeView(coverImage);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Forwards the decoded frame size so the texture view can fit it.
        textureView.setVideoSize(width, height);
        Log.d(TAG, "onVideoSizeChanged ——> width：" + width + "， height：" + height);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        currentState = STATE_COMPLETED;
        controller.onPlayerStateChanged(currentState);
        Log.d(TAG, "onCompletion ——> STATE_COMPLETED");
        setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors whose what or extra is -38 or Integer.MIN_VALUE are consumed without changing
        // state or notifying the controller.
        if (what == -38 || what == Integer.MIN_VALUE) {
            return true;
        } else if (extra == -38 || extra == Integer.MIN_VALUE) {
            return true;
        }
        currentState = STATE_ERROR;
        controller.onPlayerStateChanged(currentState);
        ToastUtils.show(getContext(), R.string.dynamic_play_error);
        Log.d(TAG, "onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            //播放器开始渲染
            currentState = STATE_PLAYING;
            controller.onPlayerStateChanged(currentState);
            Log.d(TAG, "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            //MediaPlayer暂时不播放，以缓冲更多的数据
            if (currentState == STATE_PAUSED || currentState == STATE_BUFFERING_PAUSED) {
                currentState = STATE_BUFFERING_PAUSED;
                Log.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
            } else {
                currentState = STATE_BUFFERING_PLAYING;
                Log.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
            }
            controller.onPlayerStateChanged(currentState);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            //填充缓冲区后，MediaPlayer恢复播放/暂停
            if (currentState == STATE_BUFFERING_PLAYING) {
                currentState = STATE_PLAYING;
                controller.onPlayerStateChanged(currentState);
                Log.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
            }
            // Checked after the first branch, but that branch leaves STATE_PLAYING, so at most one
            // of the two transitions runs per event.
            if (currentState == STATE_BUFFERING_PAUSED) {
                currentState = STATE_PAUSED;
                controller.onPlayerStateChanged(currentState);
                Log.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
            }
        } else if (what == 10001) {
            //视频旋转了extra度，需要恢复
            if (textureView != null) {
                textureView.setRotation(extra);
                Log.d(TAG, "视频旋转角度：" + extra);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
            Log.d(TAG, "视频不能seekTo，为直播视频");
        } else {
            Log.d(TAG, "onInfo ——> what：" + what);
        }
        // Every info event, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // MediaPlayer reports 0 to 100; getBufferPercentage returns the stored value.
        bufferPercentage = percent;
    }

    /**
     * Shows the title through the controller's loading text, the same call showProgress uses;
     * refreshController hides it again.
     */
    public void setTitle(String title) {
        if (controller != null) {
            controller.showLoading(title);
        }
    }

    public void refreshController() {
        if (controller != null) {
            controller.hideLoading();
        }
    }
}
