/*
 * Takes the page's private engine listener by reflection, sends it one network quality callback
 * and checks what an observer on the bus key receives once the main looper is drained. The
 * observer is registered with observeForever, so the test removes it at the end to keep it out of
 * other tests.
 */
package com.albevo.sdk.app.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Observer;

import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.lanrenex.base.livemirror.LiveMirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.rtc.listener.RtcEventListener;

/**
 * The video room page's engine listener: the link quality it hears reaches the room panel, which
 * shows it to the anchor on "liveConnectionQuality".
 */
@RunWith(RobolectricTestRunner.class)
public class AudienceFragmentTest {

    @Test
    public void theLinkQualityOfTheEngineReachesTheRoomPanel() {
        AudienceFragment page = AudienceFragment.newInstance(new LiveFeedItemModel());
        // The field is read by name at run time, so renaming it breaks this test only when it
        // runs, not when it compiles.
        RtcEventListener engineListener = ReflectionHelpers.getField(page, "rtcEventListener");
        List<Integer> heard = new ArrayList<>();
        Observer<Integer> panel = heard::add;
        LiveMirror.get().observeForever("liveConnectionQuality", Integer.class, panel);

        // Of the three values passed, only the last one, 3, is expected to reach the panel.
        engineListener.onNetworkQuality(7, 1, 3);
        // Delivery goes through the main looper, so the list stays empty until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(3), heard);
        LiveMirror.get().removeObserver("liveConnectionQuality", panel);
    }
}
