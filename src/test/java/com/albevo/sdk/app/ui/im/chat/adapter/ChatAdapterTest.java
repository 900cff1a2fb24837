/*
 * Builds a real ChatAdapter on a Robolectric ChatRecyclerView and feeds it fake IM messages to
 * check the row list it keeps. History pages and appended messages get a time header when at least
 * five minutes have passed since the last header. A full history page of 20 keeps loading more
 * allowed, and a shorter page switches it off. System rows keep a fixed order and are not
 * repeated: tips, match, then certificate. Each fake message overrides only its timestamp and
 * element type; every other getter keeps the library's default.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.albevo.sdk.business.business.match.model.MatchUserInfoModel;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    /**
     * Returns an anonymous V2TIMMessage that answers the given timestamp and element type, so a
     * test can set both without an IM session.
     */
    private static V2TIMMessage message(long timestamp, int elemType) {
        return new V2TIMMessage() {
            @Override
            public long getTimestamp() {
                return timestamp;
            }

            @Override
            public int getElemType() {
                return elemType;
            }
        };
    }

    /**
     * The recycler view gets a layout manager and the adapter before it is returned, so the
     * adapter's notifications reach an attached list.
     */
    private static ChatAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        ChatRecyclerView recyclerView = new ChatRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ChatAdapter adapter = new ChatAdapter(context, recyclerView, new TextView(context), false);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Test
    public void historyGetsTimeHeadersAfterFiveMinuteGapsAndAFullPageAllowsMore() {
        ChatAdapter adapter = adapter();
        // Newest first, as the IM history answers; the custom message is not shown.
        List<V2TIMMessage> page = new ArrayList<>();
        // Newest first: after dropping custom messages and reversing, the rows are 1000, 1100 and
        // 1500. 1000 opens with a header; 1100 is only 100 after it, so it gets none; 1500 is 500
        // after the 1000 header, more than 300, so it gets one.
        page.add(message(1500, V2TIMMessage.V2TIM_ELEM_TYPE_TEXT));
        page.add(message(1400, V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM));
        page.add(message(1100, V2TIMMessage.V2TIM_ELEM_TYPE_TEXT));
        page.add(message(1000, V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE));
        // The padding brings the page to exactly 20 so it counts as full, and being custom
        // messages the padding adds no rows.
        while (page.size() < 20) {
            page.add(message(900, V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM));
        }
        adapter.prependHistory(true, page);

        List<ChatItem> items = adapter.getItems();
        assertEquals(3, items.size());
        assertEquals(1000, items.get(0).getMessage().getTimestamp());
        assertTrue(items.get(0).isShowTime());
        assertFalse(items.get(1).isShowTime());
        assertTrue(items.get(2).isShowTime());
        // The last row is the plain text message, laid out with the received-message holder type.
        assertEquals(BaseChatHolder.HolderFactory.TYPE_FROM, items.get(2).getType());
        // The request to load more is kept because the last page was full; compare the short page
        // below.
        adapter.setLoadingMore(true);
        assertTrue(adapter.isLoadingMore());

        // New messages are measured from the last header (1500), not from the last message.
        adapter.appendMessage(message(1700, V2TIMMessage.V2TIM_ELEM_TYPE_TEXT));
        // 1801 is 301 after the 1500 header and gets one, while 1700 is only 200 after it.
        // Measured from 1700 instead, 1801 would be 101 and get none.
        adapter.appendMessage(message(1801, V2TIMMessage.V2TIM_ELEM_TYPE_TEXT));
        // Indexes 3 and 4 are read from the list fetched before the two appends.
        assertFalse(items.get(3).isShowTime());
        assertTrue(items.get(4).isShowTime());

        // A short page means the start of the conversation was reached.
        List<V2TIMMessage> older = new ArrayList<>();
        older.add(message(500, V2TIMMessage.V2TIM_ELEM_TYPE_TEXT));
        // A page of one message is below 20, so the following setLoadingMore(true) is refused.
        adapter.prependHistory(false, older);
        adapter.setLoadingMore(true);
        assertFalse(adapter.isLoadingMore());
        // The older page went to the top, so the first message row is now the one at 500.
        assertEquals(500, adapter.findFirstMessage().getTimestamp());
    }

    @Test
    public void systemRowsKeepTipsMatchCertificateOrderAndACertificateKeyIsAddedOnce() {
        // Only system rows are added here; no message row exists.
        ChatAdapter adapter = adapter();
        adapter.addTipsItem("first chat");
        adapter.addMatchItem("matched", new MatchUserInfoModel());
        adapter.addNoticeItem("certificate", "peer", false);
        // The same certificate key a second time updates the existing row instead of adding one,
        // so the row carries the later flag.
        adapter.addNoticeItem("certificate", "peer", true);
        // No tips row is added once a match row stands.
        adapter.addTipsItem("another tip");

        List<ChatItem> items = adapter.getItems();
        assertEquals(3, items.size());
        assertEquals(BaseChatHolder.HolderFactory.TYPE_TIPS, items.get(0).getType());
        assertEquals(BaseChatHolder.HolderFactory.TYPE_MATCH, items.get(1).getType());
        assertEquals(BaseChatHolder.HolderFactory.TYPE_CERTIFICATE, items.get(2).getType());
        assertTrue(items.get(2).isCertified());
        // Two rows count, the match and the certificate; the tips row is left out.
        assertEquals(2, adapter.countNonTipItems());
        // With no message rows there is no first message, and the result is null rather than a
        // system row.
        assertNull(adapter.findFirstMessage());
    }
}
