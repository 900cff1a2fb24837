/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) frame that shows one gift,
 * not served here. It renders nothing: it keeps the gift it shows, and "ends" the animation on the
 * next pass of the main loop, so the control moves on to the next gift in its queue.
 */
package org.lanbenex.giftlibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class FreeGiftFrameLayout extends FrameLayout {

    public interface GiftAnimationListener {
        void onGiftAnimationEnd(FreeGiftFrameLayout frame);
    }

    private GiftAnimationListener listener;
    private GiftMessage gift;
    private boolean showing;
    private int index;

    public FreeGiftFrameLayout(Context context) {
        super(context);
    }

    public void setGiftAnimationListener(GiftAnimationListener listener) {
        this.listener = listener;
    }

    /** Returns false when there is no gift to show. */
    public boolean setGift(GiftMessage gift) {
        this.gift = gift;
        return gift != null;
    }

    public void startGiftAnimation(GiftAnimationConfig config) {
        showing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (showing && listener != null) {
                listener.onGiftAnimationEnd(this);
            }
        });
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCurrentShowStatus(boolean showing) {
        this.showing = showing;
    }

    public String getCurrentGiftId() {
        return gift == null ? "" : gift.getGiftId();
    }

    public String getCurrentSendUserId() {
        return gift == null ? "" : gift.getSendUserId();
    }

    public void setGiftCount(int count) {
        gift.setGiftCount(count);
    }

    public void setComboCount(int count) {
        gift.setComboCount(count);
    }

    public void setSendGiftTime(long time) {
        gift.setSendGiftTime(time);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void resetAnimation(boolean clear) {
    }

    public void setGiftViewEndVisibility(boolean queueEmpty) {
    }

    public void cancelAnimations() {
        showing = false;
    }

    public void releaseResources() {
        gift = null;
    }
}
