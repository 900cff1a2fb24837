/*
 * Binds a ConversationHolder over the real item_conversation layout. The conversations are fake
 * objects that answer only an unread count, a last message and a display name. The last message
 * answers only its element type. One holder is bound twice with new data to check that the unread
 * badge is capped, shown, and hidden again at zero, and that an image message shows a text hint
 * instead of content.
 */
package com.albevo.sdk.app.ui.im.conversation.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationHolderTest {

    /**
     * Builds the last message first so that every getLastMessage call on the conversation returns
     * the same object.
     */
    private static V2TIMConversation conversation(int unread, int elemType) {
        V2TIMMessage last = new V2TIMMessage() {
            @Override
            public int getElemType() {
                return elemType;
            }
        };
        return new V2TIMConversation() {
            @Override
            public int getUnreadCount() {
                return unread;
            }

            @Override
            public V2TIMMessage getLastMessage() {
                return last;
            }

            @Override
            public String getShowName() {
                return "小明";
            }
        };
    }

    private static ConversationHolder holder(Context context) {
        // Inflating against a FrameLayout without attaching gives the row its layout parameters
        // while leaving it parentless for the holder.
        View row = LayoutInflater.from(context).inflate(R.layout.item_conversation, new FrameLayout(context), false);
        return new ConversationHolder(row);
    }

    @Test
    public void rowShowsNameCappedUnreadCountAndImageHint() {
        Context context = RuntimeEnvironment.getApplication();
        // AppContext is set up before bind, as the holder's binding runs in the app's context.
        AppContext.init(RuntimeEnvironment.getApplication());
        ConversationHolder holder = holder(context);
        ConversationItem item = new ConversationItem();
        // 120 unread is above 99, so the badge reads 99+.
        item.setConversation(conversation(120, V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE));
        holder.bind(item);

        TextView unread = holder.itemView.findViewById(R.id.tvUnreadCount);
        assertEquals("99+", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("小明", ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("[图片]", ((TextView) holder.itemView.findViewById(R.id.tvMsg)).getText().toString());

        // Rebinding the same holder with zero unread must hide the badge; the unread view fetched
        // above still belongs to this row.
        item.setConversation(conversation(0, V2TIMMessage.V2TIM_ELEM_TYPE_TEXT));
        holder.bind(item);
        assertEquals(View.GONE, unread.getVisibility());
    }
}
