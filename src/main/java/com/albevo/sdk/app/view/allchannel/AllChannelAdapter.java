/*
 * Binds a list of channel names to grid cells, each holding one TextView, and forwards taps to a
 * listener together with the tapped position. Every bind stores the position as the TextView's
 * tag. The click handler is created once per holder and reads that tag back, so a recycled cell
 * reports the position it was last bound to.
 */
package com.albevo.sdk.app.view.allchannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;

import java.util.List;

public class AllChannelAdapter extends RecyclerView.Adapter<AllChannelAdapter.ChannelViewHolder> {
    private List<String> channels;
    private OnChannelClickListener listener;
    private Context context;

    public AllChannelAdapter(Context context, List<String> channels, OnChannelClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        holder.channelName.setText(channels.get(position));
        holder.channelName.setTag(position);
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_all_channel, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(view);
        // The listener receives the item's root view, not the TextView that was tapped.
        holder.channelName.setOnClickListener(v -> dispatchItemClick(view, v));
        return holder;
    }


    private void dispatchItemClick(View view, View v) {
        Object tag = v.getTag();
        // A view that was never bound has no tag, and its clicks are ignored.
        if (null == tag) {
            return;
        }
        // With a null listener, taps do nothing.
        if (null != listener) {
            Integer pos = (Integer) tag;
            listener.onChannelClick(view, pos);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }


    static class ChannelViewHolder extends RecyclerView.ViewHolder {

        TextView channelName;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            channelName = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnChannelClickListener {
        void onChannelClick(View v, int pos);
    }
}
