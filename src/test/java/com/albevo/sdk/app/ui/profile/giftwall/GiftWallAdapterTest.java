/*
 * Binds a single gift row in GiftWallAdapter and reads back its count text, to check how received
 * counts are formatted.
 */
package com.albevo.sdk.app.ui.profile.giftwall;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevo.live.sdk.GlideImageLoader;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.adapter.SimpleHolder;
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy;
import com.albevo.sdk.business.business.main.model.GiftWallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftWallAdapterTest {

    /**
     * Builds a fresh adapter per call with one gift and an image loader set, binds position 0 and
     * returns the count label; the name check confirms the row was bound from the given model.
     */
    private String countShown(int received) {
        ImageLoaderProxy.setLoader(new GlideImageLoader());
        GiftWallAdapter adapter = new GiftWallAdapter();
        adapter.replaceItems(List.of(new GiftWallModel(1, "玫瑰", received, "")));
        SimpleHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("玫瑰", ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString());
        return ((TextView) holder.itemView.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void countsAboveTenThousandAreShownInTenThousands() {
        // 10000 is still shown in full, while 12345 is shown in ten-thousands with two decimals,
        // 1.2345 becoming 1.23w.
        assertEquals("10000", countShown(10000));
        assertEquals("1.23w", countShown(12345));
    }
}
