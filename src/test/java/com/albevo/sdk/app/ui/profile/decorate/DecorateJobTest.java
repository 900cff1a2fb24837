/*
 * Walks a signed-in user from the mine tab to the decorate screen and wears the rose frame, then
 * checks that the profile's pendant loads that frame's image URL. It then returns, takes the frame
 * off, and checks that the pendant URL becomes empty. The apply button's label tells which action
 * a tap will take, so it is checked before each tap.
 */
package com.albevo.sdk.app.ui.profile.decorate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecorateJobTest {

    /**
     * The image URL the profile's pendant view is expected to load once the rose frame is worn.
     */
    private static final String ROSE = "http://static.test.example/disguise/rose.png";

    /**
     * Measures and lays the list out at a fixed 720 by 1280 so that its rows exist as children and
     * getChildAt returns bound views; the pass is repeated on every call, so later reads see
     * current rows.
     */
    private static RecyclerView list(AppDriver app) {
        RecyclerView list = app.view(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private static void openDecorations(AppDriver app) {
        app.clickText("我的");
        app.until("the decorate entry", () -> app.top().findViewById(R.id.llDecorate) != null
                && app.top().findViewById(R.id.llDecorate).isShown());
        app.click(R.id.llDecorate);
        app.waitFor(DecorateActivity.class);
        // Waiting for the frame's name in the screen text makes sure the list has its data before
        // list() lays it out.
        app.until("the frames", () -> app.top().findViewById(R.id.recycler_view) != null && app.screenText().contains("玫瑰头像框"));
    }

    @Test
    public void wearingAFrameShowsItOnTheProfileAndTakingItOffRemovesIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003111");
            openDecorations(app);
            // Child 1 of the laid-out list must be the rose frame, which the test then selects.
            assertEquals("玫瑰头像框", ((TextView) list(app).getChildAt(1).findViewById(R.id.tvName)).getText().toString());
            app.click(list(app).getChildAt(1));
            assertEquals("使用", ((TextView) app.view(R.id.tvApply)).getText().toString());
            app.click(R.id.tvApply);
            app.until("worn", () -> "佩戴成功".equals(app.toast()));
            app.top().onBackPressed();
            app.waitFor(com.albevo.live.ui.MainLiveActivity.class);
            // The pendant URL is polled rather than read once, because the profile shows the worn
            // frame only after returning to the main screen.
            app.until("the frame on the profile", () -> ROSE.equals(AppDriver.imageUrl(app.view(R.id.ivPendant))));

            openDecorations(app);
            // On reopening, the worn frame is already selected, so the button now offers to take
            // it off.
            assertEquals("取消使用", ((TextView) app.view(R.id.tvApply)).getText().toString());
            app.click(R.id.tvApply);
            app.until("taken off", () -> "卸下成功".equals(app.toast()));
            app.top().onBackPressed();
            app.waitFor(com.albevo.live.ui.MainLiveActivity.class);
            app.until("no frame on the profile", () -> "".equals(AppDriver.imageUrl(app.view(R.id.ivPendant))));
        }
    }
}
