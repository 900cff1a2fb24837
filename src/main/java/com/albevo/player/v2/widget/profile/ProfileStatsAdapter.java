/*
 * Builds a two-item list from the profile at construction. Counts and their labels sit in parallel
 * arrays, so position 0 is always follows and position 1 is always fans. Binding copies both texts
 * into a holder's views. getItemCount returns 0 when stats are hidden, which leaves the list empty
 * without any other check.
 */
package com.albevo.player.v2.widget.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.sdk.business.business.user.model.ProfileModel;

/**
 * The profile's counts under its header: follows (index 0) and fans (index 1). They are shown only
 * when the page shows stats; a tap tells the listener the count's index.
 */
public class ProfileStatsAdapter extends RecyclerView.Adapter<ProfileStatsAdapter.StatHolder> {

    public interface StatClickListener {
        void onStatClick(int index);
    }

    private final LayoutInflater inflater;
    private final String[] counts;
    private final String[] names;
    private final boolean showsStats;
    private StatClickListener listener;

    public ProfileStatsAdapter(Context context, ProfileModel profile, boolean showsStats) {
        this.inflater = LayoutInflater.from(context);
        // The counts are read once here; later changes to the profile are not shown until a new
        // adapter is made.
        this.counts = new String[]{profile.getFollows(), profile.getFans()};
        this.names = new String[]{context.getString(R.string.profile_follow), context.getString(R.string.profile_fans)};
        this.showsStats = showsStats;
    }

    public void setOnStatClickListener(StatClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatHolder(inflater.inflate(R.layout.item_profile_stat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatHolder holder, int position) {
        holder.countView.setText(counts[position]);
        holder.nameView.setText(names[position]);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The holder's position is read at tap time; while the holder is being removed it
                // can be -1 (NO_POSITION), and that value is passed on unchanged.
                listener.onStatClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return showsStats ? counts.length : 0;
    }

    /**
     * Looks up its two text views once, so binding only has to set their text.
     */
    static class StatHolder extends RecyclerView.ViewHolder {
        final TextView countView;
        final TextView nameView;

        StatHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tvStatCount);
            nameView = itemView.findViewById(R.id.tvStatName);
        }
    }
}
