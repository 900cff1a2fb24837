/*
 * A row that shows one hot comment's text and its collection count. setData stores the comment
 * item and fills both texts. bindCollection reads the count and the collected flag back from that
 * stored item to set the text and the icon. Taps on the collection text go to the listener set
 * through setOnChildClickListener and are reported to Sensors analytics.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.player.v2.ui.modules.dynamic.home.holder.ChildClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DynamicHotCommentView extends FrameLayout {

    private ChildClickListener childClickListener;

    private TextView collectionView;
    private TextView commentView;

    /**
     * Kept so that bindCollection can read from the item last passed to setData; it is null until
     * the first setData call.
     */
    private DynamicDetail.HotCommentData.HotCommentItem hotComment;

    public DynamicHotCommentView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicHotCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicHotCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.layout_dynamic_hot_comment, this);
        collectionView = view.findViewById(R.id.tvHotCollection);
        commentView = view.findViewById(R.id.tvHotComment);

        // Only the collection text is clickable; the comment text has no handler.
        collectionView.setOnClickListener(this::onCollectionClick);
    }

    private void onCollectionClick(View view) {
        if (childClickListener != null) {
            childClickListener.onChildClick(view);
        }

        // 神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setData(DynamicDetail.HotCommentData.HotCommentItem hotComment) {
        this.hotComment = hotComment;
        // hotComment must be non-null, because its content is read here directly.
        commentView.setText(hotComment.getContent());
        bindCollection();
    }

    private void bindCollection() {
        // The count arrives as a ready-made String and is shown as is.
        String collectionCount = hotComment.getCollectionCount();
        collectionView.setText(collectionCount);

        boolean isCollection = hotComment.isCollected();
        // Only the left drawable is set, and 0 clears the other sides.
        collectionView.setCompoundDrawablesWithIntrinsicBounds(isCollection ? R.drawable.icon_dynamic_collected : R.drawable.icon_dynamic_collection, 0, 0, 0);
    }

}
