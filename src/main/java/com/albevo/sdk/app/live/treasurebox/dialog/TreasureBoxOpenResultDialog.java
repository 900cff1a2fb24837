/*
 * Shows the prizes won from opening treasure boxes in a three-column grid, with a dismiss button
 * and an "open again" button. onCreate hands the prize list to PrizeAdapter, which fills one cell
 * per item. The count passed to the constructor picks the again-button label and fills the tracked
 * click name. A tap on "open again" reports the click, closes the dialog and then calls the
 * OnAgainListener, if one was set through setAgainListener.
 */
package com.albevo.sdk.app.live.treasurebox.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.BaseDialog;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.business.business.live.model.PagedItems;
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class TreasureBoxOpenResultDialog extends BaseDialog {

    private final List<PagedItems.PagedItem> prizes;
    /**
     * Used twice: as the format argument of the tracked click name and to choose the button label.
     * Only exactly 10 selects the 10 label.
     */
    private final int count;

    /**
     * Optional. While it is null, the again button only tracks the click and dismisses.
     */
    private OnAgainListener againListener;

    public TreasureBoxOpenResultDialog(Context context, List<PagedItems.PagedItem> prizes, int count) {
        super(context);
        this.prizes = prizes;
        this.count = count;
    }

    private void onDismissClicked(View view) {
        dismiss();
    }

    /**
     * dismiss() runs before onAgain(), so the listener is called after the dialog has been asked
     * to close.
     */
    private void onAgainClicked(View view) {
        TrackReporter.trackElementClickSimple(
                getContext().getString(R.string.track_element_click_open_one_more, count),
                getContext().getString(R.string.track_treasure_box_page),
                ""
        );

        dismiss();
        if (againListener != null) {
            againListener.onAgain();
        }
    }

    public void setAgainListener(OnAgainListener againListener) {
        this.againListener = againListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_treasure_box_dialog);
        ImageView dismiss = findViewById(R.id.dismiss);
        dismiss.setOnClickListener(this::onDismissClicked);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three spans per row, so for example seven prizes take three rows.
        recyclerView.setLayoutManager(new FixedHeightLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new PrizeAdapter(getContext(), prizes));
        TextView openAgain = findViewById(R.id.confirm);
        // count 10 gives the "again 10" text. Any other value, such as 1 or 100, gives the "again
        // 100" text.
        openAgain.setText(getContext().getString(count == 10 ? R.string.open_treasure_box_again_10 : R.string.open_treasure_box_again_100));
        openAgain.setOnClickListener(this::onAgainClicked);
    }

    // Caps the grid's height at 320dp.
    static class FixedHeightLayoutManager extends GridLayoutManager {

        public FixedHeightLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
            // The incoming height spec is discarded and only the width spec is kept. With AT_MOST,
            // one row of prizes measures to its own height, while many rows stop at 320dp and the
            // grid scrolls.
            super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(320), View.MeasureSpec.AT_MOST));
        }
    }

    static class PrizeViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView title;

        TextView countText;

        public PrizeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.name);
            countText = itemView.findViewById(R.id.count);
        }
    }

    /**
     * Binds the prize list given to the dialog, unchanged, to grid cells, one cell per list item.
     */
    static class PrizeAdapter extends RecyclerView.Adapter<PrizeViewHolder> {

        private final Context context;
        private final List<PagedItems.PagedItem> prizes;

        PrizeAdapter(Context context, List<PagedItems.PagedItem> prizes) {
            this.context = context;
            this.prizes = prizes;
        }

        @Override
        public void onBindViewHolder(@NonNull PrizeViewHolder holder, int position) {
            PagedItems.PagedItem item = prizes.get(position);

            // The item's image is shown, its price fills the prize title, and its gift count
            // is the quantity shown as "x N".
            ImageLoaderProxy.loadCenterCropNoPlaceholder(holder.icon, item.getImage());
            holder.title.setText(context.getString(R.string.open_treasure_box_prize, item.getPrice()));
            holder.countText.setText("x " + item.getGiftNum());
        }

        @NonNull
        @Override
        public PrizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_open_treasure_box, parent, false);
            return new PrizeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The cell count comes from the same list that onBindViewHolder indexes, so every
            // bound position exists in it.
            return CollectionUtils.size(prizes);
        }
    }

    /**
     * Called from onAgainClicked after the tracking call and dismiss().
     */
    public interface OnAgainListener {
        void onAgain();
    }

}
