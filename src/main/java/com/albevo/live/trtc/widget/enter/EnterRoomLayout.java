/*
 * Queues user-join notices and shows each as a banner fading in at the end edge of this layout: a
 * coloured banner when the message carries a "color" entry in its custom data, and a plain
 * shimmering one otherwise. Notices arrive through bindLifecycle or directly through enqueue. Both
 * paths stamp the item with its arrival time and push it onto a time-ordered queue. showNextEntry
 * marks a slot busy and fades the banner in. After 2300 ms it frees the slot and pulls the next
 * item, and after 3000 ms it removes the view, so consecutive banners overlap during the fade-out.
 * Notices more than five seconds old when their turn comes are dropped.
 */
package com.albevo.live.trtc.widget.enter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.albevo.live.R;
import com.albevo.sdk.app.karaok.protocol.JoinRoomMessage;
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.model.room.RoomMessageModel;
import com.albevo.player.v2.utils.ImageUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

public class EnterRoomLayout extends RelativeLayout {

    /**
     * Ordered by arrival time through TimedEnterItem.compareTo, so poll returns the oldest pending
     * notice.
     */
    private final Queue<TimedEnterItem> pendingEnters = new PriorityBlockingQueue<>();
    /**
     * Set when a banner takes the bottom slot and cleared by releaseSlot 2300 ms later; while it
     * is set, new notices only wait in the queue.
     */
    private boolean bottomSlotBusy;
    private boolean topSlotBusy;

    public EnterRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enqueue(RoomMessageModel.RoomTextMessage item) {
        TimedEnterItem timedEnterItem = new TimedEnterItem(item);
        // Offering first and then trying to show means a notice arriving while a banner is up
        // waits until releaseSlot calls showNextIfIdle.
        pendingEnters.offer(timedEnterItem);
        showNextIfIdle();
    }

    /**
     * Shows the animated entry of each user whose join message asks for it, while the owner
     * lives; the public screen lists the other joins.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        LiveMsgDispatcher.observeGlobal("002", owner, (msg, userInfo) -> {
            JoinRoomMessage message = JsonUtils.fromJson(msg, JoinRoomMessage.class);
            // Payloads that parse to null are dropped, as are joins that don't ask for the
            // animation.
            if (message == null || !message.isShowAnimation()) {
                return;
            }
            RoomMessageModel.RoomTextMessage item = new RoomMessageModel.RoomTextMessage();
            item.nickname = message.getNickname();
            item.avatar = message.getAvatar();
            enqueue(item);
        });
    }

    private void showNextEntry(boolean isTop) {
        TimedEnterItem timedItem = null;
        // Polls and discards stale notices until one younger than 5000 ms turns up; if the queue
        // runs out, timedItem keeps the last stale one polled, or stays null when nothing was
        // pending.
        while (CollectionUtils.isNotEmpty(pendingEnters)) {
            timedItem = pendingEnters.poll();
            // 进房弹窗时效性 5 秒
            if (timedItem != null && System.currentTimeMillis() - timedItem.enterTime < 5000) {
                break;
            }
        }
        // 已过期
        if (timedItem == null || System.currentTimeMillis() - timedItem.enterTime > 5000) {
            return;
        }
        RoomMessageModel.RoomTextMessage item = timedItem.item;
        RelativeLayout entryView;
        // 彩色
        Map<String, byte[]> customData = item.customData;
        // The colour entry is raw bytes holding a colour string that createVipEntry passes to
        // Color.parseColor.
        if (customData != null && !CollectionUtils.isEmpty(customData.get("color"))) {
            entryView = createVipEntry(item);
        } else {
            // 普通
            entryView = createNormalEntry(item);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_END);
        if (isTop) {
            topSlotBusy = true;
            params.addRule(ALIGN_PARENT_TOP);
        } else {
            bottomSlotBusy = true;
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        // Starts hidden so that fadeIn decides when it appears.
        entryView.setVisibility(GONE);
        entryView.setLayoutParams(params);
        addView(entryView);
        // Two delayed posts follow: at 2300 ms the slot is freed, the banner fades out and the
        // next notice may start; at 3000 ms the view is removed from this layout.
        ImageUtils.fadeIn(entryView);
        // 退出动画
        entryView.postDelayed(() -> releaseSlot(isTop, entryView), 2300);
        // 移除
        entryView.postDelayed(() -> removeEntry(entryView), 3000);
    }

    /**
     * Runs from the 2300 ms post; clearing the flag before showNextIfIdle lets the next queued
     * notice take the same slot at once.
     */
    private void releaseSlot(boolean isTop, RelativeLayout view) {
        if (isTop) {
            topSlotBusy = false;
        } else {
            bottomSlotBusy = false;
        }
        ImageUtils.fadeOut(view);
        showNextIfIdle();
    }

