/*
 * Checks the wealth level earned by giving gifts. An anchor opens a room and a user gives one gift
 * there, both through direct requests from other sessions. The same user then signs in on the app,
 * where the mine tab's first badge and the grade page must reflect the 520 diamonds given.
 */
package com.albevo.sdk.app.ui.profile.grade;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GradeJobTest {

    /**
     * Pulls a field's value out of a JSON reply with a regex that accepts quoted or bare values,
     * taking everything up to the next quote, comma or brace. For example, "live_num":"123" and
     * "live_num":123 both give 123. An absent field fails the test with the whole reply in the
     * message.
     */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]+)").matcher(json);
        if (!m.find()) {
            throw new AssertionError("no " + name + " in " + json);
        }
        return m.group(1);
    }

    @Test
    public void theGradePageShowsTheLevelFromTheGiftsGiven() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // on their phones: an anchor opens a room, the user gives a 520-diamond gift there
            String anchor = app.signInElsewhere("13800003132");
            String room = field(app.request(anchor, "/Room/createLiveSession", "live_name", "送礼房", "room_type", "1"), "live_num");
            String user = app.signInElsewhere("13800003131");
            // The room number comes from the anchor's createLiveSession reply; gift 3, given once,
            // is the 520-diamond gift the assertions rely on.
            app.request(user, "/Room/sendGift", "live_num", room, "gift_id", "3", "gift_num", "1");

            app.signIn("13800003131");
            app.clickText("我的");
            app.until("the level entry", () -> app.top().findViewById(R.id.llLevel) != null
                    && app.top().findViewById(R.id.llLevel).isShown());
            // 520 diamonds given: wealth level 7 (10·7² = 490 up to 640)
            android.view.ViewGroup badges = app.view(R.id.llIcons);
            app.until("the wealth badge", () -> "http://static.test.example/grade/wealth_7.png"
                    .equals(AppDriver.imageUrl((android.widget.ImageView) badges.getChildAt(0))));
            app.click(R.id.llLevel);
            app.waitFor(GradeDetailNewActivity.class);
            app.until("the grade", () -> app.top().findViewById(R.id.tv_curr_exp) != null
                    && ((TextView) app.top().findViewById(R.id.tv_curr_exp)).getText().length() > 0);
            // Shows the current experience over the threshold of the next level: 520 given against
            // 640, the upper bound of level 7.
            assertEquals("520/640", ((TextView) app.view(R.id.tv_curr_exp)).getText().toString());
        }
    }
}
