package com.albevo.sdk.app.live.treasurebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.GiftJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The treasure box of another user's room, opened from the gift panel's activity tab, against the
 * backend stand-in: keys bought with diamonds, one and ten opened, the records and both ranks.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxJobTest {

    /** The sum of the counts that the texts show after the prefix, e.g. "x 8 | ... x 2" is 10. */
    private static int sum(String text, String prefix) {
        Matcher m = Pattern.compile(Pattern.quote(prefix) + "(\\d+)").matcher(text);
        int sum = 0;
        while (m.find()) {
            sum += Integer.parseInt(m.group(1));
        }
        return sum;
    }

    /** The user of userPhone opens the treasure box in ownerPhone's room, from the gift panel's activity tab. */
    private static void openTheBox(AppDriver app, String ownerPhone, String userPhone) throws Exception {
        GiftJobTest.enterRoomOfAnother(app, ownerPhone, userPhone);
        GiftJobTest.openActivity(app, "幸运宝箱");
        app.waitFor(TreasureBoxActivity.class);
        app.until("the keys", () -> app.screenText().startsWith("0 | "));
    }

    @Test
    public void keysBoughtOpenOneAndTenThenTheRecordsAndRanks() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openTheBox(app, "13800002911", "13800002912");

            app.click(R.id.ivAddKey);
            app.until("the key shop", () -> app.screenText().contains("确定"));
            app.type(R.id.count, "");
            assertFalse(app.view(R.id.confirm).isEnabled());
            app.type(R.id.count, "11");
            assertTrue(app.screenText().contains("220"));
            app.click(R.id.confirm);
            app.until("the keys bought", () -> "购买成功".equals(app.toast()));
            assertEquals(1, app.console().split("/Activity/BuyTickets -> 0", -1).length - 1);
            app.click(R.id.dismiss);
            assertTrue(app.screenText().startsWith("11 | "));

            app.click(R.id.tvOpenOne);
            app.until("the prize", () -> app.top().findViewById(R.id.ivOpenGift).getVisibility() == View.VISIBLE);
            assertTrue(app.screenText().startsWith("10 | "));
            app.pass(2100);
            app.click(R.id.tvOpenTen);
            app.pass(500);
            app.until("the prizes", () -> app.screenText().contains("再开10次"));
            assertEquals(10, sum(app.screenText(), "x "));
            app.click(R.id.dismiss);
            assertTrue(app.screenText().startsWith("0 | "));

            app.click(R.id.ivRecord);
            app.until("the records", () -> sum(app.screenText(), "x") == 11);
            app.click(R.id.dismiss);

            app.click(R.id.ivRank);
            app.until("the ranks", () -> app.console().split("/Activity/PrizeRank -> 0", -1).length == 3);
            app.clickText("昨日榜");
            // today's rank has the user; the day before has no one
            app.until("both ranks shown", () -> app.screenText().contains(" | 用户2912 | ")
                    && app.screenText().contains(AppDriver.app().getString(R.string.treasure_box_rank_empty_tips)));
            String[] texts = app.screenText().split(" \\| ");
            assertEquals(1, java.util.Arrays.stream(texts).filter("用户2912"::equals).count());
            assertTrue(app.screenText().contains("用户2912 开出 "));
        }
    }

    /**
     * The records come 20 a page; when a later page fails (the network drops) the prizes already
     * shown stay and only the list's footer offers a retry, which loads the rest once the network
     * is back.
     */
    @Test
    public void aFailedLaterPageOfTheRecordsKeepsThePrizesShown() throws Exception {
        try (AppDriver app = new AppDriver()) {
            openTheBox(app, "13800002913", "13800002914");
            app.click(R.id.ivAddKey);
            app.until("the key shop", () -> app.screenText().contains("确定"));
            app.type(R.id.count, "25");
            app.click(R.id.confirm);
            app.until("the keys bought", () -> "购买成功".equals(app.toast()));
            app.click(R.id.dismiss);
            for (int left = 24; left >= 0; left--) {
                String keys = left + " | ";
                app.click(R.id.tvOpenOne);
                app.until("a key opened", () -> app.screenText().startsWith(keys));
                app.pass(2100);
            }

            app.click(R.id.ivRecord);
            app.until("the first page", () -> sum(app.screenText(), "x") > 0);
            assertEquals(1, app.console().split("/Activity/PrizeRecord -> 0", -1).length - 1);
            // the network drops, and the user scrolls to the end of the first page
            int port = app.backend.port();
            app.backend.stop();
            RecyclerView list = app.view(R.id.recyclerView);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.layout();
            app.until("the failed page", () -> app.view(R.id.load_more_load_fail_view).isShown());
            assertTrue(list.isShown());
            assertTrue(sum(app.screenText(), "x") > 0);

            // the network is back: the footer's retry loads the last 5 prizes, and the list ends
            app.backend.start(port);
            app.click(R.id.load_more_load_fail_view);
            app.pass(500);
            app.until("the rest", () -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                app.layout();
                // the footer may not be laid out yet right after the scroll
                View end = app.window().findViewById(R.id.load_more_load_end_view);
                return end != null && end.isShown();
            });
            assertEquals(3, app.console().split("/Activity/PrizeRecord -> 0", -1).length - 1);
            assertEquals(25, list.getAdapter().getItemCount() - 1);
        }
    }
}
