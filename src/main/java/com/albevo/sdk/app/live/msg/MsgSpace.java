/*
 * Item decoration that puts a fixed gap above message rows, setting only the top of outRect. When
 * there is no layout manager, or it has no attached children yet, the base implementation supplies
 * the offsets instead, which leaves no gap.
 */
package com.albevo.sdk.app.live.msg;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息行之间的间隔(只处理 top 长度即可)
 */
public class MsgSpace extends RecyclerView.ItemDecoration {
    private final int topSpacing;

    public MsgSpace(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            // While no children are attached, the view being measured gets the base offsets rather
            // than topSpacing.
            if (layoutManager.getChildCount() == 0) {
                super.getItemOffsets(outRect, view, parent, state);
            } else {
                //利用这个改变间隔
                outRect.top = topSpacing;
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
