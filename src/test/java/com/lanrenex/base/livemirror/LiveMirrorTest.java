/*
 * Checks per-key, per-type delivery on the LiveMirror event bus. Sticky observers get the last
 * value posted before they registered, while plain ones get only later values. Lifecycle-bound
 * observers wait while their owner is not started, get only the latest value when it starts, and
 * get nothing once it is destroyed. The Page owner's LifecycleRegistry is driven by hand.
 */
package com.lanrenex.base.livemirror;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveMirrorTest {

    private static class Page implements LifecycleOwner {
        /**
         * createUnsafe skips the main-thread check on state changes, so the test can move the page
         * through states directly.
         */
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void onlyStickyObserversGetTheLastMessageSentBeforeThem() {
        List<String> got = new ArrayList<>();
        // The app posts user_logout as a Boolean; the plain observer stays registered for the run.
        LiveMirror.getInstance().post("user_logout", false);
        LiveMirrorBus.getInstance().observe("user_logout", Boolean.class, value -> got.add("plain:" + value));
        Page page = new Page();
        page.registry.setCurrentState(Lifecycle.State.RESUMED);
        LiveMirrorBus.get().observeSticky(page, "user_logout", Boolean.class, value -> got.add("sticky:" + value));

        LiveMirror.get().post("user_logout", true);

        // The sticky observer got the earlier false when it registered, and true then reached the
        // plain observer before the sticky one. The check also needs observers added through
        // LiveMirrorBus to see values posted through LiveMirror.
        assertEquals("[sticky:false, plain:true, sticky:true]", got.toString());
    }

    @Test
    public void pageInTheBackgroundGetsTheLatestMessageOnReturnAndNothingOnceDestroyed() {
        List<Integer> got = new ArrayList<>();
        Page page = new Page();
        // CREATED is not yet active, so values posted to this page's observer are held back.
        page.registry.setCurrentState(Lifecycle.State.CREATED);
        LiveMirror.getInstance().observe(page, "kyLiveFeedItemClick", Integer.class, got::add);

        LiveMirror.getInstance().post("kyLiveFeedItemClick", 1);
        LiveMirror.getInstance().post("kyLiveFeedItemClick", 2);
        assertEquals(0, got.size());
        page.registry.setCurrentState(Lifecycle.State.STARTED);
        // Of the two posts, only the latest, 2, is delivered on reaching STARTED.
        assertEquals("[2]", got.toString());

        page.registry.setCurrentState(Lifecycle.State.DESTROYED);
        // Once the page is DESTROYED, the observer no longer receives values, so 3 is never
        // delivered.
        LiveMirror.getInstance().post("kyLiveFeedItemClick", 3);
        assertEquals("[2]", got.toString());
    }
}
