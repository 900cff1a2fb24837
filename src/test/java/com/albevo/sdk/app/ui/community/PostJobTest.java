package com.albevo.sdk.app.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.ui.community.activity.EditCommunityContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostJobTest {

    /** The shown list row (a child of a list) whose post text is this, or null. */
    static View row(AppDriver app, String text) {
        return row(app.window(), text);
    }

    private static View row(View view, String text) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.tvDynamicContent);
                if (content != null && content.isShown() && text.contentEquals(content.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the posts tab: writes a text post and publishes it; answers when the feed lists it. */
    static void publishText(AppDriver app, String text) {
        app.clickText("动态");
        app.until("the publish button", () -> app.top().findViewById(R.id.btnPublishContent) != null
                && app.top().findViewById(R.id.btnPublishContent).isShown());
        app.click(R.id.btnPublishContent);
        app.waitFor(EditCommunityContentActivity.class);
        app.until("the draft looked up", () -> true);
        assertFalse(app.view(R.id.tvPublishContent).isEnabled());
        app.type(R.id.etInputContent, text);
        assertTrue(app.view(R.id.tvPublishContent).isEnabled());
        app.click(R.id.tvPublishContent);
        app.waitFor(MainLiveActivity.class);
        app.until("the post saved", () -> app.console().contains("/Action/new -> 0"));
        // the upload row goes three seconds after the save; the feed reloads when the tab is shown again
        app.run(300);
        app.later(3000);
        app.clickText("我的");
        app.clickText("动态");
        app.until("the post in the feed", () -> row(app, text) != null);
    }

    @Test
    public void aTextPostIsSavedAndListedInTheFeed() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003121");
            publishText(app, "今天天气不错");
        }
    }
}
