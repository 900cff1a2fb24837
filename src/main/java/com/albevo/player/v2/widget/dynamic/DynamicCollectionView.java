/*
 * A bar that shows collection and comment counts, plus a "more" entry, inside an inflated layout.
 * Tapping the collection text passes the view to the listener set through setOnChildClickListener.
 * Tapping "more" opens a new DynamicMoreFragment. Both taps are also reported to Sensors
 * analytics. setData fills the texts and picks the collection icon from the collected state. The
 * comment text has no click handler here.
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
import com.albevo.player.v2.ui.modules.dynamic.home.DynamicMoreFragment;
import com.albevo.player.v2.ui.modules.dynamic.home.holder.ChildClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DynamicCollectionView extends FrameLayout {

    /**
     * May be null; a collection tap then is only tracked, nothing else happens.
     */
    private ChildClickListener childClickListener;

    private TextView collectionView;
    private TextView commentView;

    public DynamicCollectionView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicCollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCollectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view during construction, so the child fields are ready
        // before any setData call; each id must exist in the layout or the later lookups return
        // null.
        View view = View.inflate(getContext(), R.layout.layout_dynamic_conllection, this);
        collectionView = view.findViewById(R.id.tvCollection);
        commentView = view.findViewById(R.id.tvComment);
        View moreView = view.findViewById(R.id.tvMore);

        moreView.setOnClickListener(this::onMoreClick);
        collectionView.setOnClickListener(this::onCollectionClick);
    }

    private void onMoreClick(View view) {
        DynamicMoreFragment fragment = new DynamicMoreFragment();
        // A new fragment is created on every tap.
        fragment.show(getContext());

        // 神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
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

    public void setData(String collectionCount, String commentCount, boolean isCollection) {
        collectionView.setText(collectionCount);
        commentView.setText(commentCount);

        // Only the left drawable is set, and passing 0 for the other sides clears them.
        collectionView.setCompoundDrawablesWithIntrinsicBounds(isCollection ? R.drawable.icon_dynamic_collected : R.drawable.icon_dynamic_collection, 0, 0, 0);
    }


}
