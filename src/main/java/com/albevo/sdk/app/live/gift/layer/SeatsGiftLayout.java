/*
 * Animates batches of sent gifts from the screen centre to the seats of their recipients, one
 * batch at a time. enqueue() inserts each batch at the head of pendingGifts and playNext() takes
 * from the tail, so batches play oldest first, and the animating flag keeps a second batch from
 * starting while one runs. For a batch, playNext() works out each recipient's seat centre and
 * inflates a hidden gift view, showGiftBurst() pops the first gift's thumbnail large in the
 * middle, and flyToSeats() fades it and moves every gift view to its seat; the last flight's
 * callback clears the flag and calls playNext() again.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.widget.FixedList;
import com.albevo.sdk.app.ui.common.listener.adapter.AnimationListenerAdapter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物飞向麦位的动画效果
 */
public class SeatsGiftLayout extends FrameLayout {
    /**
     * Batches waiting to play: the head holds the newest and the tail the oldest.
     */
    private final List<GiftBatch> pendingGifts;
    private final int itemWidth;
    private final int itemHeight;
    private final int bigSize;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * True while a batch's burst or flights run; playNext() sets it before checking the queue, and
     * it is cleared there on an empty queue or empty batch, or when the last flight ends.
     */
    private boolean animating;
    /**
     * Seat lookup source; when set, its positions are used in preference to seatsView children.
     */
    private RecyclerView.LayoutManager layoutManager;
    private ViewGroup seatsView;

    /**
     * One batch takes about 3100 ms: a 1000 ms burst, an 800 ms pause, then flights that start
     * after the 500 ms fade and last 800 ms.
     */
    private static final int BURST_DURATION = 1000;
    private static final int BURST_STAY_DURATION = 800;
    private static final int FADE_DURATION = 500;
    private static final int FLY_DURATION = 800;


    public SeatsGiftLayout(@NonNull Context context) {
        this(context, null);
    }

