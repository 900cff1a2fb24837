package com.albevo.sdk.app.ui.profile.grade;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GradeJobTest {

    /** A request of another phone (its access token, or null) to the stand-in; answers the reply. */
    private static String request(AppDriver app, String token, String path, String... form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + app.backend.port() + path)
                .openConnection(java.net.Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        if (token != null) {
            http.setRequestProperty("access-token", token);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]+)").matcher(json);
        if (!m.find()) {
            throw new AssertionError("no " + name + " in " + json);
        }
        return m.group(1);
    }

    /** Another phone signs the number in with its SMS code and answers its access token. */
    private static String signInElsewhere(AppDriver app, String phone) throws IOException {
        request(app, null, "/passport/SmsRegisterCode", "mobile", phone);
        return field(request(app, null, "/passport/UnionLogin", "site_name", "albevo_mobile",
                "ext_info", "{\"mobile\":\"" + phone + "\",\"code\":\"" + app.smsCode(phone) + "\"}"), "access_token");
    }

    @Test
    public void theGradePageShowsTheLevelFromTheGiftsGiven() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // on their phones: an anchor opens a room, the user gives a 520-diamond gift there
            String anchor = signInElsewhere(app, "13800003132");
            String room = field(request(app, anchor, "/Room/createLiveSession", "live_name", "送礼房", "room_type", "1"), "live_num");
            String user = signInElsewhere(app, "13800003131");
            request(app, user, "/Room/sendGift", "live_num", room, "gift_id", "3", "gift_num", "1");

            app.signIn("13800003131");
            app.clickText("我的");
            app.until("the level entry", () -> app.top().findViewById(R.id.llLevel) != null
                    && app.top().findViewById(R.id.llLevel).isShown());
            // 520 diamonds given: wealth level 7 (10·7² = 490 up to 640)
            android.view.ViewGroup badges = app.view(R.id.llIcons);
            assertEquals("http://static.test.example/grade/wealth_7.png", AppDriver.imageUrl((android.widget.ImageView) badges.getChildAt(0)));
            app.click(R.id.llLevel);
            app.waitFor(GradeDetailNewActivity.class);
            app.until("the grade", () -> app.top().findViewById(R.id.tv_curr_exp) != null
                    && ((TextView) app.top().findViewById(R.id.tv_curr_exp)).getText().length() > 0);
            assertEquals("520/640", ((TextView) app.view(R.id.tv_curr_exp)).getText().toString());
        }
    }
}
