/*
 * Binds one ChatItem into a row. The item's showTime flag and the holder's fixed showAvatar choice
 * toggle the header and the avatar. The message's element type picks the text view or the picture
 * view, and imageSource chooses which picture address to load. The long-press handler goes on
 * whichever content view is shown and reports to the adapter's itemClickListener.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * A message row: the time header when the item shows one, the sender's avatar when the chat
 * shows avatars, and the text or the picture. A long press hands the row to the adapter's
 * item click listener (the copy / delete menu).
 */
public class ChatFromHolder extends BaseChatHolder {
    private final TextView timeView;
    private final ImageView avatarView;
    private final TextView textView;
    private final ImageView imageView;
    /**
     * Fixed for the holder's life by the constructor, so every row it binds shows or hides the
     * avatar the same way.
     */
    private final boolean showAvatar;

    public ChatFromHolder(@NonNull View itemView, ChatAdapter adapter, boolean showAvatar) {
        super(itemView, adapter);
        this.showAvatar = showAvatar;
        timeView = itemView.findViewById(R.id.tvTime);
        avatarView = itemView.findViewById(R.id.ivAvatar);
        textView = itemView.findViewById(R.id.tvContent);
        imageView = itemView.findViewById(R.id.ivImage);
    }

    @Override
    protected void bind(ChatItem item, int position) {
        V2TIMMessage message = item.getMessage();
        timeView.setVisibility(item.isShowTime() ? View.VISIBLE : View.GONE);
        if (item.isShowTime()) {
            // The message time is in seconds and DateFormats.format takes milliseconds, so 90
            // becomes 90000.
            timeView.setText(DateFormats.format(message.getTimestamp() * 1000));
        }
        avatarView.setVisibility(showAvatar ? View.VISIBLE : View.GONE);
        if (showAvatar) {
            ImageLoader.loadImage(avatarView, message.getFaceUrl());
        }
        View content;
        // Each branch sets both views' visibility, so a holder bound again with the other kind of
        // message never keeps the previous one's view.
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(imageView, imageSource(message.getImageElem()));
            content = imageView;
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // A message without a text element shows an empty text instead of the previous row's
            // text.
            textView.setText(message.getTextElem() == null ? "" : message.getTextElem().getText());
            content = textView;
        }
        content.setOnLongClickListener(v -> {
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(v, item);
            }
            // true consumes the long press even with no listener set, so no plain click follows
            // it.
            return true;
        });
    }

    /**
     * Prefers the local path, then the thumbnail's URL, then the first image's URL, and returns an
     * empty string when there is no list or it is empty. For a list of original, thumb and large
     * images, the thumb's URL is returned.
     */
    private static String imageSource(V2TIMImageElem elem) {
        if (!TextUtils.isEmpty(elem.getPath())) {
            return elem.getPath();
        }
        List<V2TIMImageElem.V2TIMImage> images = elem.getImageList();
        if (images == null || images.isEmpty()) {
            return "";
        }
        for (V2TIMImageElem.V2TIMImage image : images) {
            if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                return image.getUrl();
            }
        }
        return images.get(0).getUrl();
    }
}
