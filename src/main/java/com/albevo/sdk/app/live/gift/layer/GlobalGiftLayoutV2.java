/*
 * Scrolls full-service gift notices from right to left across the screen, one at a time, each in a
 * newly inflated item view. enqueue shows a gift at once when the layout has no child and queues
 * it otherwise. bindAndShow fills the item and sizes it from measured text widths, and
 * animateScroll moves it across in five seconds. When the scroll ends the item is removed, and if
 * the layout is still on screen in a live Activity, the next queued gift is shown.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.widget.FixedList;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class GlobalGiftLayoutV2 extends FrameLayout {

    private static final String TAG = "GlobalGiftLayout";

    /**
     * Length of one full scroll in milliseconds.
     */
    private static final int ANIMATION_DURATION = 5000;

    private final LayoutInflater inflater;
    private final List<GiftRecord> pendingGifts;

    public GlobalGiftLayoutV2(@NonNull Context context) {
        this(context, null);
    }

    public GlobalGiftLayoutV2(@NonNull Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalGiftLayoutV2(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        RoomConfigModel.CountModel countModel = RoomConfigModel.getInstance().getGiftQueueSizes();
        pendingGifts = countModel == null ? new FixedList<>() : new FixedList<>(countModel.getFullServiceMaxQueueSize());
        inflater = LayoutInflater.from(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Leaves 57 dp above the scrolling item.
        setPadding(0, DensityUtils.dp2px(57.0f), 0, 0);
    }

    /**
     * Animates translationX from the right screen edge to one screen width plus the item's
     * measured width past the left edge, so the item both enters and leaves fully; with a 1080 px
     * screen and a 600 px item it moves from 1080 to -1680 px in 5000 ms at constant speed.
     */
    private void animateScroll(View view) {
        view.setVisibility(View.VISIBLE);
        float translateX = DensityUtils.getScreenWidth(view.getContext());
        ValueAnimator animator = ValueAnimator.ofFloat(translateX, -(translateX + view.getMeasuredWidth()));
        animator.addUpdateListener(animation -> {
            try {
                view.setTranslationX(Float.parseFloat(animation.getAnimatedValue().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The item is removed before the visibility check, so the child count is zero even
                // when the chain stops here; the next enqueue then shows its gift at once, and the
                // queued gifts follow after it.
                removeView(view);
                if (!isActivityVisible()) {
                    return;
                }
                showNext();
            }
        });
        animator.start();
    }

    public void onAnimatorEvent(Animator animation) {

    }

    private void dismissIfEmpty() {
        if (CollectionUtils.isEmpty(pendingGifts)) {
            setVisibility(GONE);
            removeAllViews();
        } else {
            showNext();
        }
    }

    /**
     * Pops the oldest queued gift under the lock and shows it in a new item; with an empty queue
     * the layout is simply left with no children.
     */
    private void showNext() {
        GiftRecord gift = null;
        synchronized (this) {
            if (CollectionUtils.isEmpty(pendingGifts)) {
                return;
            }
            gift = pendingGifts.remove(0);
        }
        showGift(gift);
    }

    /**
     * Only one item exists at a time: any gift arriving while one scrolls waits in the queue, and
     * the lock pairs with the pop in showNext.
     */
    public synchronized void enqueue(GiftRecord gift) {
        if (getChildCount() <= 0) {
            View view = createItemView();
            bindAndShow(view, gift);
        } else {
            pendingGifts.add(gift);
        }
    }

    private View createItemView() {
        View view = inflater.inflate(R.layout.live_global_gift_item_v2, this, false);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(view, params);
        return view;
    }

    /**
     * Treats the layout as hidden when its on-screen top is exactly 0 or lower than 1000 px, and
     * otherwise requires a non-destroyed Activity context; a false result halts the queue until
     * the next enqueue.
     */
    private boolean isActivityVisible() {
        if (getContext() == null) {
            return false;
        }
        int[] viewPos = new int[2];
        getLocationOnScreen(viewPos);
        if (viewPos[1] == 0 || viewPos[1] > 1000) {
            // 边界
            return false;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            return activity != null && !activity.isDestroyed();
        }
        return false;
    }

    private void showGift(GiftRecord gift) {
        View view = createItemView();
        bindAndShow(view, gift);
    }

    /**
     * Fills sender, level-dependent remark, icon and gift name, gives the item an explicit size,
     * then starts the scroll.
     */
    private void bindAndShow(View view, GiftRecord gift) {
        view.setVisibility(INVISIBLE);
        view.setOnClickListener(v -> {
            if (v.getVisibility() == View.VISIBLE) {
                // 点击
                LiveMirror.get().post("globalGiftClick",
                        new Pair<>(gift.getRoomId(), gift.getRoomType()));
            }
        });

        String senderName = gift.getSender().getUserName();
        TextView noticeFromNick = view.findViewById(R.id.noticeFromNick);
        noticeFromNick.setText(senderName);

        Paint namePaint = noticeFromNick.getPaint();
        float senderWidth = namePaint.measureText(senderName);

        String remark;
        TextView noticeContent = view.findViewById(R.id.noticeContent);
        // Only MODE_FIRST and MODE_SECOND get a remark and a background; other levels show an
        // empty remark and keep the layout default background.
        if (gift.getLevel() == GiftRecord.MODE_FIRST) {
            remark = String.format(getResources().getString(R.string.live_global_notice_content), gift.getSenderName());
            view.setBackgroundResource(R.drawable.live_global_notice_bg);
        } else if (gift.getLevel() == GiftRecord.MODE_SECOND) {
            remark = String.format(getResources().getString(R.string.live_global_notice_content_catcher), gift.getRemark());
            view.setBackgroundResource(R.drawable.live_global_notice_catcher_bg);
        } else {
            remark = "";
        }
        noticeContent.setText(remark);

        Paint contentPaint = noticeContent.getPaint();
        float remarkWidth = contentPaint.measureText(remark);

        ImageView iconView = view.findViewById(R.id.giftIcon);
        ImageLoader.load(iconView, gift.getThumbnail());

        TextView giftNameText = view.findViewById(R.id.giftName);
        // Name and count are joined by a bare x, so a gift named Rose with count 3 reads Rosex3.
        String giftNameStr = gift.getGiftName() + "x" + gift.getCount();
        giftNameText.setText(giftNameStr);
        Paint giftNameTextPaint = giftNameText.getPaint();
        float giftNameTextWidth = giftNameTextPaint.measureText(giftNameStr);

        // Adds 42 dp and 38 dp of fixed space to the three measured text widths; at density 3 with
        // texts of 100, 300 and 120 px the item is 126 + 100 + 300 + 114 + 120 = 760 px wide, and
        // 34 dp tall.
        float width = DensityUtils.dp2px(42.0f) + senderWidth + remarkWidth + DensityUtils.dp2px(38.0f) + giftNameTextWidth;
        LayoutParams lp = new LayoutParams((int) width, DensityUtils.dp2px(34.0f));
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);

        animateScroll(view);
    }
}
