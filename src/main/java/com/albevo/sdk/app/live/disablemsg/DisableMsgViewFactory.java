/*
 * Builds the row holder for a view type. TYPE_MSG inflates the standard item with a
 * DisableMsgViewHolder, and TYPE_VIDEO inflates the video item with a DisableMsgVideoViewHolder.
 */
package com.albevo.sdk.app.live.disablemsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class DisableMsgViewFactory implements ViewHolderFactory {

    public static final int TYPE_MSG = 1;
    /**
     * The fragment assigns this type to every model when the room type is 3; otherwise the type
     * already set on each model decides.
     */
    public static final int TYPE_VIDEO = 2;

    @Override
    public MultiViewHolder createViewHolder(Context context,
                                            @NonNull ViewGroup parent, int type) {
        switch (type) {
            case TYPE_MSG:
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.disable_msg_item, parent, false);
                return new DisableMsgViewHolder(itemView);

            case TYPE_VIDEO:
                View itemView2 = LayoutInflater.from(context)
                        .inflate(R.layout.disable_msg_video_item, parent, false);
                return new DisableMsgVideoViewHolder(itemView2);
            default:
                // Any other type, such as 0 or 3, throws, so every model must carry 1 or 2.
                throw new UnsupportedOperationException("not support " + type);
        }
    }
}
