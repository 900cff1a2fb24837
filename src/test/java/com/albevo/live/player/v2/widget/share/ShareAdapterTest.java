/*
 * Binds the second of two ShareItems into a holder and checks the cell's width, its label, and
 * that a tap hands the item's url to the listener.
 */
package com.albevo.live.player.v2.widget.share;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAdapterTest {

    @Test
    public void aShareCellIsAFractionOfTheScreenAndATapHandsOnItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ShareAdapter adapter = new ShareAdapter();
        adapter.setItems(new ArrayList<>(Arrays.asList(
                new ShareItem("微信", R.drawable.icon_launcher, "wechat://share"),
                new ShareItem("朋友圈", R.drawable.icon_launcher, "moments://share"))));
        List<String> shared = new ArrayList<>();
        // Each url the adapter hands on is added to shared.
        adapter.setListener(shared::add);

        // A plain FrameLayout serves only as the parent for inflation, and view type 0 is passed.
        ShareViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 1);

        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        // The width is the screen width divided by 4.5, truncated: 1080 px gives 240 and 720 px
        // gives 160, so about four and a half cells fit across.
        assertEquals((int) (screenWidth / 4.5f), holder.itemView.getLayoutParams().width);
        assertEquals("朋友圈", holder.name.getText().toString());
        holder.item.performClick();
        assertEquals(Arrays.asList("moments://share"), shared);
    }
}
