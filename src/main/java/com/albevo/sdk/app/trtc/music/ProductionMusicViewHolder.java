/*
 * Binds one pickable music row: the name from the subtitle, the duration from the id read as
 * seconds, and either an add icon or an added label depending on the item's checked flag. A full
 * bind sets all fields, while a payload bind only refreshes the checked parts, so a row can flip
 * to added without redrawing its text. Tapping the add icon sends the event to the adapter through
 * dispatchItemEvent.
 */
package com.albevo.sdk.app.trtc.music;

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

class ProductionMusicViewHolder extends MultiViewHolder<RecyclerItemModel> {
    private final TextView nameText;
    private final TextView durationText;
    private final TextView addedText;
    private final ImageView addIcon;

    public ProductionMusicViewHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.musicName);
        durationText = itemView.findViewById(R.id.musicDuration);
        addedText = itemView.findViewById(R.id.musicAdded);
        addIcon = itemView.findViewById(R.id.musicAddIcon);
    }

    @Override
    public void bind(@NonNull RecyclerItemModel data) {
        nameText.setText(data.getSubtitle());
        // As in the list row, an id of 90 is read as 90 seconds and becomes 90000 ms; the long
        // multiply avoids int overflow.
        durationText.setText(DateFormats.DURATION_FORMAT.format(new Date(data.getId() * 1000L)));
        // Checked items hide the add icon with GONE and show the added label. When unchecked, the
        // label uses INVISIBLE, so it keeps its space while the hidden icon frees its own.
        addIcon.setVisibility(data.isChecked() ? View.GONE : View.VISIBLE);
        addIcon.setOnClickListener(view -> {
            onAddClick(data, view);
        });
        addedText.setVisibility(data.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onAddClick(RecyclerItemModel data, View view) {
        // The position is read at click time, so it reflects the row's place after earlier inserts
        // or removals.
        dispatchItemEvent(view, data, getAdapterPosition());
    }

    @Override
    public void bind(@NonNull RecyclerItemModel data, @NonNull List<Object> payloads) {
        // Only the checked-dependent views are refreshed here; the click listener is set again so
        // it holds this bind's data.
        addIcon.setVisibility(data.isChecked() ? View.GONE : View.VISIBLE);
        addIcon.setOnClickListener(view -> {
            onAddClickPayload(data, view);
        });
        addedText.setVisibility(data.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onAddClickPayload(RecyclerItemModel data, View view) {
        dispatchItemEvent(view, data, getAdapterPosition());
    }
}
