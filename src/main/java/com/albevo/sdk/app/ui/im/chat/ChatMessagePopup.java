/*
 * Builds and positions a small popup above or below a chat message view, offering Copy and Delete
 * actions. The constructor does all layout work through buildView, which picks a layout by the
 * anchor's screen height, measures the popup, and stores x/y offsets and the arrow's translation.
 * show() must come after construction and uses those stored offsets with showAsDropDown. Copy is
 * handled here and dismisses the popup. Delete is passed to the listener set with
 * setActionListener.
 */
package com.albevo.sdk.app.ui.im.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ClipboardUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import com.lanrenex.toolkits.android.DensityUtils;

public class ChatMessagePopup extends PopupWindow {

    private final Context context;
    private final View anchorView;
    private final String content;
    private final boolean copyable;
    private final boolean alignRight;
    private final boolean hideDelete;

    private int offsetY;
    private int offsetX;
    private ItemActionListener actionListener;

    public ChatMessagePopup(
            @NonNull Context context, @NonNull View anchorView,
            boolean copyable, @NonNull String content, boolean alignRight, boolean hideDelete
    ) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.copyable = copyable;
        this.content = content;
        this.alignRight = alignRight;
        this.hideDelete = hideDelete;
        buildView();
    }

    private void onCopyClicked(View view) {
        ClipboardUtils.copy(context, content);
        ToastUtils.showToast(context, R.string.chat_copied);
        dismiss();
    }

    /**
     * Does not dismiss the popup itself; the listener receives this popup so it can dismiss it
     * after acting. With no listener set, the tap does nothing.
     */
    private void onDeleteClicked(View view) {
        if (actionListener != null) {
            actionListener.onItemAction(view, this);
        }
    }

    private void buildView() {
        int pos[] = new int[2];
        anchorView.getLocationOnScreen(pos);
        final int anchorTop = pos[1];
        final int anchorWidth = anchorView.getMeasuredWidth();
        // Anchors whose top sits at least 120dp down the screen get the popup above them
        // (pop_chat); anchors nearer the top get the below-variant layout (pop_chat_bottom).
        boolean showTop = anchorTop >= DensityUtils.dpToPx(context, 120f);

        View view = showTop ? View.inflate(context, R.layout.pop_chat, null)
                : View.inflate(context, R.layout.pop_chat_bottom, null);
        TextView tvDelete = view.findViewById(R.id.tvDelete);
        TextView tvCopy = view.findViewById(R.id.tvCopy);

        ImageView ivIndex = view.findViewById(R.id.ivIndex);
        if (copyable) {
            tvCopy.setOnClickListener(this::onCopyClicked);
        } else {
            tvCopy.setVisibility(View.GONE);
        }
        if (hideDelete) {
            tvDelete.setVisibility(View.GONE);
        }
        tvDelete.setOnClickListener(this::onDeleteClicked);
        setContentView(view);

        // Measures with UNSPECIFIED specs so the popup's natural size is known before it is shown,
        // which the width, height and offset math below depends on.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Space left over when the popup is centred on the anchor; a negative value means the
        // popup is wider than the anchor.
        int startX = (anchorWidth - view.getMeasuredWidth());
        int offsetX = 0;
        int popWidth = view.getMeasuredWidth();
        int popHeight = view.getMeasuredHeight();
        setWidth(popWidth);
        setHeight(popHeight);
        setFocusable(true);
        setOutsideTouchable(true); // 设置外部可触摸
        update();

        // Horizontal shift for the arrow image (ivIndex) so that it points at the anchor; the math
        // differs by side and by whether the popup overflows the anchor.
        int moveX;
        if (alignRight) {
            if (startX < 0) {
                moveX = popWidth - (anchorWidth - ivIndex.getMeasuredWidth()) / 2;
            } else {
                moveX = (popWidth - ivIndex.getMeasuredWidth()) / 2;
            }
        } else {
            if (startX < 0) {
                moveX = copyable ? popWidth - ivIndex.getMeasuredWidth() - (ivIndex.getMeasuredWidth() + anchorWidth) / 2
                        : anchorWidth - (ivIndex.getMeasuredWidth() + popWidth) / 2;
            } else {
                moveX = (popWidth - ivIndex.getMeasuredWidth()) / 2;
            }
        }
        // Caps the arrow shift at popWidth minus 16dp so the arrow stays inside the popup's
        // bounds.
        ivIndex.setTranslationX(Math.min(popWidth - DensityUtils.dpToPx(context, 16f), moveX));
        // 在这里计算 x y 的偏移量
        if (startX < 0) // 弹窗宽度大于占位View
            offsetX = -(popWidth - anchorWidth) +
                    (alignRight ? (-DensityUtils.dpToPx(context, 10f)) : DensityUtils.dpToPx(context, 10f));
        else {
            // Otherwise the popup is centred on the anchor: with an anchor 200px wide and a popup
            // 120px wide, startX is 80 and offsetX is 40.
            offsetX = startX / 2;
        }
        this.offsetX = offsetX;
        // showAsDropDown places the popup below the anchor, so moving it above needs the anchor
        // height plus the popup height plus a 4px gap.
        this.offsetY = showTop ? -(anchorView.getMeasuredHeight() + popHeight + 4) // 在控件上方显示
                : 4;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void show() {
        showAsDropDown(anchorView, this.offsetX, this.offsetY);
    }

    public interface ItemActionListener {

        void onItemAction(View view, PopupWindow pop);
    }

}
