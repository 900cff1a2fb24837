/*
 * Plays queued batches of gift notices as a full-screen overlay, one batch at a time. enqueueBatch
 * stores each batch in a capped FixedList and calls playNext. playNext takes the oldest batch,
 * adds one hidden badge view per gift, resolves a target point for each badge and shows a large
 * image of the first gift's thumbnail. showGiftImage zooms that image in, then flyToSeats fades it
 * out while every badge shrinks, dims and slides to its target. The animating flag keeps one batch
 * on screen; the last badge's end callback clears it and calls playNext again, which hides the
 * layout once the queue is empty.
 */
package com.albevo.live.trtc.ui.gift.layer;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.gift.widget.FixedList;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.player.v2.common.listener.adapter.AnimationListenerAdapter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SeatsGiftLayout extends FrameLayout {

    /**
     * Timeline of one batch: the image zooms for 1000 ms, waits 800 ms, then fades over 500 ms.
     * The badges start with the fade but carry a 500 ms start offset and then move for 800 ms, so
     * a batch takes about 3100 ms.
     */
    private static final int ZOOM_DURATION_MS = 1000;
    private static final int FLY_DELAY_MS = 800;
    private static final int FADE_DURATION_MS = 500;
    private static final int FLY_DURATION_MS = 800;

    /**
     * Pixel size of each digit image in a badge's count row (25 x 34 dp).
     */
    private final int giftWidth;
    private final int giftHeight;
    /**
     * Side in pixels of the square centre image (160 dp).
     */
    private final int giftImageSize;
    /**
     * These hold the full screen width and height; playNext halves them to get the default target,
     * the screen centre.
     */
    private final int centerX;
    private final int centerY;
    /**
     * Pending batches. New ones go in at index 0 and playNext takes the last, so batches play
     * oldest first. With a seat config the list is capped at its max size, and FixedList silently
     * drops a batch that arrives when it is full; without a config it has no cap.
     */
    private final List<GiftBatch> gifts;
    // 动画调度中
    private boolean animating;
    /**
     * Finds the on-screen view of a recipient's seat. It must be set through setSeatsLayoutManager
     * before a gift to a seated user plays, because playNext calls it whenever the seat position
     * is not -1.
     */
    private RecyclerView.LayoutManager layoutManager;

    public SeatsGiftLayout(Context context) {
        this(context, null);
    }

    public SeatsGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatsGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LiveConfigModel.SeatConfig seatConfig = LiveConfigModel.getInstance().getSeatConfig();
        gifts = seatConfig == null? new FixedList<>() : new FixedList<>(seatConfig.getMaxSize());
        giftWidth = DensityUtils.dip2px(context, 25);
        giftHeight = DensityUtils.dip2px(context, 34);
        giftImageSize = DensityUtils.dip2px(context, 160);

        centerX = DensityUtils.getScreenWidth(context);
        centerY = DensityUtils.getScreenHeight(context);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Null or empty lists are ignored. The lock only covers callers of this method; the animation
     * callbacks enter playNext without it.
     */
    public synchronized void enqueueBatch(@Nullable List<ProtocolGiveGiftModel> models) {
        if (CollectionUtils.isEmpty(models)) {
            return;
        }
        GiftBatch giftBatch = new GiftBatch();
        giftBatch.setGifts(models);
        gifts.add(0, giftBatch);
        playNext();
    }

    private void playNext() {
        // While a batch is running this only returns, so enqueueBatch just queues; the running
        // batch's end callback picks the queue up later.
        if (animating) {
            return;
        }
        animating = true;
        // Empty queue: clear the flag and hide the overlay, which ends the chain of playNext
        // calls.
        if (CollectionUtils.isEmpty(gifts)) {
            animating = false;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clears what the previous batch left behind: its centre image and the badges that
        // fill-after still draws at their targets.
        removeAllViews();
        GiftBatch giftBatch = gifts.get(CollectionUtils.size(gifts) - 1);
        gifts.remove(giftBatch);
        List<ProtocolGiveGiftModel> models = giftBatch.getGifts();
        final List<GiftFlyItem> items = new ArrayList<>();
        for (ProtocolGiveGiftModel giftModel : models) {
            ProtocolUserModel user = giftModel.getTo();
            // 定位中心点
            int endX = centerX / 2;
            // The screen centre is the fallback target when the recipient is not on a seat (-1) or
            // the seat has no laid-out view (findViewByPosition returns null).
            int endY = centerY / 2;
            // 获取座位 x 和 y
            int position = VoiceRoomModelSingle.IT.get().getSeatsModel().getPositionByUserId(user.getUserID());
            if (position != -1) {
                View seatItemView = layoutManager.findViewByPosition(position);
                if (seatItemView != null) {
                    int[] location = new int[2];
                    seatItemView.getLocationInWindow(location);
                    // Target is the seat view's centre in window coordinates, e.g. a seat at (40,
                    // 600) measuring 120 x 140 gives (100, 670).
                    endX = location[0] + seatItemView.getMeasuredWidth() / 2;
                    endY = location[1] + seatItemView.getMeasuredHeight() / 2;
                }
            }

            // 添加座位 item
            View view = createSeatItem(giftModel);
            // 隐藏 seat item
            view.setVisibility(INVISIBLE);

            GiftFlyItem flyItem = new GiftFlyItem();
            flyItem.setThumbnail(giftModel.getGift().getThumbnail());
            flyItem.setEndX(endX);
            flyItem.setEndY(endY);
            flyItem.setView(view);
            items.add(flyItem);
        }
        // A batch with no gifts yields no items. The flag is cleared first so that the recursive
        // playNext is not rejected and moves on to the next batch.
        if (CollectionUtils.isEmpty(items)) {
            animating = false;
            playNext();
            return;
        }
        // A new centre image is created for each batch; the next playNext removes it with the
        // other children.
        final ImageView imageView = new ImageView(getContext());
        LayoutParams imageViewLayoutParams = new LayoutParams(giftImageSize, giftImageSize);
        imageViewLayoutParams.gravity = Gravity.CENTER;
        addView(imageView, imageViewLayoutParams);
        showGiftImage(items, imageView);
    }

    private void showGiftImage(List<GiftFlyItem> items, ImageView imageView) {
        imageView.setVisibility(VISIBLE);
        // Only the first gift's thumbnail is shown, whatever other gifts the batch holds.
        ImageLoader.load(imageView, items.get(0).getThumbnail());
        // Grows from 10% to full size around its own centre; the overshoot goes briefly past full
        // size, and fill-after keeps it at full size until the fade.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(ZOOM_DURATION_MS);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // 延迟发送座位动画
                imageView.postDelayed(() -> startFly(items, imageView), FLY_DELAY_MS);
            }
        });
        imageView.startAnimation(scaleAnimation);
    }

    private void startFly(List<GiftFlyItem> items, ImageView imageView) {
        flyToSeats(items, imageView);
    }

    private void flyToSeats(List<GiftFlyItem> items, ImageView imageView) {
        // Fades the centre image over FADE_DURATION_MS and sets it GONE at the end, so it stops
        // drawing under the badges.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(FADE_DURATION_MS);
        alphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(GONE);
            }
        });
        imageView.startAnimation(alphaAnimation);
        for (int i = 0; i < items.size(); i++) {
            GiftFlyItem item = items.get(i);
            View view = item.getView();
            view.setVisibility(View.VISIBLE);
            // Offset that moves the badge's centre onto the target. The badge is centred in this
            // layout, so getLeft is its laid-out left edge. Example: endX 100, width 80, left 500
            // gives dX = 100 - 40 - 500 = -440. The target is in window coordinates, so the badge
            // lands on it when this full-screen layout sits at the window origin.
            int dX = item.getEndX() - view.getMeasuredWidth() / 2 - view.getLeft();
            int dY = item.getEndY() - view.getMeasuredHeight() / 2 - view.getTop();
            AnimationSet animationSet = new AnimationSet(false);
            // Each badge shrinks to 40% around its own centre and fades to 40% alpha as it moves.
            ScaleAnimation zoom = new ScaleAnimation(1f, 0.4f, 1.01f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, dX, 0, dY);
            AlphaAnimation animation = new AlphaAnimation(1f, 0.4f);
            animationSet.addAnimation(zoom);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(FLY_DURATION_MS);
            // The start offset equals the fade time, so badges begin moving as the centre image
            // disappears.
            animationSet.setStartOffset(FADE_DURATION_MS);
            // Keeps the badges at their targets, shrunk and dimmed, until the next playNext
            // removes them.
            animationSet.setFillAfter(true);
            animationSet.setInterpolator(new DecelerateInterpolator());
            // Only the last badge gets an end listener. All badges share the same duration and
            // offset, so its end marks the whole batch as finished.
            if (i == items.size() - 1) {
                animationSet.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posted so that playNext, which removes and adds child views, runs after
                        // the current frame rather than inside the animation callback.
                        post(() -> onFlyFinished(view));
                    }

                    private void onFlyFinished(View view) {
                        // Only this badge is hidden here; the others stay drawn until
                        // removeAllViews in the next playNext.
                        view.setVisibility(GONE);
                        animating = false;
                        playNext();
                    }
                });
            }
            view.startAnimation(animationSet);
        }
    }

    private View createSeatItem(ProtocolGiveGiftModel gift) {
        View seatItemView = View.inflate(getContext(), R.layout.seats_gift_item, null);
        // The badge is inflated without a parent and then added centred at its wrap-content size;
        // flyToSeats relies on that centring when it works out the offsets.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(seatItemView, layoutParams);
        bindSeatItem(seatItemView, gift);
        // 执行测量
        seatItemView.measure(0, 0);
        return seatItemView;
    }

    /**
     * Builds the count row one image per decimal digit; for example, a count of 25 adds multi_2
     * then multi_5, each giftWidth x giftHeight. A count of 1 or less adds no digits.
     */
    private void bindSeatItem(View seatItemView, ProtocolGiveGiftModel gift) {
        ImageView imageView = seatItemView.findViewById(R.id.gift);
        ImageLoader.load(imageView, gift.getGift().getThumbnail());
        LinearLayout countLayout = seatItemView.findViewById(R.id.count);
        View multiView = seatItemView.findViewById(R.id.multi);
        countLayout.removeAllViews();
        int count = gift.getCount();
        if (count > 1) {
            multiView.setVisibility(View.VISIBLE);
            String countStr = String.valueOf(count);
            for (int i = 0; i < countStr.length(); i++) {
                ImageView view = new ImageView(getContext());
                view.setBackgroundResource(countToDrawable(String.valueOf(countStr.charAt(i))));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(giftWidth, giftHeight);
                countLayout.addView(view, layoutParams);
            }
        } else {
            // 隐藏 count 背景，占位
            multiView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps one character to its digit drawable; any string other than "1" to "9" gives multi_0.
     */
    private int countToDrawable(String digit) {
        switch (digit) {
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
            default:
                return R.drawable.multi_0;
        }
    }

    /**
     * Holds the caller's list by reference; setGifts stores it as passed.
     */
    private static class GiftBatch {
        private List<ProtocolGiveGiftModel> gifts;

        public void setGifts(List<ProtocolGiveGiftModel> gifts) {
            this.gifts = gifts;
        }

        public List<ProtocolGiveGiftModel> getGifts() {
            return gifts;
        }
    }

    public void setSeatsLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Per-gift record built in playNext: the badge view, the thumbnail and the target point that
     * showGiftImage and flyToSeats read.
     */
    private static class GiftFlyItem {
        private View view;
        private String thumbnail;
        private int startX;
        private int startY;
        private int endX;
        private int endY;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getStartX() {
            return startX;
        }

        public void setStartX(int startX) {
            this.startX = startX;
        }

        public int getStartY() {
            return startY;
        }

        public void setStartY(int startY) {
            this.startY = startY;
        }

        public int getEndX() {
            return endX;
        }

        public void setEndX(int endX) {
            this.endX = endX;
        }

        public int getEndY() {
            return endY;
        }

        public void setEndY(int endY) {
            this.endY = endY;
        }
    }
}
