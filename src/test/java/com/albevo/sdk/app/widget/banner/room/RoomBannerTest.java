/*
 * RoomBanner shows its page indicator only when there is more than one banner, and passes item
 * clicks to the registered listener. With two items the indicator is VISIBLE, and with one it is
 * INVISIBLE, so it keeps its layout space. The cast picks the generic listener interface so that
 * the lambda's item is typed as BannerItemModel.
 */
package com.albevo.sdk.app.widget.banner.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.albevo.sdk.business.business.live.model.BannerItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomBannerTest {

    /**
     * The image URL is derived from the link, so one string identifies both.
     */
    private static BannerItemModel banner(String link) {
        BannerItemModel item = new BannerItemModel();
        item.setLinkUrl(link);
        item.setImageUrl(link + ".png");
        return item;
    }

    @Test
    public void theIndicatorShowsForSeveralBannersAndAClickReachesTheRoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoomBanner roomBanner = new RoomBanner(activity, null);
        roomBanner.setBannerType(3, 1);
        List<String> clicks = new ArrayList<>();
        roomBanner.setOnBannerClickListener((RoomBanner.OnBannerClickListener<BannerItemModel>) (item, v, position) ->
                clicks.add(item.getLinkUrl() + "@" + position));

        roomBanner.setBannerItems(List.of(banner("h5://lottery"), banner("h5://rank")));
        assertEquals(View.VISIBLE, roomBanner.getIndicator().getVisibility());
        roomBanner.onItemClick(banner("h5://rank"), roomBanner, 1);
        assertEquals(List.of("h5://rank@1"), clicks);

        // Replacing the list with a single banner hides the indicator again, so setBannerItems
        // works out the indicator on every call.
        roomBanner.setBannerItems(List.of(banner("h5://lottery")));
        assertEquals(View.INVISIBLE, roomBanner.getIndicator().getVisibility());
    }
}
