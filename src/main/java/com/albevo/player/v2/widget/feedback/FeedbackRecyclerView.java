/*
 * A vertical list that keeps its own copy of the reasons and the picked position; an inner adapter
 * draws each reason from that copy and marks the picked row as selected. Every change of the pick
 * goes through select, which rebinds all rows and tells the listener whether something is now
 * picked. setData replaces the copy and clears the pick.
 */
package com.albevo.player.v2.widget.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.feedback.model.FeedbackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of feedback reasons of which one can be picked; a tap on the picked one unpicks it.
 */
public class FeedbackRecyclerView extends RecyclerView {

    private final List<FeedbackModel.Reason> reasons = new ArrayList<>();
    /**
     * -1 means nothing is picked; otherwise this is an index into reasons, kept valid because
     * setData resets it whenever the list is replaced.
     */
    private int selected = -1;
    private OnSelectChangeListener listener;

    public FeedbackRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FeedbackRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ReasonAdapter());
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<FeedbackModel.Reason> data) {
        reasons.clear();
        // A null list leaves the view empty instead of failing.
        if (data != null) {
            reasons.addAll(data);
        }
        // Resetting to -1 also fires the listener with false, even when nothing was picked before.
        select(-1);
    }

    /** The picked reason, or null when none is picked. */
    public FeedbackModel.Reason getSelectItem() {
        return selected < 0 ? null : reasons.get(selected);
    }

    private void select(int position) {
        selected = position;
        // All rows are rebound, because both the old and the new picked row must change their
        // selected state.
        getAdapter().notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectChange(selected >= 0);
        }
    }

    public interface OnSelectChangeListener {
        void onSelectChange(boolean hasSelection);
    }

    private class ReasonAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_reason, parent, false);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView textView = holder.itemView.findViewById(R.id.tvReason);
            textView.setText(reasons.get(position).getText());
            holder.itemView.setSelected(position == selected);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time instead of using the bound position. Tapping
                // the row that is already picked gives -1, which unpicks it; for example, tapping
                // row 2 twice goes 2 then -1.
                int current = holder.getBindingAdapterPosition();
                select(current == selected ? -1 : current);
            });
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }
    }
}
