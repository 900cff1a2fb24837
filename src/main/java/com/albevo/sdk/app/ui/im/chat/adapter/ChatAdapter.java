package com.albevo.sdk.app.ui.im.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageUtils2;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.match.model.MatchUserInfoModel;
import com.tencent.imsdk.v2.V2TIMMessage;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息列表的绑定列表数据
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseChatHolder> {

    private final Context context;
    private final ChatRecyclerView recyclerView;
    private final TextView unreadBadge;

    private final List<ChatItem> items;
    private final BaseChatHolder.HolderFactory holderFactory;
    ChatItemClickListener itemClickListener;
    /**
     * Seconds. A time header is shown when a message is more than 300s (5 minutes) after the last
     * message that showed one.
     */
    private final static int TIME_GAP = 300;
    private boolean hasMoreHistory = true;
    private final List<String> noticeKeys = new ArrayList<>();
    /**
     * Timestamp in seconds of the last message that showed a time header. appendMessage and
     * appendOutgoing compare against it.
     */
    private long lastMessageTime;
    private boolean atBottom = true;
    private boolean showAvatar = false;
    private boolean loadingMore;

    private int unreadCount;

    public ChatAdapter(Context context, ChatRecyclerView recyclerView, TextView unreadBadge,boolean showAvatar) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.unreadBadge = unreadBadge;
        this.showAvatar = showAvatar;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Adapter position 0 is the loading row, so the last item sits at getItemCount() -
                // 1.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean atBottom = lm.findLastVisibleItemPosition() == getItemCount() - 1;
                ChatAdapter.this.atBottom = atBottom;
                // Unread messages are the last unreadCount rows. Example: 11 rows and 3 unread
                // give a threshold of 8, so seeing position 9 clears the count.
                boolean futureItemShown = lm.findLastVisibleItemPosition() > getItemCount() - unreadCount;
                if (futureItemShown) {
                    unreadCount = 0;
                }
                updateUnreadBadge();
            }
        });
        items = new ArrayList<>();
        holderFactory = new BaseChatHolder.HolderFactory();
    }

    /**
     * Adapter position 0 is the loading row, so list index = position - 1.
     */
    private ChatItem getItemAt(int position) {
        return items.get(position - 1);
    }

    /**
     * Only image and text messages become rows; null and any other element type are dropped.
     */
    private boolean isDisplayable(V2TIMMessage message) {
        if (message != null) {
            return message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE || message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        }
        return false;
    }

    private void updateUnreadBadge() {
        if (atBottom || unreadCount <= 0) {
            ImageUtils2.hide(unreadBadge);
        } else {
            ImageUtils2.show(unreadBadge);
            // Counts above 99 are shown as "99+".
            String unread = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
            unreadBadge.setText(context.getString(R.string.unread_msgs, unread));
        }
    }

    /**
     * 添加提示消息
     *
     * @param tipsKey 提示key
     * @param certified 是否已认证
     */
    public void addNoticeItem(String tipsKey, String content, boolean certified) {
        // For a key already added, the certified flag is set on every certificate item and only
        // the last one's row is refreshed. If no certificate item exists, the key is shown as a
        // toast instead.
        if (noticeKeys.contains(tipsKey)) {
            int position = -1;
            List<ChatItem> list = getItems();
            for (int a = 0; a < list.size(); a++) {
                if (list.get(a).getType() == BaseChatHolder.HolderFactory.TYPE_CERTIFICATE) {
                    list.get(a).setCertified(certified);
                    position = a;
                }
            }
            if (position != -1) {
                notifyItemChanged(position + 1);
            } else {
                ToastUtils.showTextToast(context, tipsKey);
            }
        } else {
            List<ChatItem> list = getItems();
            int position = 0;
            // A new certificate item goes right after the last match item, or at the top when
            // there is none.
            for (int a = 0; a < list.size(); a++) {
                if (list.get(a).getType() == BaseChatHolder.HolderFactory.TYPE_MATCH) {
                    position = a + 1;
                }
            }
            ChatItem chatItem = new ChatItem();
            chatItem.setTips(tipsKey);
            chatItem.setContent(content);
            chatItem.setType(BaseChatHolder.HolderFactory.TYPE_CERTIFICATE);
            chatItem.setCertified(certified);
            getItems().add(position, chatItem);
            notifyItemInserted(position + 1);
            recyclerView.scrollToBottomLater();
            noticeKeys.add(tipsKey);
        }
    }

    /**
     * 更新历史数据
     *
     * @param messages          历史数据
     * @param latestMessageList 是否最新数据
     */
    public void prependHistory(boolean latestMessageList, List<V2TIMMessage> messages) {
        // Reverses the caller's list in place. Rows are then built oldest first, and a page counts
        // as full at 20 messages before filtering.
        Collections.reverse(messages);
        List<ChatItem> items = new ArrayList<>();
        long lastTime = 0;
        int eligible = 0;
        for (V2TIMMessage message : messages) {
            if (!isDisplayable(message)) {
                continue;
            }

            ChatItem item = new ChatItem();
            // The first shown message of each page always gets a time header. After that, a header
            // appears only after a gap of more than TIME_GAP.
            if (eligible == 0) {
                item.setShowTime(true);
                lastTime = message.getTimestamp();
            } else {
                if (message.getTimestamp() - lastTime > TIME_GAP) {
                    item.setShowTime(true);
                    lastTime = message.getTimestamp();
                }
            }
            item.setMessage(message);
            int type;
            if (!isDisplayable(message)) {
                type = BaseChatHolder.HolderFactory.TYPE_UNKNOWN;
            } else {
                type = message.isSelf() ? BaseChatHolder.HolderFactory.TYPE_TO : BaseChatHolder.HolderFactory.TYPE_FROM;
            }
            item.setType(type);
            eligible++;
            items.add(item);
        }
        if (!items.isEmpty()) {
            getItems().addAll(0, items);
            notifyItemRangeInserted(0, items.size());
        }
        if (latestMessageList) {
            // Only a latest-page load resets the header baseline. Older pages must not move it,
            // because new messages are compared against it.
            lastMessageTime = lastTime;
            recyclerView.scrollToBottomLater();
        }
        // Exactly 20 raw messages means another page may exist. Any other count stops further
        // loads.
        hasMoreHistory = CollectionUtils.size(messages) == 20;
        setLoadingMore(false);
    }

    /**
     * 添加聊天消息
     *
     * @param msg 消息内容
     */
    public void appendOutgoing(ChatItem msg) {
        msg.setType(BaseChatHolder.HolderFactory.TYPE_TO);
        // 当前秒
        long currentSec = System.currentTimeMillis() / 1000L;
        boolean needTime = currentSec - lastMessageTime > TIME_GAP;
        msg.setShowTime(needTime);
        if (needTime) {
            lastMessageTime = currentSec;
        }
        getItems().add(msg);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the loading header at position 0, even when there are no items.
        return 1 + CollectionUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return BaseChatHolder.HolderFactory.TYPE_LOADING;
        }
        return getItemAt(position).getType();
    }

    /**
     * 添加提示消息
     *
     * @param tipsKey 提示key
     */

    public void addTipsItem(String tipsKey) {
        // A key already used only produces a toast. No tips row is added while any match item
        // exists.
        if (noticeKeys.contains(tipsKey)) {
            ToastUtils.showTextToast(context, tipsKey);
        } else {
            List<ChatItem> list = getItems();
            for (int a = 0; a < list.size(); a++) {
                if (list.get(a).getType() == BaseChatHolder.HolderFactory.TYPE_MATCH) {
                    return;
                }
            }
            ChatItem chatItem = new ChatItem();
            chatItem.setTips(tipsKey);
            chatItem.setType(BaseChatHolder.HolderFactory.TYPE_TIPS);
            getItems().add(0, chatItem);
            notifyItemInserted(1);
            recyclerView.scrollToBottomLater();
            noticeKeys.add(tipsKey);
        }
    }

    public void addMatchItem(String content, MatchUserInfoModel matchUserInfoModel) {
        ChatItem chatItem = new ChatItem();
        chatItem.setContent(content);
        chatItem.setType(BaseChatHolder.HolderFactory.TYPE_MATCH);
        chatItem.setMatchUserInfo(matchUserInfoModel);
        List<ChatItem> list = getItems();
        int position = -1;
        for (int a = 0; a < list.size(); a++) {
            // If the first item is a tips row, the match item goes after it, or after the first
            // certificate item that follows it. Otherwise position stays -1 and the match item is
            // inserted at index 0.
            if (list.get(a).getType() == BaseChatHolder.HolderFactory.TYPE_TIPS && a == 0) {
                position = a;
            }
            if (list.get(a).getType() == BaseChatHolder.HolderFactory.TYPE_CERTIFICATE && position == 0) {
                position = a;
                break;
            }
        }
        getItems().add(position + 1, chatItem);
        notifyItemInserted(position + 2);
        recyclerView.scrollToBottomLater();
    }

    /**
     * 接受消息
     *
     * @param message 接收的消息
     */
    public void appendMessage(V2TIMMessage message) {
        if (!isDisplayable(message)) {
            return;
        }
        ChatItem item = new ChatItem();
        item.setMessage(message);
        int type;
        if (!isDisplayable(message)) {
            type = BaseChatHolder.HolderFactory.TYPE_UNKNOWN;
        } else {
            type = message.isSelf() ? BaseChatHolder.HolderFactory.TYPE_TO : BaseChatHolder.HolderFactory.TYPE_FROM;
        }
        item.setType(type);
        boolean needTime = message.getTimestamp() - lastMessageTime > TIME_GAP;
        item.setShowTime(needTime);
        if (needTime) {
            lastMessageTime = message.getTimestamp();
        }
        getItems().add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 刷新最新消息
     */
    public void onNewMessageArrived() {
        if (atBottom) {
            // getItemCount() is one past the last position.
            recyclerView.smoothScrollToPosition(getItemCount());
        } else {
            ++unreadCount;
            updateUnreadBadge();
        }
    }

    public void removeItem(ChatItem item) {
        // When the removed item carries the time header, it is handed to the following item so
        // that group keeps its header.
        if (item.isShowTime()) {
            int index = getItems().indexOf(item);
            if (index < CollectionUtils.size(getItems()) - 1) {
                ChatItem next = getItems().get(index + 1);
                next.setShowTime(true);
            }
        }
        getItems().remove(item);
        notifyDataSetChanged();
    }

    public List<ChatItem> getItems() {
        return items;
    }

    /**
     * Certificate and match items are counted too.
     */
    public int countNonTipItems() {
        int count = 0;
        for (ChatItem item : getItems()) {
            if (item.getType() != BaseChatHolder.HolderFactory.TYPE_TIPS) {
                ++count;
            }
        }
        return count;
    }

    /**
     * 获取消息第有效消息
     *
     * @return 初始消息
     */
    public V2TIMMessage findFirstMessage() {
        if (CollectionUtils.isNotEmpty(getItems())) {
            int length = CollectionUtils.size(getItems());
            for (int a = 0; a < length; a++) {
                ChatItem item = getItems().get(a);
                if (item.getType() != BaseChatHolder.HolderFactory.TYPE_TIPS && item.getType() != BaseChatHolder.HolderFactory.TYPE_MATCH && item.getType() != BaseChatHolder.HolderFactory.TYPE_CERTIFICATE) {
                    return item.getMessage();
                }
            }
        }
        return null;
    }


    public int getUnreadCount() {
        return unreadCount;
    }



    /**
     * True only while a history load is in progress and more history may exist. The loading row
     * uses this to decide whether to show itself.
     */
    public boolean isLoadingMore() {
        return hasMoreHistory && loadingMore;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChatHolder holder, int position) {
        if (getItemViewType(position) == BaseChatHolder.HolderFactory.TYPE_LOADING) {
            holder.bind(null, position);
        } else {
            // Holders get the list index, not the adapter position.
            holder.bind(getItemAt(position), position - 1);
        }
    }

    @NonNull
    @Override
    public BaseChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holderFactory.createHolder(context, this, parent, viewType, showAvatar);
    }

    public void refreshItem(ChatItem item) {
        int position = getItems().indexOf(item);
        // If the item is not in the list, indexOf gives -1 and this refreshes the loading row at
        // position 0.
        notifyItemChanged(position + 1);
    }

    public void resetToBottom() {
        atBottom = true;
        unreadCount = 0;
        updateUnreadBadge();
    }

    /**
     * Also rebinds the loading row so it appears or disappears with the flag.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        notifyItemChanged(0);
    }

    public void setItemClickListener(ChatItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ChatItemClickListener {
        void onItemClick(View view, ChatItem item);
    }

}
