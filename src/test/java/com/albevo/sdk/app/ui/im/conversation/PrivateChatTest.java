package com.albevo.sdk.app.ui.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.im.chat.adapter.ChatAdapter;
import com.albevo.sdk.app.ui.im.chat.adapter.ChatItem;
import com.albevo.sdk.app.ui.im.chat.adapter.ChatRecyclerView;
import com.albevo.sdk.app.ui.im.conversation.adapter.ConversationAdapter;
import com.albevo.sdk.app.ui.im.conversation.adapter.ConversationItem;
import com.albevo.sdk.basic.utils.AppContext;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    private static final V2TIMValueCallback<V2TIMMessage> SENT = new V2TIMValueCallback<V2TIMMessage>() {
        @Override
        public void onSuccess(V2TIMMessage message) {
        }

        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }
    };

    @After
    public void signOut() {
        V2TIMManager.getInstance().logout(null);
    }

    /** The adapter of the conversation list, shown. */
    private static ConversationAdapter showConversations() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationFragment fragment = ConversationFragment.newInstance(false, -1, "test");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.rvConversation);
        return (ConversationAdapter) list.getAdapter();
    }

    @Test
    public void sentMessagesShowInTheChatAndOneConversationThatReadingClears() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        V2TIMManager.getInstance().login("1001", "sig", null);
        V2TIMManager.getInstance().sendC2CTextMessage("你好", "2002", SENT);
        V2TIMManager.getInstance().sendC2CTextMessage("在吗", "2002", SENT);

        // The chat loads its newest page of history, as ChatFragment does.
        ChatRecyclerView recyclerView = new ChatRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ChatAdapter chat = new ChatAdapter(context, recyclerView, new TextView(context), false);
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("2002", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                chat.prependHistory(true, messages);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        List<ChatItem> items = chat.getItems();
        assertEquals(2, items.size());
        assertEquals("你好", items.get(0).getMessage().getTextElem().getText());
        assertEquals("在吗", items.get(1).getMessage().getTextElem().getText());
        assertTrue(items.get(1).getMessage().isSelf());

        List<ConversationItem> rows = showConversations().getItems();
        assertEquals(1, rows.size());
        assertEquals("2002", rows.get(0).getConversation().getUserID());
        assertEquals("在吗", rows.get(0).getConversation().getLastMessage().getTextElem().getText());
        assertEquals(0, rows.get(0).getUnreadCount());

        // The receiver signs in on this device: one conversation with both messages unread.
        V2TIMManager.getInstance().logout(null);
        V2TIMManager.getInstance().login("2002", "sig", null);
        ConversationHelper.INSTANCE.init();
        assertEquals(2, ConversationHelper.INSTANCE.getUnreadCount());
        ConversationAdapter list = showConversations();
        rows = list.getItems();
        assertEquals(1, rows.size());
        assertEquals("1001", rows.get(0).getConversation().getUserID());
        assertEquals(2, rows.get(0).getUnreadCount());

        ConversationHelper.INSTANCE.clearUnreadCount();
        assertEquals(0, ConversationHelper.INSTANCE.getUnreadCount());
        assertEquals(0, list.getItems().get(0).getUnreadCount());
    }
}
