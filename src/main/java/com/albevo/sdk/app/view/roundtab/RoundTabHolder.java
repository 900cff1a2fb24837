/*
 * Binds a CounterModel to one round tab item, showing its total and styling the tab as selected or
 * not.
 */
package com.albevo.sdk.app.view.roundtab;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.CounterModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class RoundTabHolder extends MultiViewHolder<CounterModel> {
    private TextView titleView;
    private RelativeLayout container;

    public RoundTabHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.rlIndicatorContent);
        titleView = itemView.findViewById(R.id.tvIndicatorContent);
    }

    /**
     * Enabled tabs get bold text and a background chosen by index, one drawable for index 0 and
     * another for every other index; disabled tabs get normal weight, a different text color and
     * no background, so a recycled view drops the earlier styling.
     */
    @Override
    public void bind(@NonNull CounterModel data) {
        titleView.setText(data.getTotal());
        if (data.isEnabled()) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextColor(Color.parseColor("#d9000000"));

            if (data.getIndex() == 0) {
                container.setBackgroundResource(R.drawable.live_charm_rank_button_bg_content);
            } else {
                container.setBackgroundResource(R.drawable.live_contribution_rank_button_bg_content);
            }
        } else {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleView.setTextColor(Color.parseColor("#73000000"));
            container.setBackground(null);
        }
    }
}
