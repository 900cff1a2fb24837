package com.albevo.sdk.app.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.db.DBContext;
import com.lanrenex.base.livemirror.LiveMirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.account.UserSession;
import app.login.model.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class LiveHomeRulesTest {

    @Test
    public void theTeenagerPromptShowsOncePerDay() {
        UserProfile profile = new UserProfile();
        profile.setUid("2001");
        UserSession.AppConfig.setProfile(profile);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TeenagerProtectDialog first = new TeenagerProtectDialog(activity, "home");
        assertTrue(first.showIfAllowed());
        first.dismiss();
        assertFalse(new TeenagerProtectDialog(activity, "home").showIfAllowed());
    }

    @Test
    public void scrollingTheLiveListInvitesUpToTheDailyCap() {
        List<Boolean> invitations = new ArrayList<>();
        LiveMirror.getInstance().observeForever("kyLiveShowInvitationDialog", Boolean.class, invitations::add);
        RoomConfigModel.ConfigModel config = new RoomConfigModel.ConfigModel();
        config.setTimestamp(600);
        config.setInterval(1);
        config.setMaxCount(100);
        LiveInvitationManager manager = LiveInvitationManager.getInstance();
        manager.setCurrentPage("live");
        manager.setConfig(config);

        manager.onProgressChanged(150);
        shadowOf(Looper.getMainLooper()).idle();
        manager.recordShowToday();
        manager.onProgressChanged(400);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, invitations.size());
        assertEquals(1, DBContext.INSTANCE.getPersistent().getIntC());
    }
}
