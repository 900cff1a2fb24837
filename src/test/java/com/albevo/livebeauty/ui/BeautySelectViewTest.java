/*
 * Checks that tapping an item in the list of BeautySelectView makes it the current level in
 * PlasticResource, shows that item's stored progress on the seek bar, and moves the selected state
 * between icons. The view is bound to the item list from PlasticResource. Item 3 carries progress
 * 40 and level 0 is current at the start. The view is laid out again after the click so the list
 * rebinds its holders before they are read.
 */
package com.albevo.livebeauty.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.livebeauty.LiveBeautyContext;
import com.albevo.livebeauty.R;
import com.galravan.appbase.resource.BaseConfigItem;
import com.galravan.appbase.resource.PlasticResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeautySelectViewTest {

    /**
     * A fixed 1080x600 pixel layout makes the RecyclerView bind holders for the first positions.
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);
    }

    @Test
    public void tappingAnItemStoresItsIndexAndMovesTheSliderToIt() {
        Application app = RuntimeEnvironment.getApplication();
        LiveBeautyContext.INSTANCE.init(app, "beauty.licence");
        List<BaseConfigItem> items = PlasticResource.getItems();
        // Item 3's progress is set to 40 so the bar's value after the click can only have come
        // from that item; item 0 is current through setLevel(0).
        items.get(3).setProgress(40);
        PlasticResource.setLevel(0);

        BeautySelectView view = new BeautySelectView(app, null);
        view.setItems(items);
        layOut(view);

        RecyclerView list = view.findViewById(R.id.recyclerView);
        BeautySeekBar bar = view.findViewById(R.id.beautySeekBar);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).isSelected());
        assertEquals(0, bar.getProgress());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Laying out again applies the rebind that the click triggered, so the holders read below
        // show the new selection.
        layOut(view);

        assertEquals(3, PlasticResource.getLevel());
        assertEquals(40, bar.getProgress());
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.icon).isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).isSelected());
    }
}
