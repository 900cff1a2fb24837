/*
 * Checks that pressing reset while page 2 of the beauty selection dialog is showing restores the
 * full default filter list and also saves it. The test first shrinks the filter list to one entry,
 * so a full-size list afterwards can only come from the reset. It then reads the saved state back
 * from the BeautyConfigStore service through ModuleManager and expects the default list again,
 * with a selected filter index of zero.
 */
package com.albevo.live.video.anchor.beauty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.albevo.live.R;
import com.albevo.live.beauty.config.BeautyConfigStore;
import com.albevo.sdk.basic.utils.AppContext;
import com.galravan.appbase.resource.BaseConfigItem;
import com.galravan.appbase.resource.FilterResource;
import com.albevo.livebeauty.LiveBeautyContext;
import com.lanrenex.toolkits.android.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeautySelectFragmentTest {

    @Test
    public void resetOnTheFilterTabRestoresAndSavesTheDefaultFilters() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LiveBeautyContext.INSTANCE.init(RuntimeEnvironment.getApplication(), "beauty.licence");
        // subList(3, 4) keeps exactly one item, the fourth default. Copying it into a new
        // ArrayList gives setItems an independent list rather than a view backed by the default
        // list.
        List<BaseConfigItem> one = new ArrayList<>(FilterResource.getDefaultItems().subList(3, 4));
        FilterResource.setItems(one);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeautySelectFragment fragment = new BeautySelectFragment();
        fragment.showDialog(activity.getSupportFragmentManager());
        // The pending transaction is committed synchronously, and idling the main looper runs any
        // posted work, so requireView() below has a view to return.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.requireView();
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(2);
        root.findViewById(R.id.reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Before the click getItems() held 1 item; after the reset it must hold all N defaults,
        // and the store must hold the same N.
        int defaults = FilterResource.getDefaultItems().size();
        assertEquals(defaults, FilterResource.getItems().size());
        BeautyConfigStore store = ModuleManager.getInstance().getService(BeautyConfigStore.class);
        assertEquals(defaults, store.getFilterItems().size());
        assertEquals(0, store.getFilterIndex());
    }
}
