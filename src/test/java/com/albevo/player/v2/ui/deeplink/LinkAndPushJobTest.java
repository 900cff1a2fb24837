/*
 * Signs a user in through AppDriver and then checks two ways into the app. First, the manifest
 * must resolve a browsable VIEW intent with the albevo scheme to DeepLinkActivity, and starting
 * that intent must end with no DeepLinkActivity left and MainLiveActivity shown. Second, starting
 * UMOffline with a push body must leave no UMOffline screen, add no second main screen and keep
 * the same MainLiveActivity on top.
 */
package com.albevo.player.v2.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.third.push.umeng.UMOffline;
import com.albevo.live.ui.MainLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An albevo:// link opened from outside and a tapped push both bring the signed-in user to the
 * main screen: the open one comes to the top for the push (nothing reads the link or the push's
 * action further, as in the first commit).
 */
@RunWith(RobolectricTestRunner.class)
public class LinkAndPushJobTest {

    @Test
    public void anAlbevoLinkAndAPushTapOpenTheMainScreen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003031");
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("albevo://live/voice?roomId=8"))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // resolveActivity checks the manifest's intent filter. The later start names the class
            // explicitly, so this assertion is the only check of the filter itself.
            assertEquals(DeepLinkActivity.class.getName(),
                    AppDriver.app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            app.start(link.setClassName(AppDriver.app(), DeepLinkActivity.class.getName()));
            app.until("the link's screens closed", () -> app.screens(DeepLinkActivity.class) == 0);
            MainLiveActivity opened = app.waitFor(MainLiveActivity.class);

            // The count is taken before the push so the last assertion can prove the push created
            // no extra main screen.
            int mainScreens = app.screens(MainLiveActivity.class);
            // The "custom" field holds a JSON string nested inside the outer JSON, hence the
            // double escaping; the inner object carries action, title and business_task_id.
            String body = "{\"body\":{\"custom\":\"{\\\"action\\\":\\\"albevo://live/voice\\\",\\\"title\\\":\\\"开播提醒\\\",\\\"business_task_id\\\":\\\"t1\\\"}\"}}";
            app.start(new Intent(AppDriver.app(), UMOffline.class).putExtra("body", body));
            // step runs the pending work so UMOffline can finish before the checks.
            app.step();
            assertSame(opened, app.top());
            assertEquals(0, app.screens(UMOffline.class));
            assertEquals(mainScreens, app.screens(MainLiveActivity.class));
        }
    }
}
