/*
 * Shows the configured gift count options as a vertical list, with an optional leading give-all
 * entry and an input-count control. The options come from LiveConfigModel and are copied into
 * countOptions, so the entry can be inserted and removed without touching the config list.
 * setShowGiveAll toggles that entry through addGiveAllOption and removeGiveAllOption, which keep
 * it at index 0 and use giveAllShown to avoid adding it twice. Taps on an option or on the input
 * control are passed to the OnCountSelectListener.
 */
package com.albevo.live.trtc.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.GiftCountOption;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CountPopUpView extends LinearLayout {

    private List<GiftCountOption> countOptions;
    private CountAdapter adapter;
    private boolean showGiveAll;
    private boolean giveAllShown;
    private OnCountSelectListener listener;

    public CountPopUpView(Context context) {
        this(context, null);
    }

    public CountPopUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountPopUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.count_popup_view, this);
        List<GiftCountOption> giftCounts = LiveConfigModel.getInstance().getGiftCounts();
        if (CollectionUtils.isEmpty(giftCounts)) {
            // Without configured counts the view is hidden and no adapter is built;
            // addGiveAllOption and removeGiveAllOption then return at once.
            setVisibility(INVISIBLE);
            return;
        }
        RecyclerView countView = findViewById(R.id.counts);
        countView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CountAdapter(context);
        countOptions = new ArrayList<>(LiveConfigModel.getInstance().getGiftCounts());
        // At construction showGiveAll is still false, so this always takes removeGiveAllOption,
        // which returns at once because giveAllShown is also false.
        if (showGiveAll) {
            addGiveAllOption();
        } else {
            removeGiveAllOption();
        }
        adapter.replaceAll(countOptions);
        countView.setAdapter(adapter);
        // The input control forwards its tap to the listener and then to click tracking.
        findViewById(R.id.inputCount).setOnClickListener(v -> {
            if (listener != null) {
                listener.onInputCountClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The give-all entry carries count 0 and an empty name; the receiver of onCountSelected uses
     * the giveAll flag to work out the real count.
     */
    private void addGiveAllOption() {
        if (giveAllShown || countOptions == null) {
            return;
        }
        giveAllShown = true;
        GiftCountOption countOption = new GiftCountOption();
        countOption.setName("");
        countOption.setCount(0);
        countOption.setGiveAll(true);
        countOptions.add(0, countOption);
        adapter.replaceAll(countOptions);
        adapter.notifyDataSetChanged();
    }

    private void removeGiveAllOption() {
        // Relies on the entry sitting at index 0, where addGiveAllOption puts it. countOptions is
        // not null here, because giveAllShown only becomes true after that null check.
        if (!giveAllShown) {
            return;
        }
        giveAllShown = false;
        countOptions.remove(0);
        adapter.replaceAll(countOptions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the flag and applies it right away; calling again with the same value changes nothing
     * because of giveAllShown.
     */
    public void setShowGiveAll(boolean showGiveAll) {
        this.showGiveAll = showGiveAll;
        if (showGiveAll) {
            addGiveAllOption();
        } else {
            removeGiveAllOption();
        }
    }

    class CountAdapter extends AbstractBaseRecyclerAdapter {

        CountAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onItemClick(View itemView, Object itemModel, int position) {
            onCountItemClick(itemView, (GiftCountOption) itemModel, position);
        }

        /**
         * Runs the base click handling first, then reports the option. For the give-all entry the
         * reported values are 0 and "".
         */
        protected void onCountItemClick(View itemView, GiftCountOption itemModel, int position) {
            super.onItemClick(itemView, itemModel, position);
            if (listener != null) {
                listener.onCountSelected(itemModel.getCount(), itemModel.getName(), itemModel.isGiveAll());
            }
        }

        /**
         * Holders come from the onCreateViewHolder override below, which inflates count_item
         * itself, so no layout ids are listed.
         */
        @Override
        public int[] getLayoutIds() {
            return new int[0];
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createCountViewHolder(parent, viewType);
        }

        public CountViewHolder createCountViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CountViewHolder(context, LayoutInflater.from(context).inflate(R.layout.count_item, parent, false));
        }
    }

    class CountViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<GiftCountOption> {

        private TextView countText;
        private TextView nameText;

        CountViewHolder(Context context, View itemView) {
            super(context, itemView);
            countText = itemView.findViewById(R.id.count);
            nameText = itemView.findViewById(R.id.name);
        }

        /**
         * The give-all entry shows fixed string resources instead of its placeholder count and
         * name.
         */
        @Override
        public void bindData() {
            GiftCountOption countOption = getData();
            if (countOption.isGiveAll()) {
                countText.setText(R.string.all_gift_select);
                nameText.setText(R.string.all_gift_select_hint);
            } else {
                countText.setText(String.valueOf(countOption.getCount()));
                nameText.setText(countOption.getName());
            }
        }
    }

    /**
     * With no listener set, taps only get the base handling and tracking.
     */
    public void setOnItemClickListener(OnCountSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCountSelectListener {
        void onCountSelected(int count, String name, boolean giveAll);

        void onInputCountClick(View v);
    }
}
