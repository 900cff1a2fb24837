/*
 * Sets RecyclerView item offsets for a grid with spanCount columns. The first and last columns get
 * edgeSpacing on their outer side and half the column gap on the inner side. Middle columns get
 * half the gap on both sides. Items from the second row down get verticalSpacing above them.
 */
package com.albevo.sdk.app.trtc.inmic;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int verticalSpacing; // 行间距
    private final int horizontalSpacing; // 列间距
    private final int edgeSpacing; // 边缘间距

    GridSpacingDecoration(int spanCount, int verticalSpacing, int horizontalSpacing, int edgeSpacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The column is taken from the adapter position alone, which matches the grid only when
        // every item spans one column. Example: with spanCount 3, position 4 gives column 1, a
        // middle column. With spanCount 1, every item is column 0, so its right side gets half the
        // gap rather than edgeSpacing.
        int column = childAdapterPosition % spanCount; // 列

        // 计算左右边缘间距
        if (column == 0) { // 第一列
            outRect.left = edgeSpacing;
            // The half gaps of two neighbouring items add up to one horizontalSpacing. With an odd
            // value such as 9, each half is 4 after integer division, so the gap is 8.
            outRect.right = horizontalSpacing / 2;
        } else if (column == spanCount - 1) { // 最后一列
            outRect.right = edgeSpacing;
            outRect.left = horizontalSpacing / 2;
        } else { // 中间列
            outRect.left = horizontalSpacing / 2;
            outRect.right = horizontalSpacing / 2;
        }

        // 上间距
        if (childAdapterPosition >= spanCount) {
            // Positions below spanCount form the first row and get no top offset here. Example:
            // with spanCount 3, positions 0 to 2 have no top offset and position 3 gets
            // verticalSpacing.
            outRect.top = verticalSpacing;
        }
    }
}