    public SeatsGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatsGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoomConfigModel.CountModel queueSizes = RoomConfigModel.getInstance().getGiftQueueSizes();
        // Capacity comes from the normal queue size in the gift config. Without the sizes the
        // FixedList default constructor decides the size.
        pendingGifts = queueSizes == null ? new FixedList<>() : new FixedList<>(queueSizes.getNormalMaxQueueSize());
        // Pixel size of each digit image in the gift count.
        itemWidth = DensityUtils.dp2px(context, 25f);
        itemHeight = DensityUtils.dp2px(context, 34f);
        // Side in pixels of the square burst image shown in the centre.
        bigSize = DensityUtils.dp2px(context, 160f);
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Maps one count character to its digit image; any string other than "1" to "9", including
     * "0", falls to the default branch and gets the zero image.
     */
    private int digitDrawable(String digit) {
        switch (digit) {
            default:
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

    }

    private void bindGiftView(View view, ProtocolGiveGiftModel protocolGiveGiftModel) {
        ImageView gift = view.findViewById(R.id.gift);
        ImageLoader.load(gift, protocolGiveGiftModel.getGift().getThumbnail());

        LinearLayout count = view.findViewById(R.id.count);
        View multi = view.findViewById(R.id.multi);
        // Drops digit images from an earlier bind so the digits are not appended twice.
        count.removeAllViews();
        // Only counts above 1 show the multiplier and digits; for 12 the loop adds the images for
        // "1" then "2", each itemWidth by itemHeight. Otherwise multi is INVISIBLE, so it still
        // keeps its space.
        if (protocolGiveGiftModel.getCount() > 1) {
            multi.setVisibility(View.VISIBLE);
            String counts = String.valueOf(protocolGiveGiftModel.getCount());
            for (int i = 0; i < counts.length(); i++) {
                ImageView gifts = new ImageView(getContext());
                String digit = String.valueOf(counts.charAt(i));
                gifts.setBackgroundResource(digitDrawable(digit));
                gifts.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                count.addView(gifts);
            }

        } else {
            multi.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates a gift item, adds it centred in this layout and binds its thumbnail and count.
     */
    private View createGiftView(ProtocolGiveGiftModel model) {
        View view = View.inflate(getContext(), R.layout.seats_gift_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(view, layoutParams);

        bindGiftView(view, model);
        // Measuring right away gives the measured width and height that flyToSeats() uses to
        // centre the view on its target.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return view;
    }

    private void playNext() {
        if (animating) {
            return;
        }
        animating = true;
        // Empty queue: clear the flag again, drop leftover views (including those kept drawn by
        // fillAfter) and hide the layout.
        if (CollectionUtils.isEmpty(pendingGifts)) {
            animating = false;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Removes the previous batch's views, which stay drawn at their targets after their
        // flights because of fillAfter.
        removeAllViews();
        // Takes the tail element, the oldest batch, since enqueue() inserts at index 0.
        GiftBatch batch = pendingGifts.get(CollectionUtils.size(pendingGifts) - 1);
        pendingGifts.remove(batch);
        List<ProtocolGiveGiftModel> gifts = batch.getGifts();
        List<GiftItem> items = new ArrayList<>();
        for (ProtocolGiveGiftModel gift : gifts) {
            ProtocolUserModel to = gift.getTo();
            // -1 means the recipient holds no seat, so the target stays at the screen centre.
            int index = VoiceRoomModelSingle.IT.get().getSeatState().indexOfUser(to.getUserID());
            int x = screenWidth / 2;
            int y = screenHeight / 2;
            if (index != -1) {
                View view = null;
                // Both lookups take the child at the seat index as that seat's view; with no view
                // found the target stays at the screen centre.
                if (layoutManager != null) {
                    view = layoutManager.findViewByPosition(index);
                } else if (seatsView != null) {
                    view = seatsView.getChildAt(index);
                }
                if (view != null) {
                    int[] pos = new int[2];
                    // The target is the seat view's centre: its window position plus half its
                    // measured size.
                    view.getLocationInWindow(pos);
                    x = pos[0] + view.getMeasuredWidth() / 2;
                    y = pos[1] + view.getMeasuredHeight() / 2;
                }
            }
            View giftView = createGiftView(gift);
            // Hidden until flyToSeats() shows it, so only the burst image is seen first.
            giftView.setVisibility(View.INVISIBLE);
            GiftItem item = new GiftItem();
            item.setThumbnail(gift.getGift().getThumbnail());
            item.setTargetX(x);
            item.setTargetY(y);
            item.setView(giftView);
            items.add(item);
        }

        // items gets one entry per gift, so this is reached only for a batch with no gifts; the
        // flag is cleared so the recursive call can go on to the next batch.
        if (CollectionUtils.isEmpty(items)) {
            animating = false;
            playNext();
            return;
        }

        // 创建礼物爆炸的iv
        ImageView giftView = new ImageView(getContext());
        // The burst image is a bigSize square centred in the layout; it is added after the gift
        // views, so it draws above them.
        LayoutParams layoutParams = new LayoutParams(bigSize, bigSize);
        layoutParams.gravity = Gravity.CENTER;
        addView(giftView, layoutParams);

        // 展示发送的礼物
        showGiftBurst(items, giftView);
    }

    private void showGiftBurst(List<GiftItem> giftItems, ImageView giftView) {
        giftView.setVisibility(VISIBLE);
        // Only the first gift's thumbnail is shown in the burst, even when the batch holds several
        // gifts.
        ImageLoader.load(giftView, giftItems.get(0).getThumbnail());
        // Grows about its centre from 10% to full size with a slight overshoot; fillAfter holds it
        // at full size during the pause.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(BURST_DURATION);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setFillAfter(true);

        scaleAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Waits BURST_STAY_DURATION after the pop before the fade and flights begin.
                giftView.postDelayed(() -> flyToSeats(giftItems, giftView), BURST_STAY_DURATION);
            }
        });
        giftView.startAnimation(scaleAnimation);
    }

    private void flyToSeats(List<GiftItem> giftItems, ImageView giftView) {
        // 隐藏爆炸礼物
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        // Fades the burst image over FADE_DURATION, then hides it with GONE.
        alphaAnimation.setDuration(FADE_DURATION);
        alphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                giftView.setVisibility(GONE);
            }
        });
        giftView.startAnimation(alphaAnimation);

