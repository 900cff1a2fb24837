package com.albevo.sdk.app.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    private static boolean shows(AppDriver app, int id) {
        return app.top().findViewById(id) != null && app.top().findViewById(id).isShown();
    }

    @Test
    public void theMineTabShowsTheUsersNumbersAndCopiesTheId() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003101");
            String uid = UserSession.AppConfig.getUid();
            app.clickText("我的");
            app.until("the profile", () -> shows(app, R.id.tvNick));
            assertEquals("用户3101", ((TextView) app.view(R.id.tvNick)).getText().toString());
            assertEquals("ID: " + uid, ((TextView) app.view(R.id.tvID)).getText().toString());
            assertEquals("0", ((TextView) app.view(R.id.tvFollowCount)).getText().toString());
            assertEquals("0", ((TextView) app.view(R.id.tvFansCount)).getText().toString());
            app.click(R.id.ivCopy);
            ClipboardManager clip = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(uid, clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(AppDriver.app().getString(R.string.copy_success), app.toast());
        }
    }
}
