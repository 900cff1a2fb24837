/*
 * Checks that PullLiveReceiver uses the factory in ZoneCore.notificationFactory for every
 * broadcast. It asks the factory to pull notifications, labelled by where the broadcast came from,
 * and then to prepare a message. A broadcast from the sync service is passed on as SyncService,
 * while any other sender, or a null intent, becomes OTHER.
 */
package com.sydalin.recevier;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.sydalin.NotificationFactory;
import com.sydalin.ZoneCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullLiveReceiverTest {

    private final List<String> pulls = new ArrayList<>();

    @After
    public void tearDown() {
        // The factory is a static field, so it is cleared after the test to keep it from leaking
        // into other tests.
        ZoneCore.notificationFactory = null;
    }

    @Test
    public void pullTypeComesFromTheSenderAndMessagesArePreparedWithNoScreenOpen() {
        ZoneCore.notificationFactory = new NotificationFactory() {
            @Override
            public boolean isNotificationIntent(Intent intent) {
                return false;
            }

            @Override
            public void pullNotification(Context applicationContext, String type) {
                pulls.add(type);
            }

            @Override
            public void fetchNotification(Context applicationContext, Intent intent, NotificationCallback callback) {
            }

            @Override
            public void prepareMessage(Context context, ReadyCallback callback) {
                pulls.add("prepare");
            }
        };
        PullLiveReceiver receiver = new PullLiveReceiver();
        Context context = RuntimeEnvironment.getApplication();

        receiver.onReceive(context, new Intent().putExtra(PullLiveReceiver.FROM_KEY, NotificationFactory.SYNC_SERVICE_TYPE));
        receiver.onReceive(context, new Intent().putExtra(PullLiveReceiver.FROM_KEY, "alarm"));
        receiver.onReceive(context, null);

        // Each broadcast gives exactly one pull followed by prepare, in that order. Neither an
        // unknown sender nor a null intent skips the prepare step.
        assertEquals(List.of("SyncService", "prepare", "OTHER", "prepare", "OTHER", "prepare"), pulls);
    }
}