        // 礼物飞到指定位置
        for (int i = 0; i < giftItems.size(); i++) {
            GiftItem item = giftItems.get(i);
            View view = item.getView();
            view.setVisibility(VISIBLE);
            // Offset that puts the view's centre on the target: with target 300, measured width
            // 100 and left 490, the centre moves from 540 by -240 to 300.
            int distanceX = item.getTargetX() - view.getMeasuredWidth() / 2 - view.getLeft();
            int distanceY = item.getTargetY() - view.getMeasuredHeight() / 2 - view.getTop();

            AnimationSet animationSet = new AnimationSet(false);
            // Shrinks the gift to 40% size and 40% opacity while it moves toward the seat.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.4f, 1.01f, 0.4f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, distanceX, 0, distanceY);
            AlphaAnimation alpha = new AlphaAnimation(1f, 0.4f);

            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alpha);
            animationSet.addAnimation(translateAnimation);
            // Duration and start offset set on the set apply to its child animations, so each
            // flight runs 800 ms and starts once the 500 ms fade is over.
            animationSet.setDuration(FLY_DURATION);
            animationSet.setStartOffset(FADE_DURATION);
            animationSet.setFillAfter(true);
            animationSet.setInterpolator(new DecelerateInterpolator());
            // Only the last view gets an end listener; all flights share one duration and offset,
            // so its end marks the end of the batch.
            if (i == giftItems.size() - 1) {
                animationSet.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // post() runs the reset and the next batch after this animation callback
                        // returns rather than inside it.
                        post(() -> {
                            // Only this view is hidden here; the others stay at their targets
                            // until the next playNext() removes all views.
                            view.setVisibility(GONE);
                            animating = false;
                            playNext();
                        });
                    }
                });
            }
            view.startAnimation(animationSet);
        }
    }

    /**
     * Ignores a null or empty list; otherwise queues the batch at the head and starts it at once
     * unless a batch is already animating.
     */
    public synchronized void enqueue(List<ProtocolGiveGiftModel> gifts) {
        if (CollectionUtils.isEmpty(gifts)) {
            return;
        }
        GiftBatch batch = new GiftBatch();
        batch.setGifts(gifts);
        pendingGifts.add(0, batch);
        playNext();
    }

    /**
     * Seat source for playNext(); when set, it is used in preference to the view given to
     * setSeatsView().
     */
    public void setSeatsLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Fallback seat container whose child at the seat index is taken as that seat's view.
     */
    public void setSeatsView(ViewGroup seatsView) {
        this.seatsView = seatsView;
    }

    /**
     * Wraps one enqueued list of gifts as a single queue entry.
     */
    private static class GiftBatch {
        private List<ProtocolGiveGiftModel> gifts;

        public List<ProtocolGiveGiftModel> getGifts() {
            return gifts;
        }

        public void setGifts(List<ProtocolGiveGiftModel> gifts) {
            this.gifts = gifts;
        }
    }

    /**
     * Per-gift animation state built in playNext(): the inflated view, its thumbnail and the
     * centre it flies to.
     */
    private static class GiftItem {
        private View view;
        private int width;
        private int height;
        private String thumbnail;
        private int targetX; // 目标位置x
        private int targetY; // 目标位置y

        public View getView() {
            return view;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getTargetX() {
            return targetX;
        }

        public int getTargetY() {
            return targetY;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTargetX(int targetX) {
            this.targetX = targetX;
        }

        public void setTargetY(int targetY) {
            this.targetY = targetY;
        }
    }
}
