/*
 * Shows the placeholder row for an empty profile timeline. EmptyItem wraps an EmptyData and tags
 * the row with multi type 1. EmptyData.type 1 selects the other-user message with no button and a
 * larger top gap. Any other value selects the owner's message and shows the sure button, whose
 * click goes on as an item event to the adapter.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class ProfileDynamicEmptyHolder extends MultiViewHolder<ProfileDynamicEmptyHolder.EmptyData> {

    private final TextView tipView;
    private final TextView sureView;
    /**
     * This is the tip view's own layout params object, fetched once; bind changes its top margin
     * in place.
     */
    private final ConstraintLayout.LayoutParams layoutParams;

    public ProfileDynamicEmptyHolder(@NonNull View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.tip);
        sureView = itemView.findViewById(R.id.sure);
        layoutParams = (ConstraintLayout.LayoutParams) tipView.getLayoutParams();
    }

    @Override
    public void bind(EmptyData data) {
        // Type 1 gives a 120dp top margin and hides the button; any other type, such as 0, gives
        // 40dp and shows it.
        if (data.type == 1) {
            tipView.setText(context.getString(R.string.dynamic_profile_other_empty));
            sureView.setVisibility(View.GONE);
            layoutParams.topMargin = DensityUtils.dp2px(120.0F);
        } else {
            tipView.setText(context.getString(R.string.dynamic_profile_self_empty));
            sureView.setVisibility(View.VISIBLE);
            layoutParams.topMargin = DensityUtils.dp2px(40.0F);
        }
        // The listener is replaced on each bind so that it uses this bind's data and the holder's
        // current adapter position. ProfileDynamicAdapter.dispatchItemEvent checks the view id and
        // opens the edit route.
        sureView.setOnClickListener(v -> {
            dispatchItemEvent(v, data, getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Holds only the variant flag that bind reads. It is separate from the multi type that
     * EmptyItem sets.
     */
    public static class EmptyData implements MultiData {

        private final int type;

        public EmptyData(int type) {
            this.type = type;
        }
    }

    /**
     * Tags the row with multi type 1, which is different from the EmptyData.type value passed in.
     */
    public static class EmptyItem extends MultiModel {
        public EmptyItem(int type) {
            super();
            setData(new EmptyData(type));
            setMultiType(1);
        }
    }
}
