/*
 * Constructs KYNotificationManager on the Robolectric application and checks what it registers
 * with the system NotificationManager. It expects two channel groups, a control channel without
 * badges, and a high-importance message channel with badges. A second test checks that building a
 * notification brings the message channel back after it has been deleted.
 */
package com.albevo.live.player.v2.common.manager.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KYNotificationManagerTest {

    @Test
    public void startUpCreatesTheControlAndMessageChannelsInTheirGroups() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the constructor runs, so the groups and channels must exist straight after it.
        new KYNotificationManager(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals(2, nm.getNotificationChannelGroups().size());
        NotificationChannel control = nm.getNotificationChannel(KYNotificationManager.CHANNEL_ID_CONTROL);
        assertEquals(KYNotificationManager.GROUP_CONTROL, control.getGroup());
        assertFalse(control.canShowBadge());
        // The message channel is looked up by its literal id, so a change to that id shows up
        // here.
        NotificationChannel message = nm.getNotificationChannel("upush_default");
        assertEquals(KYNotificationManager.GROUP_MESSAGE, message.getGroup());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, message.getImportance());
        assertTrue(message.canShowBadge());
    }

    @Test
    public void buildingANotificationBringsBackADeletedMessageChannel() {
        Application app = RuntimeEnvironment.getApplication();
        KYNotificationManager manager = new KYNotificationManager(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message channel is deleted first, so buildNotification has to create it again.
        nm.deleteNotificationChannel(KYNotificationManager.CHANNEL_ID_MESSAGE_DEFAULT);

        Notification notification = manager.buildNotification(app, "标题", "内容", new Intent("test"));

        // The notification is bound to the message channel and has FLAG_AUTO_CANCEL set, and the
        // channel exists in the system manager once more.
        assertEquals(KYNotificationManager.CHANNEL_ID_MESSAGE_DEFAULT, notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(nm.getNotificationChannel(KYNotificationManager.CHANNEL_ID_MESSAGE_DEFAULT));
    }
}
