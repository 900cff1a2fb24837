/*
 * Maps a view type to a row holder with its own layout. Type 1 gives InMicItemHolder with
 * in_mic_item, type 2 gives KyUserItemHolder with ky_user_item, and type 3 gives
 * KyVideoUserItemHolder with ky_user_item_video. Any other type throws
 * UnsupportedOperationException, so every item the adapter shows must use one of these three
 * constants.
 */
package com.albevo.sdk.app.trtc.inmic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class InMicViewHolderFactory implements ViewHolderFactory {

    public static final int TYPE_IN_MIC = 1;
    public static final int TYPE_KY_USER = 2;
    public static final int TYPE_KY_VIDEO_USER = 3;
    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IN_MIC) {
            // inflate is called with attachToRoot false because RecyclerView attaches the row view
            // itself; the parent is passed only so the layout params resolve.
            return new InMicItemHolder(LayoutInflater.from(context).inflate(R.layout.in_mic_item, parent, false));
        } else if (viewType == TYPE_KY_USER) {
            return new KyUserItemHolder(LayoutInflater.from(context).inflate(R.layout.ky_user_item, parent, false));
        }else if (viewType == TYPE_KY_VIDEO_USER) {
            return new KyVideoUserItemHolder(LayoutInflater.from(context).inflate(R.layout.ky_user_item_video, parent, false));
        } else {
            throw new UnsupportedOperationException("not support " + viewType);
        }
    }
}
