/*
 * Shows a four-column grid of tone options, built from the voice-changer or the echo resource
 * arrays depending on the isChanger XML attribute. populateItems loads icons and labels into
 * ToneOption objects, marks the one that matches the AudioEngine's stored voice-changer index, and
 * hands the list to a ToneAdapter. The click handler shares that same list with the adapter. On a
 * tap it moves the selected flag, pushes the new index to the AudioEngine in changer mode, and
 * refreshes the grid. selectedIndex is the state that links loading and clicks.
 */
package com.albevo.live.video.widget.toner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.albevo.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import app.live.sdk.core.engine.voice.AudioEngine;

import java.util.ArrayList;
import java.util.List;

public class TonerView extends GridView {
    private static final String TAG = "TonerView";
    /**
     * Read once from XML in the constructor; it picks the resource arrays and decides whether
     * clicks reach the AudioEngine.
     */
    private final boolean isVoiceChanger;
    private int selectedIndex;

    public TonerView(Context context) {
        this(context, null);
    }

    public TonerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TonerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, com.albevo.player.R.styleable.TonerView);
        // Must be set before populateItems runs, because that method branches on it; the attribute
        // defaults to false.
        this.isVoiceChanger = styledAttrs.getBoolean(com.albevo.player.R.styleable.TonerView_isChanger, false);
        styledAttrs.recycle();

        populateItems();
    }

    @SensorsDataInstrumented
    private void onItemClick(List<ToneOption> items, ToneAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof TonerItemView) {
            // Tapping the cell that is already selected only records the tap.
            if (selectedIndex == position) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // Clears the old cell before marking the new one; if selectedIndex is outside the
            // list, there is no old cell to clear.
            if (selectedIndex >= 0 && selectedIndex < items.size()) {
                items.get(selectedIndex).setSelected(false);
            }
            // Example: with index 1 selected, tapping 3 clears item 1, marks item 3, sets the
            // engine's index to 3 in changer mode, and stores 3 before the redraw.
            items.get(position).setSelected(true);
            if (isVoiceChanger) {
                AudioEngine.sharedInstance(getContext()).setVoiceChangerIndex(position);
            }
            selectedIndex = position;
            // The adapter holds the same list, so this refresh rebuilds the cells from the updated
            // flags.
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public void populateItems() {
        TypedArray typedArray;
        if (isVoiceChanger) {
            typedArray = getResources().obtainTypedArray(R.array.toner_changer_drawable2);
        } else {
            typedArray = getResources().obtainTypedArray(R.array.toner_echo_drawable2);
        }
        TypedArray textArray;
        if (isVoiceChanger) {
            textArray = getResources().obtainTypedArray(R.array.toner_changer_text2);
        } else {
            textArray = getResources().obtainTypedArray(R.array.toner_echo_text2);
        }
        List<ToneOption> items = new ArrayList<>();
        // The icon array sets the count, so each text array needs at least as many entries.
        int length = typedArray.length();
        for (int i = 0; i < length; i++) {
            // An entry that is not a resource reference gives 0.
            int resId = typedArray.getResourceId(i, 0);
            String text = textArray.getString(i);
            ToneOption item = new ToneOption(resId, text);
            if (isVoiceChanger) {
                // It is read again on every pass, so after the loop selectedIndex holds the
                // engine's stored index; if that index is outside the list, no item starts
                // selected.
                selectedIndex = AudioEngine.sharedInstance(getContext()).getVoiceChangerIndex();
            } else {
                selectedIndex = AudioEngine.sharedInstance(getContext()).getVoiceChangerIndex();
            }
            if (i == selectedIndex) {
                item.setSelected(true);
            }
            items.add(item);
        }
        typedArray.recycle();
        textArray.recycle();
        // A transparent selector removes the grid's default press highlight and leaves the
        // selection display to each cell's background.
        setSelector(new ColorDrawable(0));
        setNumColumns(4);
        setHorizontalSpacing(DensityUtils.dp2px(12.5F));
        setVerticalSpacing(DensityUtils.dp2px(12.5F));
        ToneAdapter adapter = new ToneAdapter(getContext(), items);
        setAdapter(adapter);
        // The lambda captures this call's list and adapter, so calling populateItems again
        // replaces both together.
        setOnItemClickListener((parent, view, position, id) -> onItemClick(items, adapter, parent, view, position, id));
    }

    public static class ToneOption {
        private final int iconRes;
        private final String text;
        private boolean selected;

        public ToneOption(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class ToneAdapter extends BaseAdapter {
        private final Context context;
        private final List<ToneOption> items;

        public ToneAdapter(Context context, List<ToneOption> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(items);
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is created for every position; convertView is never reused.
            TonerItemView itemView = new TonerItemView(context);
            itemView.setData(items.get(position));
            return itemView;
        }
    }
}
