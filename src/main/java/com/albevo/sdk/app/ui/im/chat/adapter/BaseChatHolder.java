/*
 * Base view holder for chat list rows, with a factory that maps view-type codes to row layouts and
 * holder classes. Each holder keeps its root view and the owning ChatAdapter so that bind can read
 * adapter state such as the loading flag.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;

public abstract class BaseChatHolder extends RecyclerView.ViewHolder {
    /**
     * Root view of the row, the same object as itemView; subclasses resize or hide it.
     */
    protected View contentView;
    protected ChatAdapter adapter;

    public BaseChatHolder(@NonNull View itemView, ChatAdapter adapter) {
        super(itemView);
        contentView = itemView;
        this.adapter = adapter;
    }

    /**
     * 绑定数据
     */
    protected abstract void bind(ChatItem item, int position);

    /**
     * Inflates each layout with attachToRoot false, letting RecyclerView attach the row itself.
     * showAvatar is passed only to the from and to holders.
     */
    static class HolderFactory {

        /**
         * View-type codes that the adapter's getItemViewType is expected to return. Codes 1 and 2
         * are incoming and outgoing message bubbles.
         */
        public static final int TYPE_FROM = 1;
        public static final int TYPE_TO = 2;
        public static final int TYPE_TIPS = 3;
        public static final int TYPE_LOADING = 4;
        public static final int TYPE_UNKNOWN = 5;
        public static final int TYPE_CERTIFICATE = 6;
        public static final int TYPE_MATCH = 7;

        public BaseChatHolder createHolder(Context context, ChatAdapter adapter, @NonNull ViewGroup parent, int viewType, boolean showAvatar) {
            View view;
            switch (viewType) {
                case TYPE_LOADING:
                    view = LayoutInflater.from(context).inflate(R.layout.chat_load_more_view, parent, false);
                    return new ChatLoadingHolder(view, adapter);
                case TYPE_TIPS:
                    view = LayoutInflater.from(context).inflate(R.layout.item_chat_tips, parent, false);
                    return new ChatTipsHolder(view, adapter);
                case TYPE_FROM:
                    view = LayoutInflater.from(context).inflate(R.layout.item_chat_from, parent, false);
                    return new ChatFromHolder(view, adapter, showAvatar);
                case TYPE_TO:
                    view = LayoutInflater.from(context).inflate(R.layout.item_chat_to, parent, false);
                    return new ChatToHolder(view, adapter, showAvatar);
                case TYPE_CERTIFICATE:
                    view = LayoutInflater.from(context).inflate(R.layout.live_item_chat_certificate, parent, false);
                    return new ChatCertificateTipsHolder(view, adapter);
                case TYPE_MATCH:
                    view = LayoutInflater.from(context).inflate(R.layout.live_item_chat_match, parent, false);
                    return new ChatMatchHolder(view, adapter);
                // Any code not listed here falls through to the default layout and a
                // ChatUnknownHolder, so an unexpected type never leaves the row without a holder.
                case TYPE_UNKNOWN:
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.chat_default_item, parent, false);
                    return new ChatUnknownHolder(view, adapter);
            }
        }
    }
}
