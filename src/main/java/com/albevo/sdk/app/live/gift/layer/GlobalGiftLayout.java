/*
 * Shows full-service gift banners one at a time in a single centered item view, and queues any
 * gift that arrives while an item exists. Each gift's SVGA animation comes from an in-memory cache
 * or is decoded from the local SVGA cache, and then the item scales in. When that scale-in ends,
 * the layout waits for the gift's duration and scales itself out. After that, the next queued gift
 * reuses the same child view, or, when the queue is empty, the layout hides and drops its
 * children. A gift without a playable SVGA passes straight on to the next one, and enqueue and
 * each queue pop lock on this instance.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.GiftResourceUtils;
import com.albevo.sdk.app.live.gift.widget.FixedList;
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder;
import com.albevo.sdk.app.ui.common.listener.adapter.AnimationListenerAdapter;
import com.albevo.sdk.app.util.StringUtils;
import com.albevo.sdk.app.widget.MarqueeView;
import com.albevo.sdk.basic.utils.ImageUtils2;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lanrenex.base.livemirror.LiveMirror;

import app.login.room.CachePaths;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalGiftLayout extends FrameLayout implements Animation.AnimationListener {

    private static final String TAG = "GlobalGiftLayout";

    private static final int ANIMATION_DURATION = 500;

    private final LayoutInflater inflater;
    /**
     * Waiting gifts, oldest first; the gift on screen is not in it. Its capacity comes from room
     * config in the constructor.
     */
    private final List<GiftRecord> pendingGifts;
    private final SVGAParser parser;
    /**
     * Decoded SVGA entities keyed by the cache-relative path from GiftResourceUtils.buildSvgaPath,
     * so a repeated animation skips file decoding; entries are added after each successful decode
     * and never removed here.
     */
    private final ConcurrentHashMap<String, SVGAVideoEntity> entityCache;

    /**
     * The gift whose entry animation last started; onAnimationEnd reads its duration, so showGift
     * sets it before any scale-in can begin.
     */
    private GiftRecord currentGift;

    public GlobalGiftLayout(@NonNull Context context) {
        this(context, null);
    }

    public GlobalGiftLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalGiftLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        RoomConfigModel.CountModel countModel = RoomConfigModel.getInstance().getGiftQueueSizes();
        // The queue is a FixedList; when the sizes are missing the no-argument capacity is used,
        // otherwise the capacity comes from countModel.getFullServiceMaxQueueSize().
        pendingGifts = countModel == null ? new FixedList<>() : new FixedList<>(countModel.getFullServiceMaxQueueSize());
        inflater = LayoutInflater.from(context);
        entityCache = new ConcurrentHashMap<>();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // One parser per layout, reused for every decode in showGift.
        parser = new SVGAParser(context);
        parser.init(context);

        com.opensource.svgaplayer.utils.log.SVGALogger.INSTANCE.setLogEnabled(false);
    }

    /**
     * Grows the item from zero to full size around its center over 500 ms. This instance is the
     * listener, so the end of the scale-in starts the display timer in onAnimationEnd; fillAfter
     * keeps the item at full scale after the animation ends.
     */
    private void scaleIn(View view) {
        view.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new LinearInterpolator());
        set.setAnimationListener(this);
        set.setFillAfter(true);
        view.startAnimation(set);
    }

    /**
     * Shrinks the whole layout, not only the item, toward its center with acceleration; the
     * caller's listener decides what happens once it has shrunk.
     */
    private void scaleOut(AnimationListenerAdapter listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0, 1f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new AccelerateInterpolator());
        set.setAnimationListener(listener);
        startAnimation(set);
    }

    /**
     * Used when a gift cannot be played: with nothing queued the layout hides and its children are
     * removed, so the next enqueue inflates a fresh item; otherwise the next gift takes over the
     * existing item.
     */
    private void dismissIfEmpty() {
        if (CollectionUtils.isEmpty(pendingGifts)) {
            setVisibility(GONE);
            removeAllViews();
        } else {
            showNext();
        }
    }

    /**
     * Pops the oldest queued gift under the lock, then shows it outside the lock in child 0; an
     * empty queue makes this a no-op.
     */
    private void showNext() {
        GiftRecord gift = null;
        synchronized (this) {
            if (CollectionUtils.isEmpty(pendingGifts)) {
                return;
            }
            gift = pendingGifts.remove(0);
        }
        showFirst(gift);
    }

    /**
     * A gift is shown at once only when the layout has no child; while an item exists, on screen
     * or between gifts, the gift waits in the queue.
     */
    public synchronized void enqueue(GiftRecord gift) {
        if (getChildCount() <= 0) {
            View view = createItemView();
            showGift(view, gift);
        } else {
            pendingGifts.add(gift);
        }
    }


    private View createItemView() {
        View view = inflater.inflate(R.layout.global_gift_item, this, false);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(view, params);
        return view;
    }

    private void playEnter(View view) {
        scaleIn(view);
    }

    /**
     * Only a live Activity context counts: a null context, a non-Activity context or a destroyed
     * Activity all return false, and callers then stop, so no further gift is shown from this
     * layout.
     */
    private boolean isActivityAlive() {
        if (getContext() == null) {
            return false;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            return activity != null && !activity.isDestroyed();
        }
        return false;
    }

    /**
     * Runs once a gift's display time is over. Both branches shrink the layout first and then show
     * the next gift; the empty-queue branch looks at the queue again when the shrink ends, since a
     * gift may have been enqueued during it.
     */
    private void advanceQueue() {
        if (!isActivityAlive()) {
            return;
        }
        if (CollectionUtils.isEmpty(pendingGifts)) {
            scaleOut(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isActivityAlive()) {
                        return;
                    }
                    // Check and clear share one lock so enqueue cannot queue a gift between them,
                    // which would leave that gift in the queue with no child left to show it.
                    synchronized (GlobalGiftLayout.this) {
                        if (CollectionUtils.isEmpty(pendingGifts)) {
                            setVisibility(View.GONE);
                            removeAllViews();
                            return;
                        }
                    }
                    showNext();
                }
            });
        } else {
            scaleOut(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isActivityAlive()) {
                        return;
                    }
                    showNext();
                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Fires when an item's scale-in ends; the item then stays for the gift's duration before
     * advanceQueue shrinks it away.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (!isActivityAlive()) {
            return;
        }
        // The delay is currentGift's duration, treated as seconds by postAfterDuration.
        postAfterDuration(currentGift.getDuration(), () -> advanceQueue());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Converts seconds to milliseconds with a 500 ms floor: a duration of 3 gives 3000 ms, while 0
     * gives 500 ms. The runnable goes to MainHandler.handler.
     */
    private void postAfterDuration(long duration, Runnable runnable) {
        int showTime = (int) (duration * 1000);
        long delay = Math.max(showTime, 500);
        MainHandler.handler
                .postDelayed(runnable, delay);
    }

    /**
     * Reuses the one existing item view for the next gift instead of inflating another.
     */
    private void showFirst(GiftRecord gift) {
        View view = getChildAt(0);
        showGift(view, gift);
    }

    /**
     * Binds the gift to the item, kept invisible until its SVGA is ready, then looks up or decodes
     * that animation; each failure path goes to dismissIfEmpty so the queue keeps moving.
     */
    private void showGift(View view, GiftRecord gift) {
        view.setVisibility(INVISIBLE);
        currentGift = gift;
        // Clicks post the gift's room id and type only while the item is visible, so taps during
        // the invisible setup do nothing.
        view.setOnClickListener(v -> {
            if (v.getVisibility() == View.VISIBLE) {
                // 点击
                LiveMirror.get().post("globalGiftClick",
                        new Pair<>(gift.getRoomId(), gift.getRoomType()));
            }
        });

        String senderName = gift.getSender().getUserName();
        ImageView iconView = view.findViewById(R.id.giftIcon);
        ImageLoader.load(iconView, gift.getThumbnail());
        // The thumbnail animation gets a fixed 3000 ms, independent of the gift's own duration.
        int iconShowTime = 3000;
        ImageUtils2.playAnimation(iconView, DensityUtils.dp2px(10.0f), iconShowTime, false);

        MarqueeView textView = view.findViewById(R.id.tips);
        textView.setText(LiveSpanBuilder.fiveSegmentText(senderName, gift.getOpenText(), gift.getLuckyBagName(), gift.getGainText(), gift.getGiftName()));

        SVGAImageView imageView = view.findViewById(R.id.svgaView);
        imageView.setClearsAfterDetached(false);
        String svgaUrl = gift.getSvgaUrl();
        // Gifts without an SVGA animation URL are skipped entirely rather than shown without
        // animation.
        if (!StringUtils.isSvga(svgaUrl)) {
            dismissIfEmpty();
            return;
        }
        String svgaPath = GiftResourceUtils.buildSvgaPath(svgaUrl);
        SVGAVideoEntity videoEntity = entityCache.get(svgaPath);
        if (videoEntity != null) {
            startSvgAnimation(videoEntity, imageView, view);
            return;
        }
        // Not in memory: the file is read from the SVGA cache directory under the same relative
        // path, and a missing file is handled like a decode error.
        File file = new File(CachePaths.Dirs.SVGA_CACHE, svgaPath);
        try {
            parser.decodeFromInputStream(
                    new FileInputStream(file),
                    svgaPath,
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                            // Cached before playing so later gifts with the same path skip
                            // decoding.
                            entityCache.put(svgaPath, videoEntity);
                            startSvgAnimation(videoEntity, imageView, view);
                        }

                        @Override
                        public void onError() {
                            dismissIfEmpty();
                        }
                    },
                    true,
                    null,
                    null
            );
        } catch (FileNotFoundException e) {
            dismissIfEmpty();
            e.printStackTrace();
        }
    }

    /**
     * Starts the SVGA and shows the layout, then posts the scale-in to the view's queue instead of
     * starting it during binding.
     */
    private void startSvgAnimation(SVGAVideoEntity videoEntity, SVGAImageView imageView, View view) {
        imageView.setVideoItem(videoEntity);
        imageView.startAnimation();
        setVisibility(View.VISIBLE);
        post(() -> playEnter(view));
    }

    /**
     * Claims touches in the top 40 dp that lie within 50 dp of the left or 90 dp of the screen's
     * right edge, so they go to this layout and not the item's click; at density 3 on a 1080 px
     * screen, x < 150 or x > 810 with y < 120 is intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getX() < DensityUtils.dp2px(50) || ev.getX() > DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(90)) {
            if (ev.getY() < DensityUtils.dp2px(40)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
