/*
 * Drives the messages tab through AppDriver for a new user. The assistant row must show the
 * welcome notice with an unread count of 1. Opening the row must show the notice and log
 * /Msg/UnreadCountClear, and back on the list the count must be gone.
 */
package com.albevo.sdk.app.ui.assistant;

import static org.junit.Assert.assertTrue;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages tab's assistant row: a new user's welcome notice, unread; its page shows the notice
 * and reads it, so the row's count is gone once the user is back on the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantJobTest {

    private static final String WELCOME = "欢迎来到直播交友，有问题随时找系统助手";

    @Test
    public void theAssistantRowOpensItsPageWhichReadsTheWelcomeNotice() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002301");
            app.clickText("消息");
            app.layout();
            // Screen text joins shown texts with " | ". The pattern needs the welcome text, one
            // field after it, then the count 1. WELCOME holds no regex metacharacters, so it is
            // put in unquoted.
            app.until("the assistant row", () -> app.screenText().matches("(?s).*" + WELCOME + " \\| [^|]+ \\| 1 \\| .*"));

            app.clickText(WELCOME);
            app.waitFor(IUVAssistantActivity.class);
            app.layout();
            app.until("the notice", () -> app.screenText().contains(WELCOME));
            assertTrue(app.screenText().contains(app.top().getString(R.string.msg_assistant_activity)));
            app.until("the notices read", () -> app.console().contains("/Msg/UnreadCountClear -> 0"));

            app.top().onBackPressed();
            app.waitFor(MainLiveActivity.class);
            app.layout();
            app.until("the row without a count", () -> {
                // Each check lays the screen out again, so it reads the list as it stands after
                // the latest data rather than an old layout.
                app.layout();
                return !app.screenText().matches("(?s).*" + WELCOME + " \\| [^|]+ \\| 1 \\| .*");
            });
            assertTrue(app.screenText().contains(WELCOME));
        }
    }
}
