/*
 * Builds a vertical list of preset gift counts from the room configuration's product tips, shown
 * inside a popup, plus an input entry for a custom count. Each row is a LiveStatus. When the "give
 * all" option is on, an extra row flagged active sits at index 0, and the view holder draws that
 * row with fixed strings instead of its code and message. A tap on a row reaches the listener as
 * onCountSelected with the row's code, message and active flag; a tap on the input entry reaches
 * it as onInputClick. setShowGiveAll can be called at any time after construction to add or drop
 * the extra row.
 */
package com.albevo.sdk.app.live.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.LiveStatus;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CountPopUpView extends LinearLayout {

    /**
     * Records whether items currently holds the extra row at index 0, so repeated adds or removes
     * change nothing.
     */
    private boolean hasAllItem;

    private CountAdapter adapter;

    private boolean showGiveAll;

    /**
     * A separate copy of the product tips, so inserting the extra row leaves the configuration's
     * list as it was.
     */
    private List<LiveStatus> items;

    private OnCountItemClickListener listener;

    public CountPopUpView(Context context) {
        this(context, null);
    }

    public CountPopUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountPopUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.count_popup_view, this);
        // With no product tips the view stays invisible and adapter and items remain null.
        // addAllItem then returns through its null check, and removeAllItem returns because
        // hasAllItem is still false.
        if (CollectionUtils.isEmpty(RoomConfigModel.getInstance().getProductTips())) {
            setVisibility(INVISIBLE);
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.counts);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CountAdapter(context);
        items = new ArrayList<>(RoomConfigModel.getInstance().getProductTips());
        // showGiveAll is still false during construction, so this takes the remove branch, which
        // does nothing on a fresh list; the extra row appears only through setShowGiveAll.
        if (showGiveAll) {
            addAllItem();
        } else {
            removeAllItem();
        }
        adapter.replaceItems(items);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.inputCount).setOnClickListener(v -> {
            onInputClick(v);
        });
    }

    // Inserts the "give all" entry at the top of the list
    private void addAllItem() {
        if (hasAllItem || items == null) {
            return;
        }
        hasAllItem = true;
        // The row is marked by active=true with code 0 and an empty message; bind() and the
        // listener's active flag rely on that marker, not on the row's position.
        LiveStatus item = new LiveStatus();
        item.setMessage("");
        item.setCode(0);
        item.setActive(true);
        items.add(0, item);
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    private void onInputClick(View v) {
        if (listener != null) {
            listener.onInputClick(v);
        }
    }

    private void removeAllItem() {
        if (!hasAllItem) {
            return;
        }
        hasAllItem = false;
        // Index 0 is where addAllItem put the extra row, so removing it restores the original tip
        // order.
        items.remove(0);
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCountItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag and adds or drops the extra row at once; repeated calls with the same value
     * do nothing because of hasAllItem.
     */
    public void setShowGiveAll(boolean showGiveAll) {
        this.showGiveAll = showGiveAll;
        if (showGiveAll) {
            addAllItem();
        } else {
            removeAllItem();
        }
    }

    class CountAdapter extends AbstractBaseRecyclerAdapter<LiveStatus, CountViewHolder> {
        CountAdapter(Context context) {
            super(context);
        }

        @Override
        public int[] getLayoutResIds() {
            // No layout ids are supplied here; onCreateViewHolder inflates count_item itself.
            return new int[0];
        }

        @NonNull
        @Override
        public CountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CountViewHolder(context, LayoutInflater.from(context).inflate(R.layout.count_item, parent, false));
        }

        /**
         * After the base class handling, forwards the row's code, message and active flag; for the
         * extra row these are 0, "" and true.
         */
        @Override
        protected void onItemClick(View v, LiveStatus statusModel, int position) {
            super.onItemClick(v, statusModel, position);
            if (listener != null) {
                listener.onCountSelected(statusModel.getCode(), statusModel.getMessage(), statusModel.isActive());
            }
        }
    }

    class CountViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<LiveStatus> {
        private final TextView countText, nameText;

        CountViewHolder(@NonNull Context context, @NonNull View view) {
            super(context, view);
            countText = view.findViewById(R.id.count);
            nameText = view.findViewById(R.id.name);
        }

        @Override
        public void bind() {
            LiveStatus item = getData();
            // Active rows show fixed string resources. Other rows show the numeric code as text,
            // for example code 99 gives "99", with the message as the label.
            if (item.isActive()) {
                countText.setText(R.string.all_gift_select);
                nameText.setText(R.string.all_gift_select_hint);
            } else {
                countText.setText(String.valueOf(item.getCode()));
                nameText.setText(item.getMessage());
            }
        }
    }

    public interface OnCountItemClickListener {

        /**
         * count is the row's code and popText its message; active is true only for the extra row.
         */
        void onCountSelected(int count, String popText, boolean active);

        void onInputClick(View v);
    }
}
