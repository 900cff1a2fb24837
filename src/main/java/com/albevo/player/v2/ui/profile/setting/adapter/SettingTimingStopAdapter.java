/*
 * Lists the timing-stop options by inflating the option layout into SettingTimingStopItemHolder
 * rows, and hands each row click to one listener, which SettingTimingStopDialog sets to itself.
 */
package com.albevo.player.v2.ui.profile.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.TimingStopModel;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;

public class SettingTimingStopAdapter extends SimpleAdapter<TimingStopModel, SettingTimingStopItemHolder> {

    /**
     * Optional; while it is unset, row clicks do nothing.
     */
    private TimingStopItemClickListener itemClickListener;

    public interface TimingStopItemClickListener {
        void onItemSelected(TimingStopModel dto);
    }

    public SettingTimingStopAdapter(Context context) {
        super(context);
    }

    @Override
    protected SettingTimingStopItemHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_timing_stop, parent, false);
        return new SettingTimingStopItemHolder(itemView);
    }

    @Override
    protected void onItemClick(View itemView, TimingStopModel dto, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(dto);
        }
    }

    public void setItemClickListener(TimingStopItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
