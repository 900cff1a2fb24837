/*
 * Checks how the gift count choices follow the room's preset counts. Each preset is a LiveStatus
 * entry, with the code as the count and the message as the label. Presets are appended to the
 * product tips of the RoomConfigModel singleton, which GiftBottomLayout and CountPopUpView read
 * when they are built. firstRow lays the popup out at a fixed width so that its list creates rows,
 * then reads the first one.
 */
package com.albevo.sdk.app.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.widget.CountPopUpView;
import com.albevo.sdk.app.live.gift.widget.GiftBottomLayout;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.LiveStatus;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftCountTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The presets pile up in the singleton's list, so the list is reset before every test.
        RoomConfigModel.getInstance().reset();
    }

    private static void preset(int count, String text) {
        LiveStatus status = new LiveStatus();
        status.setCode(count);
        status.setMessage(text);
        RoomConfigModel.getInstance().getProductTips().add(status);
    }

    private static String firstRow(CountPopUpView popup) {
        // The width is exact at 400 and the height unspecified, so the list can take all the
        // height its rows need.
        popup.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout is needed as well as measure, because until then the list has no child views to
        // read.
        popup.layout(0, 0, 400, popup.getMeasuredHeight());
        RecyclerView rows = popup.findViewById(R.id.counts);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void theBarStartsAtTheLastPresetAndTakesATypedCountWhileNoPresetsDisableGiving() {
        GiftBottomLayout empty = new GiftBottomLayout(app);
        // A bar built before any preset is added cannot give at all.
        assertFalse(empty.findViewById(R.id.giveGift).isEnabled());

        preset(1, "一心一意");
        preset(520, "我爱你");
        GiftBottomLayout bar = new GiftBottomLayout(app);
        // With presets 1 and 520, the bar starts at the last one added, 520.
        assertEquals(520, bar.getCount());
        bar.onInputSubmitted("66");
        assertEquals(66, bar.getCount());
        bar.onInputSubmitted("很多");
        // Input that is not a number gives -1 instead of keeping the previous 66.
        assertEquals(-1, bar.getCount());
    }

    @Test
    public void theGiveAllRowLeadsTheListOnlyWhileOfferedAndReportsItselfAsActive() {
        preset(1, "一心一意");
        preset(520, "我爱你");
        StringBuilder picked = new StringBuilder();
        CountPopUpView popup = new CountPopUpView(app);
        popup.setOnItemClickListener(new CountPopUpView.OnCountItemClickListener() {
            @Override
            public void onCountSelected(int count, String popText, boolean active) {
                picked.append(count).append(':').append(active);
            }

            @Override
            public void onInputClick(View v) {
            }
        });

        // Without give-all, the list opens with the first preset, 1.
        assertEquals("1", firstRow(popup));
        popup.setShowGiveAll(true);
        // firstRow lays the popup out again, so the rows reflect the changed setting.
        assertEquals("全部", firstRow(popup));
        ((RecyclerView) popup.findViewById(R.id.counts)).getChildAt(0).performClick();
        // Clicking the give-all row reports count 0 with active set to true.
        assertEquals("0:true", picked.toString());
        popup.setShowGiveAll(false);
        // Turning give-all off removes that row again, so the list once more opens with 1.
        assertEquals("1", firstRow(popup));
    }
}
