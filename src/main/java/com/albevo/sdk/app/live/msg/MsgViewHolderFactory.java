/*
 * Turns an integer view type into a freshly inflated view holder for the live message list. Types
 * 0 through 7 each map to their own layout and holder class. Any other value falls back to the
 * default holder and layout, so an unknown type still renders a row instead of failing.
 */
package com.albevo.sdk.app.live.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class MsgViewHolderFactory implements ViewHolderFactory {

    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but attachToRoot false gives the item the parent's layout
        // params and leaves attaching it to the recycler. For example, viewType 5 yields an image
        // holder, while 9 or -1 reach the default branch.
        switch (viewType) {
            case 0:
                return new MsgTextHolder(inflater.inflate(R.layout.msg_text_item, parent, false));
            case 1:
                return new MsgInfoHolder(inflater.inflate(R.layout.msg_info_item, parent, false));
            case 2:
                return new MsgEmojiHolder(inflater.inflate(R.layout.msg_emoji_item, parent, false));
            case 3:
                return new MsgGameHolder(inflater.inflate(R.layout.msg_game_item, parent, false));
            case 4:
                return new UserEnterHolder(inflater.inflate(R.layout.msg_user_enter_item, parent, false));
            case 5:
                return new MsgImageHolder(inflater.inflate(R.layout.msg_image_item, parent, false));

			case 6:
				return new GiftTextHolder(inflater.inflate(R.layout.msg_gift_item, parent, false));

			case 7:
				return new MsgGifEmojiHolder(inflater.inflate(R.layout.msg_gif_emoji_item, parent, false));

            default:
                return new MsgDefaultHolder(inflater.inflate(R.layout.msg_default_item, parent, false));
        }
    }
}
