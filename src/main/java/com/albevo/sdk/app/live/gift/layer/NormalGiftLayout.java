/*
 * Shows ordinary gift messages in a strip that holds at most two item views and swaps them
 * vertically. The first gift slides in from the left. When a slide ends, onAnimationEnd waits a
 * gift's duration and then rolls the next queued gift up into the other item. With nothing queued,
 * it instead slides the whole strip out to the left and clears it. currentIndex tracks which child
 * is on screen and flips on each swap, and gifts arriving while any item exists wait in
 * pendingGifts.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.listener.adapter.AnimationListenerAdapter;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NormalGiftLayout extends FrameLayout implements Animation.AnimationListener {

    private static final int ANIMATION_DURATION = 600;

    /**
     * Distance each item moves in a vertical swap; it is also the strip's height.
     */
    private final int slideDistance;
    /**
     * itemWidth and itemHeight are the size of each count digit image.
     */
    private final int itemWidth;
    private final int itemHeight;
    private final LayoutInflater inflater;
    private final List<ProtocolGiveGiftModel> pendingGifts;

    /**
     * Index of the child on screen, 0 or 1; onAnimationEnd makes that child visible and hides the
     * other.
     */
    private int currentIndex = 0;
    private ProtocolGiveGiftModel currentGift;

    public NormalGiftLayout(Context context) {
        this(context, null);
    }

    public NormalGiftLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalGiftLayout(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slideDistance = DensityUtils.dip2px(context, 62);
        itemWidth = DensityUtils.dip2px(context, 25);
        itemHeight = DensityUtils.dip2px(context, 34);
        inflater = LayoutInflater.from(context);
        pendingGifts = new ArrayList<>();
        setPadding(DensityUtils.dip2px(context, 15), 0, 0, 0);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, slideDistance));
    }

    /**
     * Maps one digit character to its drawable; any other input, such as the minus sign of a
     * negative count, falls back to multi_0.
     */
    private int digitToDrawable(String input) {
        switch (input) {
            case "0":
                return R.drawable.multi_0;
            case "1":
                return R.drawable.multi_1;
            case "2":
                return R.drawable.multi_2;
            case "3":
                return R.drawable.multi_3;
            case "4":
                return R.drawable.multi_4;
            case "5":
                return R.drawable.multi_5;
            case "6":
                return R.drawable.multi_6;
            case "7":
                return R.drawable.multi_7;
            case "8":
                return R.drawable.multi_8;
            case "9":
                return R.drawable.multi_9;
        }
        return R.drawable.multi_0;
    }

    /**
     * Runs after the current gift's display time. A queued gift is rolled in instead; otherwise
     * the strip slides left by its own width, and when that ends it hides, drops both children and
     * restarts through enqueue with any gift queued meanwhile, since enqueue then finds no child.
     */
    private void showNext() {
        if (CollectionUtils.isNotEmpty(pendingGifts)) {
            ProtocolGiveGiftModel gift = null;
            synchronized (this) {
                gift = pendingGifts.remove(0);
            }
            showQueuedGift(gift);
            return;
        }
        View target = getChildAt(currentIndex);
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
        View other = getChildAt(currentIndex == 0 ? 1 : 0);
        if (other != null) {
            other.setVisibility(View.GONE);
        }
        TranslateAnimation exitA = new TranslateAnimation(0, -getWidth(), 0, 0);
        exitA.setDuration(ANIMATION_DURATION);
        exitA.setInterpolator(new AccelerateInterpolator());
        exitA.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                removeAllViews();
                synchronized (NormalGiftLayout.this) {
                    if (!pendingGifts.isEmpty()) {
                        enqueue(pendingGifts.remove(0));
                    }
                }
            }
        });
        startAnimation(exitA);
        currentIndex = 0;
    }

    /**
     * A gift starts at once only when the strip has no child; the slide-in is posted so getWidth
     * reflects the laid-out strip.
     */
    public synchronized void enqueue(ProtocolGiveGiftModel gift) {
        int count = getChildCount();
        if (count <= 0) {
            View view = createItemView();
            bindGift(view, gift);
            view.setVisibility(INVISIBLE);
            setVisibility(VISIBLE);
            post(() -> slideIn(view));
        } else {
            pendingGifts.add(gift);
        }
    }

    /**
     * Caps the strip at two children; the addView(view, params) call in createItemView routes
     * through here, so a third item throws IllegalStateException.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() >= 2) {
            throw new IllegalStateException("Can't add more than 2 views to a NormalGiftLayout");
        }
        super.addView(child, index, params);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Shared end handler for the first slide-in and for each outgoing item's slide-up;
     * currentIndex already points at the incoming child. With an empty queue the shown gift's
     * duration schedules showNext; otherwise the next gift is popped now and shown after a delay
     * taken from that popped gift's duration.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        View target = getChildAt(currentIndex);
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
        View other = getChildAt(currentIndex == 0 ? 1 : 0);
        if (other != null) {
            other.setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(pendingGifts)) {
            postAfterDuration(
                    currentGift.getGift().getDuration(),
                    this::showNext
            );
            return;
        }
        ProtocolGiveGiftModel gift = null;
        synchronized (this) {
            gift = pendingGifts.remove(0);
        }
        final ProtocolGiveGiftModel finalGift = gift;
        postAfterDuration(
                gift.getGift().getDuration(),
                () -> showQueuedGift(finalGift)
        );
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Fallback params fill the strip's width when the inflated item carries none.
     */
    private View createItemView() {
        View view = inflater.inflate(R.layout.normal_gift_item, this, false);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;
        addView(view, params);
        return view;
    }

    /**
     * Records the gift as currentGift, whose duration onAnimationEnd uses when the queue is empty.
     */
    private void bindGift(View view, ProtocolGiveGiftModel gift) {
        currentGift = gift;
        ImageView avatar = view.findViewById(R.id.avatar);
        ImageLoader.loadAvatar(avatar, gift.getFrom().getAvatar());

        TextView from = view.findViewById(R.id.from);
        from.setText(gift.getFrom().getUserName());

        TextView to = view.findViewById(R.id.to);
        to.setText(gift.getTo().getUserName());

        ImageView giftImageView = view.findViewById(R.id.gift);
        ImageLoader.load(giftImageView, gift.getGift().getThumbnail());

        // Builds the count from digit images: a count of 120 becomes three 25 x 34 dp images for
        // 1, 2 and 0. Old digits are cleared first because a reused item is bound again.
        LinearLayout countLayout = view.findViewById(R.id.count);
        countLayout.removeAllViews();
        String countString = String.valueOf(gift.getCount());
        int length = countString.length();
        for (int i = 0; i < length; i++) {
            ImageView countImageView = new ImageView(getContext());
            String countStr = String.valueOf(countString.charAt(i));
            countImageView.setBackgroundResource(digitToDrawable(countStr));
            countImageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            countLayout.addView(countImageView);
        }
    }

    /**
     * Slides the first item in from one strip width to the left; this instance is the listener, so
     * its end starts the display timer.
     */
    private void slideIn(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                -getWidth(),
                0,
                0,
                0
        );
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(this);
        view.startAnimation(animation);
    }

    /**
     * With one child, a second item is inflated and the swap is posted. With two, the shown item
     * slides up out with this as listener while the other is rebound and rises from slideDistance
     * below. currentIndex flips so onAnimationEnd shows the new item.
     */
    private void showQueuedGift(ProtocolGiveGiftModel gift) {
        if (getChildCount() == 1) {
            View view = createItemView();
            bindGift(view, gift);
            post(() -> slideToNext(view));
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (i == currentIndex) {
                    TranslateAnimation animation = new TranslateAnimation(0,
                            0,
                            0,
                            -slideDistance);
                    animation.setDuration(ANIMATION_DURATION);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.setAnimationListener(this);
                    view.startAnimation(animation);
                } else {
                    bindGift(view, gift);
                    TranslateAnimation animation = new TranslateAnimation(0,
                            0,
                            slideDistance,
                            0
                    );
                    animation.setDuration(ANIMATION_DURATION);
                    animation.setInterpolator(new AccelerateInterpolator());
                    view.startAnimation(animation);
                }
            }
            currentIndex = currentIndex == 0 ? 1 : 0;
        }
    }

    /**
     * First swap: child 1 rises into place while child 0 slides up out; currentIndex is set to 1
     * before the exit ends, so onAnimationEnd shows child 1.
     */
    private void slideToNext(View view) {
        TranslateAnimation mAnimation = new TranslateAnimation(
                0,
                0,
                slideDistance,
                0
        );
        mAnimation.setDuration(ANIMATION_DURATION);
        mAnimation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(mAnimation);
        currentIndex = 1;
        View target = getChildAt(0);
        TranslateAnimation exitA = new TranslateAnimation(0,
                0,
                0,
                -slideDistance);
        exitA.setDuration(ANIMATION_DURATION);
        exitA.setInterpolator(new AccelerateInterpolator());
        exitA.setAnimationListener(this);
        target.startAnimation(exitA);
    }

    /**
     * Seconds to milliseconds, never below the 600 ms animation: 2 gives 2000 ms, and 0 gives 600
     * ms.
     */
    private void postAfterDuration(long duration, Runnable runnable) {
        int showTime = (int) (duration * 1000);
        long delay = Math.max(showTime, ANIMATION_DURATION);
        MainHandler.handler
                .postDelayed(runnable, delay);
    }
}
