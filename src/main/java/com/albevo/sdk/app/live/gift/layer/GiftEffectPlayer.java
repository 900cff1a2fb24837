package com.albevo.sdk.app.live.gift.layer;

import android.view.View;
import android.widget.ImageView;

import com.albevo.sdk.app.live.gift.widget.FixedList;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.main.model.GiftVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A custom class for playing gift video animation.
 */

class GiftEffectPlayer implements SVGACallback, IAnimListener {

    private final SVGAImageView svgaView;
    private final AnimView animView;
    private boolean playing;

    /**
     * Capacity comes from the room queue size in the gift config. enqueue() may grow it temporarily.
     */
    private final FixedList<GiftVideoEntity> queue;

    GiftEffectPlayer(SVGAImageView svgaView, AnimView animView) {
        RoomConfigModel.CountModel queueSizes = RoomConfigModel.getInstance().getGiftQueueSizes();
        queue = queueSizes == null ? new FixedList<>() : new FixedList<>(queueSizes.getRoomMaxQueueSize());
        this.svgaView = svgaView;
        this.animView = animView;
        svgaView.setCallback(this);
        // Plays each effect once. The fill mode is set to Backward.
        svgaView.setLoops(1);
        svgaView.setClearsAfterDetached(true);
        svgaView.setFillMode(SVGAImageView.FillMode.Backward);
        animView.enableVersion1(true);
        animView.setScaleType(ScaleType.CENTER_CROP);
        animView.setAnimListener(this);
    }

    /**
     * The method to play the next gift video from the queue.
     */
    private void playNextFromQueue() {
        GiftVideoEntity entity;
        // The check and the removal happen under one lock, so only one caller can take an entity
        // and set playing.
        synchronized (this) {
            if (playing) {
                return;
            }
            if (CollectionUtils.isEmpty(queue)) {
                playing = false;
                svgaView.setVisibility(View.GONE);
                svgaView.stopAnimation();
                animView.setVisibility(View.GONE);
                RoomConfigModel.CountModel queueSizes = RoomConfigModel.getInstance().getGiftQueueSizes();
                // Once the queue drains, capacity is reset to the room queue size (0 without the
                // sizes), dropping any growth from enqueue().
                queue.setFixedSize(queueSizes != null ? queueSizes.getRoomMaxQueueSize() : 0);
                return;
            }
            entity = queue.remove(0);
            playing = true;
        }
        if (entity == null) {
            synchronized (this) {
                playing = false;
            }
            playNextFromQueue();
            return;
        }
        // alpha video effect
        if (entity.getGiftVideoType() == 1 && !StringUtils.isEmpty(entity.getAlphaVideoPath())) {
            File file = new File(entity.getAlphaVideoPath());
            if (file.exists() && animView != null) {
                svgaView.setVisibility(View.GONE);
                svgaView.stopAnimation();
                animView.setVisibility(View.VISIBLE);
                animView.startPlay(file);
            } else {
                synchronized (this) {
                    playing = false;
                }
                playNextFromQueue();
            }
        } else if (entity.getSvgaVideoEntity() != null) {
            // svga video effect
            animView.setVisibility(View.GONE);
            svgaView.setVisibility(View.VISIBLE);
            SVGADrawable drawable;
            if (entity.getDynamicEntity() != null) {
                drawable = new SVGADrawable(entity.getSvgaVideoEntity(), entity.getDynamicEntity());
            } else {
                drawable = new SVGADrawable(entity.getSvgaVideoEntity());
            }
            // 根据视频宽高调整显示比例
            float videoRatio = (float) (entity.getSvgaVideoEntity().getVideoSize().getWidth()) / (float) (entity.getSvgaVideoEntity().getVideoSize().getHeight());
            float windowRatio = (DensityUtils.getScreenWidth(svgaView.getContext())) * 1f
                    / (DensityUtils.getScreenHeight(svgaView.getContext()));
            if (videoRatio > windowRatio) {
                svgaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            svgaView.setImageDrawable(drawable);
            svgaView.startAnimation();
        } else {
            synchronized (this) {
                playing = false;
            }
            playNextFromQueue();
        }
    }

    /**
     * Resets the playing flag and plays the next item in the queue.
     */
    @Override
    public void onFinished() {
        synchronized (this) {
            playing = false;
        }
        playNextFromQueue();
    }

    /**
     * A method to enqueue gift video entity.
     *
     * @param entity The gift video entity to be enqueued.
     */
    void enqueue(GiftVideoEntity entity) {
        // The tarot entity is queued ahead of the main one. When it is accepted, capacity grows by
        // one so the main entity still has room.
        if (entity.getTarotGiftVideoEntity() != null && queue.add(entity.getTarotGiftVideoEntity())) {
            queue.addFixedSize();
        }
        queue.add(entity);
        playNextFromQueue();
    }

    /**
     * The callback function to handle if the animation playback fails.
     *
     * @param errorType The error type code.
     * @param errorMsg  The error message.
     */
    @Override
    public void onFailed(int errorType, @Nullable String errorMsg) {
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The player reports onVideoComplete after a failure as well; that call plays the
                // next item.
                synchronized (this) {
                    playing = false;
                }
            }
        });
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoRender(int frameIndex, @Nullable AnimConfig config) {

    }

    /**
     * Overrides the `onVideoComplete` method which is called when the video playback is complete.
     * This method sets the 'playing' flag to false,
     * and then calls the 'playNextFromQueue' method to start playing the next item in the queue.
     * The operations are wrapped in a `MainHandler.HANDLER.post` callback, so the UI thread can be safely accessed.
     */
    @Override
    public void onVideoComplete() {
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    playing = false;
                }
                playNextFromQueue();
            }
        });
    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void onStep(int progress, double percent) {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onVideoConfigReady(@NotNull AnimConfig config) {
        return true;
    }
}