    private void removeEntry(RelativeLayout view) {
        removeView(view);
    }

    private RelativeLayout createVipEntry(RoomMessageModel.RoomTextMessage item) {
        RelativeLayout wrapper = (RelativeLayout) inflate(getContext(), R.layout.item_enter_room_vip, null);
        // Example: a colour entry of "#FF8800" gives a gradient from opaque orange to fully
        // transparent orange.
        Bg bg = new Bg(getContext(), Color.parseColor(new String(item.customData.get("color"))));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.toPx(28));
        // The background spans from the avatar's start to the text's end, is 28 dp high, and
        // reaches 14 dp past the text through the negative end margin.
        params.addRule(ALIGN_START, R.id.avatar);
        params.addRule(ALIGN_END, R.id.text);
        params.setMarginEnd(-DensityUtils.toPx(14));
        bg.setLayoutParams(params);
        // Index 0 puts the background beneath the avatar and text views already in the wrapper.
        wrapper.addView(bg, 0);
        ImageView avatar = wrapper.findViewById(R.id.avatar);
        ImageLoader.loadAvatar(avatar, item.avatar);
        TextView tip = wrapper.findViewById(R.id.alignText);
        MarqueeTextView text = wrapper.findViewById(R.id.text);
        String content = getContext().getString(R.string.vip_enter_room, item.nickname);
        tip.setText(content);
        // Posting defers the marquee text until after layout, so MarqueeTextView.setText compares
        // the text width with the view's laid-out width.
        tip.post(() -> text.setText(content));
        return wrapper;
    }

    private RelativeLayout createNormalEntry(RoomMessageModel.RoomTextMessage item) {
        RelativeLayout wrapper = (RelativeLayout) inflate(getContext(), R.layout.item_enter_room_normal, null);
        TextView name = wrapper.findViewById(R.id.name);
        name.setText(item.nickname);
        TextView text = wrapper.findViewById(R.id.enter);
        // Posted so the gradient is built after layout, when the view's width is known.
        text.post(() -> startShimmer(text));
        return wrapper;
    }

    private static void startShimmer(TextView view) {
        // The gradient runs across the view's width from opaque white to about 20% white; CLAMP
        // keeps anything beyond that width at the end colour.
        Shader shader = new LinearGradient(0, 0, view.getWidth(), 0,
                Color.WHITE, Color.parseColor("#33FFFFFF"), Shader.TileMode.CLAMP);
        view.getPaint().setShader(shader);
        view.invalidate();
    }

    private void showNextIfIdle() {
        // Called after each enqueue and each slot release; while the bottom slot is busy the
        // notice stays queued.
        if (!bottomSlotBusy) {
            showNextEntry(false);
        }
    }

    /**
     * Rounded background for the coloured banner, drawn as a horizontal gradient from the given
     * colour to the same colour at zero alpha.
     */
    private static class Bg extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int startColor;
        private final int endColor;
        private LinearGradient shader;
        private RectF rect;

        Bg(Context context, int color) {
            super(context);
            startColor = color;
            // Keeps the red, green and blue bytes and sets alpha to 0; for 0xFFFF8800 the end
            // colour is 0x00FF8800.
            endColor = Color.argb(0, (color & 0x00FF0000) >> 16, (color & 0x0000FF00) >> 8, (color & 0x000000FF));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The shader and rectangle are built once from the size at the first draw and reused
            // on every later draw.
            if (shader == null) {
                shader = new LinearGradient(0, 0, getWidth(), 0,
                        startColor, endColor, Shader.TileMode.CLAMP);
            }
            if (rect == null) {
                rect = new RectF(0, 0, getWidth(), getHeight());
            }
            paint.setShader(shader);
            // With the 28 dp height set in createVipEntry, 14 dp corners give fully rounded ends.
            canvas.drawRoundRect(rect, DensityUtils.toPx(14), DensityUtils.toPx(14), paint);
        }
    }

    /**
     * Wraps a notice with the wall-clock time it was enqueued, which both orders the queue and
     * decides expiry.
     */
    private static class TimedEnterItem implements Comparable {

        RoomMessageModel.RoomTextMessage item;
        long enterTime;

        TimedEnterItem(RoomMessageModel.RoomTextMessage item) {
            this.item = item;
            this.enterTime = System.currentTimeMillis();
        }

        @Override
        public int compareTo(Object o) {
            return compareByTime((TimedEnterItem) o);
        }

        /**
         * Oldest first: a smaller enterTime sorts ahead, and equal times compare as 0.
         */
        public int compareByTime(TimedEnterItem t) {
            if (this.enterTime > t.enterTime) {
                return 1;
            } else if (this.enterTime < t.enterTime) {
                return -1;
            }
            return 0;
        }

    }

}
