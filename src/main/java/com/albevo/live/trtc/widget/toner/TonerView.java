/*
 * Shows a four-column grid of voice effect options and keeps the chosen one in step with
 * AudioEngine. The isChanger attribute picks which resource arrays supply icons and labels, and
 * which engine index is read and written: voice changer or reverb. populate builds TonerOption
 * objects, marks the stored index as selected and hands the list to TonerAdapter, whose
 * TonerItemView cells render each option's flag. A click flips flags in that same list, saves the
 * new index to the engine and asks the adapter to redraw.
 */
package com.albevo.live.trtc.widget.toner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.live.sdk.core.engine.voice.AudioEngine;
import com.albevo.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TonerView extends GridView {
    private static final String LOG_TAG = "TonerView";
    /**
     * Fixed at construction, this decides both the resource arrays and the AudioEngine index that
     * are used.
     */
    private final boolean changerMode;
    /**
     * Position of the selected option, read from AudioEngine and written back to it; the click
     * handler compares taps against it.
     */
    private int selectedIndex;

    public TonerView(Context context) {
        this(context, null);
    }

    public TonerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TonerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TonerView);
        // When the isChanger attribute is absent, the view falls back to echo mode.
        changerMode = typedArray.getBoolean(R.styleable.TonerView_isChanger, false);
        typedArray.recycle();
        populate();
    }

    /**
     * This can be called again, and each call builds a new list, adapter and click listener that
     * replace the previous ones.
     */
    public void populate() {
        TypedArray iconTa = getResources().obtainTypedArray(changerMode ? com.albevo.live.R.array.toner_changer_drawable : com.albevo.live.R.array.toner_echo_drawable);
        TypedArray labelTa = getResources().obtainTypedArray(changerMode ? com.albevo.live.R.array.toner_changer_text : com.albevo.live.R.array.toner_echo_text);
        List<TonerOption> list = new ArrayList<>();
        // The length of the icon array sets the option count, and the label array is read at the
        // same indices. Example: a stored reverb index of 2 marks the third option selected.
        for (int i = 0, count = iconTa.length(); i < count; i++) {
            int iconResId = iconTa.getResourceId(i, 0);
            String label = labelTa.getString(i);
            TonerOption option = new TonerOption(iconResId, label);
            AudioEngine audioEngine = AudioEngine.sharedInstance(getContext());
            // Re-read on every pass, but it yields the same value each time. A stored index outside
            // the option range marks no option.
            selectedIndex = changerMode ? audioEngine.getVoiceChangerIndex() : audioEngine.getVoiceReverbIndex();
            if (i == selectedIndex) {
                option.setSelected(true);
            }
            list.add(option);
        }
        // Both typed arrays are recycled once they have been read, as TypedArray requires.
        iconTa.recycle();
        labelTa.recycle();
        // A transparent selector leaves the TonerItemView background as the only sign of
        // selection.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setNumColumns(4);
        setHorizontalSpacing(DensityUtils.dpToPx(12.5f));
        setVerticalSpacing(DensityUtils.dpToPx(12.5f));
        TonerAdapter adapter = new TonerAdapter(getContext(), list);
        setAdapter(adapter);
        // Every path ends in the Sensors tracking call, including the two early returns.
        setOnItemClickListener((parent, view, position, id) -> {
            if (!(view instanceof TonerItemView)) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // Tapping the cell that is already selected leaves both the flags and the engine
            // untouched.
            if (selectedIndex == position) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // Old and new flags are flipped before the index is persisted. notifyDataSetChanged
            // then redraws both cells. An old index outside the list has no cell to clear.
            if (selectedIndex >= 0 && selectedIndex < list.size()) {
                list.get(selectedIndex).setSelected(false);
            }
            // Example: with a stored reverb index of 2, a tap at position 5 clears option 2, sets
            // option 5, saves reverb index 5 and sets selectedIndex to 5.
            list.get(position).setSelected(true);
            if (changerMode) {
                AudioEngine.sharedInstance(getContext()).setVoiceChangerIndex(position);
            } else {
                AudioEngine.sharedInstance(getContext()).setVoiceReverbIndex(position);
            }
            selectedIndex = position;
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
    }

    /**
     * Holds the caller's option list directly, so flag changes made by the click handler show
     * after notifyDataSetChanged.
     */
    static class TonerAdapter extends BaseAdapter {
        private final Context context;
        private final List<TonerOption> items;

        TonerAdapter(Context context, List<TonerOption> items) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new TonerItemView on each call instead of reusing convertView, and setData
            // binds it at once.
            TonerItemView view = new TonerItemView(context);
            view.setData(items.get(position));
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * One option's icon resource, label and selected flag; only the flag can change after
     * construction.
     */
    static class TonerOption {
        private final int iconResId;
        private final String text;
        private boolean selected;

        public int getIconResId() {
            return iconResId;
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

        public TonerOption(int iconResId, String text) {
            this.iconResId = iconResId;
            this.text = text;
        }
    }
}
