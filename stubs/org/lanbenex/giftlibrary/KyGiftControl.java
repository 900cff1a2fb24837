/*
 * Stand-in for the gift animation library's (org.lanbenex.giftlibrary) combo gift control, not
 * served here. It draws nothing: it keeps one showing gift per container and a queue, merges a gift
 * into a showing or queued one with the same key, and ends each show on the next pass of the main
 * loop so the queue moves on.
 */
package org.lanbenex.giftlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import org.lanbenex.giftlibrary.widget.d_2;
import org.lanbenex.giftlibrary.widget.e_2;

import java.util.ArrayList;
import java.util.List;

public class KyGiftControl {

    private static final int MAX_QUEUE_SIZE = 10;

    /** A tap on a view of a showing combo item. */
    public interface OnGiftClickListener {
        void onClick(int viewId, e_2 gift);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<e_2> queue = new ArrayList<>();
    private final List<e_2> showing = new ArrayList<>();
    private List<LinearLayout> containers = new ArrayList<>();
    private OnGiftClickListener clickListener;

    public KyGiftControl(Context context) {
    }

    /** The containers the items show in; one item each. */
    public KyGiftControl q(List<LinearLayout> containers) {
        this.containers = containers;
        return this;
    }

    /** Animation options. */
    public KyGiftControl o(d_2 options) {
        return this;
    }

    /** Fill direction. */
    public void p(int direction) {
    }

    public void s(OnGiftClickListener listener) {
        this.clickListener = listener;
    }

    /** Adds a gift; with combo on, a showing or queued gift of the same key takes its count. */
    public synchronized void l(e_2 gift, boolean combo) {
        if (combo) {
            for (e_2 item : showing) {
                if (item.getGiftKey().equals(gift.getGiftKey())) {
                    item.u(gift.getGiftCount()).v(gift.getSendGiftTime());
                    return;
                }
            }
            for (e_2 item : queue) {
                if (item.getGiftKey().equals(gift.getGiftKey())) {
                    item.u(gift.getGiftCount()).v(gift.getSendGiftTime());
                    return;
                }
            }
        }
        if (queue.size() < MAX_QUEUE_SIZE) {
            queue.add(gift);
        }
        showNext();
    }

    private synchronized void showNext() {
        if (queue.isEmpty() || showing.size() >= containers.size()) {
            return;
        }
        e_2 gift = queue.remove(0);
        showing.add(gift);
        handler.post(() -> end(gift));
    }

    private synchronized void end(e_2 gift) {
        if (showing.remove(gift)) {
            showNext();
        }
    }

    /** Clears the queue and the showing items. */
    public synchronized void e() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        showing.clear();
    }
}
