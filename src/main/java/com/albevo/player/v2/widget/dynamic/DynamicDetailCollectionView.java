/*
 * A detail variant of the counts bar that adds an optional location label. Taps on the collection
 * text and on the comment text both go to the one listener set through setOnChildClickListener.
 * The tapped view is passed along, so the listener tells the two apart by that view. Every tap is
 * also reported to Sensors analytics. setData shows or hides the location, fills both counts and
 * chooses the collection icon from the collected state.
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
import com.albevo.player.v2.ui.modules.dynamic.home.holder.ChildClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;

public class DynamicDetailCollectionView extends FrameLayout {

    /**
     * Shared by both clickable texts; when it is null, taps are only tracked.
     */
    private ChildClickListener childClickListener;

    private TextView collectionView;
    private TextView commentView;
    private TextView locationView;

    public DynamicDetailCollectionView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicDetailCollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicDetailCollectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated into this view during construction; tvCollection, tvComment and tvLocation must
        // exist in this layout.
        View view = View.inflate(getContext(), R.layout.layout_dynamic_detail_conllection, this);
        collectionView = view.findViewById(R.id.tvCollection);
        commentView = view.findViewById(R.id.tvComment);
        locationView = view.findViewById(R.id.tvLocation);

        collectionView.setOnClickListener(this::onCollectionClick);
        commentView.setOnClickListener(this::onCommentClick);
    }

    private void onCollectionClick(View view) {
        if (childClickListener != null) {
            childClickListener.onChildClick(view);
        }

        // 神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same handling as onCollectionClick; the listener receives the comment view instead.
     */
    private void onCommentClick(View view) {
        if (childClickListener != null) {
            childClickListener.onChildClick(view);
        }

        // 神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setData(String collectionCount, String commentCount, boolean isCollection, String locCity) {
        // A null or empty city uses GONE, which also removes the label's space from the layout
        // instead of leaving a blank gap.
        if (StringUtils.isEmpty(locCity)) {
            locationView.setVisibility(GONE);
        } else {
            locationView.setVisibility(VISIBLE);
            locationView.setText(locCity);
        }

        collectionView.setText(collectionCount);
        commentView.setText(commentCount);

        // Only the left drawable is set, and 0 clears the other sides.
        collectionView.setCompoundDrawablesWithIntrinsicBounds(isCollection ? R.drawable.icon_dynamic_collected : R.drawable.icon_dynamic_collection, 0, 0, 0);
    }

}
