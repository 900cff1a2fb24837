/*
 * Binds each SettingModel into an item_setting_child row by writing its name into tv_title. A
 * holder looks its view up once, and the adapter rebinds it with new data each time the row is
 * reused.
 */
package com.albevo.player.v2.ui.profile.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.SettingModel;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

/**
 * The rows of a settings child page, each showing its name.
 */
public class SettingChildAdapter extends SimpleAdapter<SettingModel, SettingChildAdapter.ChildHolder> {

    public SettingChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected ChildHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the recycler to attach it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_child, parent, false);
        return new ChildHolder(itemView);
    }

    /**
     * Static, because binding needs nothing from the adapter.
     */
    static class ChildHolder extends SimpleViewHolder<SettingModel> {
        private final TextView nameView;

        ChildHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bind(SettingModel data) {
            // Only the name is shown; other fields of the model are not read.
            nameView.setText(data.getName());
        }
    }
}
