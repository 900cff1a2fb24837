/*
 * Inflates a collection and comment row into itself. Taps on either text are forwarded to one
 * shared ChildClickListener and then reported to the analytics helper. setData fills both texts
 * and picks the collection text's left icon from the collected flag.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.ui.modules.dynamic.home.holder.ChildClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DynamicPreviewCollectionView extends FrameLayout {

    private TextView collectionText;
    private TextView commentText;

    private ChildClickListener clickListener;

    public DynamicPreviewCollectionView(Context context) {
        this(context, null);
    }

    public DynamicPreviewCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPreviewCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout directly, so the lookups below find the
        // inflated children.
        View contentView = inflate(getContext(), R.layout.layout_dynamic_preview_conllection, this);

        collectionText = contentView.findViewById(R.id.tvCollection);
        commentText = contentView.findViewById(R.id.tvComment);

        collectionText.setOnClickListener(this::onCollectionClick);
        commentText.setOnClickListener(this::onCommentClick);
    }

    /**
     * Both handlers call the same onChildClick with the tapped view, so the listener has to tell
     * collection from comment by the view it receives.
     */
    private void onCollectionClick(View v) {
        if (clickListener != null) {
            clickListener.onChildClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Follows the same flow as onCollectionClick, and the listener may be null.
     */
    private void onCommentClick(View v) {
        if (clickListener != null) {
            clickListener.onChildClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnChildClickListener(ChildClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the left compound drawable on each call: true gives the collected icon and false
     * the plain collection icon. The zeros leave the top, right and bottom drawables empty.
     */
    public void setData(String collection, String comment, boolean collected) {
        collectionText.setText(collection);
        commentText.setText(comment);
        collectionText.setCompoundDrawablesWithIntrinsicBounds(collected ? R.drawable.icon_dynamic_collected
                : R.drawable.icon_dynamic_preview_collection, 0, 0, 0);
    }
}
