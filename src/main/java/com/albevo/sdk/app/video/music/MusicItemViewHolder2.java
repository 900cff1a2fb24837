/*
 * Binds one music row with a name, a length, an add button and an "added" label, and turns
 * add-button taps into item events that carry the row's adapter position as read at tap time.
 */
package com.albevo.sdk.app.video.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import java.util.Date;
import java.util.List;

class MusicItemViewHolder2 extends MultiViewHolder<RecyclerItemModel> {
    private final TextView nameText, durationText, addedText;
    private final ImageView addIcon;

    public MusicItemViewHolder2(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.musicName);
        durationText = itemView.findViewById(R.id.musicDuration);
        addedText = itemView.findViewById(R.id.musicAdded);
        addIcon = itemView.findViewById(R.id.musicAddIcon);
    }

    private void onAddClick(RecyclerItemModel item, View v) {
        dispatchItemEvent(v, item, getBindingAdapterPosition());
    }

    private void onPayloadAddClick(RecyclerItemModel item, View v) {
        dispatchItemEvent(v, item, getBindingAdapterPosition());
    }

    @Override
    public void bind(@NonNull RecyclerItemModel item) {
        nameText.setText(item.getSubtitle());

        // The id times 1000 is formatted as the length, the same value MusicPanel uses; for
        // example, id 185 becomes Date(185000).
        durationText.setText(DateFormats.DURATION_FORMAT.format(new Date(item.getId() * 1000L)));

        // Checked rows hide the add button and show the label, and unchecked rows do the reverse;
        // the label uses INVISIBLE so it keeps its space, while the button collapses with GONE.
        addIcon.setVisibility(item.isChecked() ? View.GONE : View.VISIBLE);
        addIcon.setOnClickListener(v -> onAddClick(item, v));

        addedText.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void bind(@NonNull RecyclerItemModel item, @NonNull List<Object> payloads) {

        addIcon.setVisibility(item.isChecked() ? View.GONE : View.VISIBLE);
        addIcon.setOnClickListener(v -> onPayloadAddClick(item, v));

        addedText.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
