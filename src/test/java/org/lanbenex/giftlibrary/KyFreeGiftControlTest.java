/*
 * Checks how KyFreeGiftControl merges repeats of a gift from one sender. The first gift leaves the
 * queue straight away, and later gifts wait in the queue. A repeat of a shown gift takes the new
 * count, while a repeat of a queued gift adds to it.
 */
package org.lanbenex.giftlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanbenex.giftlibrary.widget.GiftMessage;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KyFreeGiftControlTest {

    @Test
    public void sameGiftFromSameSenderMergesWhileShownOrQueued() {
        AtomicInteger dequeued = new AtomicInteger();
        KyFreeGiftControl control = new KyFreeGiftControl(RuntimeEnvironment.getApplication(), dequeued::incrementAndGet);
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        control.setFrameContainers(Collections.singletonList(container));

        GiftMessage rose = new GiftMessage("rose", "u1", 1);
        GiftMessage car = new GiftMessage("car", "u1", 2);
        control.addGift(rose);
        control.addGift(car);
        control.addGift(new GiftMessage("car", "u1", 3));
        control.addGift(new GiftMessage("rose", "u1", 4));

        // The shown rose takes the new count; the queued car adds 3 to its 2.
        assertEquals(4, rose.getGiftCount());
        assertEquals(5, car.getGiftCount());
        // Only the rose has left the queue; the car waits until posted work on the main looper
        // runs.
        assertEquals(1, dequeued.get());

        // Running the pending main-looper work dequeues the car, then leaves the queue empty and
        // no child view in the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dequeued.get());
        assertTrue(control.isQueueEmpty());
        assertEquals(0, container.getChildCount());
    }
}
