/*
 * Shows a four-column grid of voice effects and applies the tapped one to the shared AudioEngine.
 * The isChanger attribute is read once in the constructor. It picks between the voice changer list
 * and the reverb list, both for the labels and for the engine index that is read and written.
 * loadOptions builds ToneOption items from a string array, marks the one at the engine's current
 * index, and wires up the adapter and click handler. onOptionClicked then keeps selectedIndex, the
 * options' selected flags and the engine in step.
 */
package com.albevo.sdk.app.trtc.toner;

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

import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import app.live.sdk.core.engine.voice.AudioEngine;

import java.util.ArrayList;
import java.util.List;

public class TonerView extends GridView {

    private static final String TAG = "TonerView";

    private final boolean isChanger;
    /**
     * Holds the engine's index for this list; it may fall outside the options, and then no tile
     * shows as selected.
     */
    private int selectedIndex;

    public TonerView(Context context) {
        this(context, null);
    }

    // Moves the selection to the clicked option and applies it to the audio engine.
    private void onOptionClicked(List<ToneOption> options, ToneOptionAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // Tapping the option that is already selected changes nothing and makes no engine call.
        if (!(view instanceof TonerItemView)
                || selectedIndex == position) {
            return;
        }
        // The old option, when selectedIndex is a valid position in options, is cleared before the
        // new one is set, so at most one option is marked selected.
        if (selectedIndex >= 0 && selectedIndex < options.size()) {
            options.get(selectedIndex).setSelected(false);
        }
        options.get(position).setSelected(true);
        // Example: with option 2 selected, tapping position 5 clears option 2, marks option 5,
        // sends 5 to the engine and records 5 below.
        if (isChanger) {
            AudioEngine.sharedInstance(getContext()).setVoiceChangerIndex(position);
        } else {
            AudioEngine.sharedInstance(getContext()).setVoiceReverbIndex(position);
        }
        selectedIndex = position;
        // The grid asks the adapter for its tiles again, and each new tile draws from the updated
        // flags.
        adapter.notifyDataSetChanged();
    }

    public void loadOptions() {
        TypedArray typedArray = getResources().obtainTypedArray(isChanger
                ? R.array.toner_changer : R.array.toner_reverberation);
        List<ToneOption> options = new ArrayList<>();
        int length = typedArray.length();
        for (int i = 0; i < length; ++i) {
            String label = typedArray.getString(i);
            ToneOption item = new ToneOption(0, label);
            // The engine index is the same on every pass, so only the list position equal to it is
            // marked.
            int enableIndex = isChanger
                    ? AudioEngine.sharedInstance(getContext()).getVoiceChangerIndex()
                    : AudioEngine.sharedInstance(getContext()).getVoiceReverbIndex();
            selectedIndex = enableIndex;
            if (i == enableIndex) {
                item.setSelected(true);
            }
            options.add(item);
        }
        // The TypedArray is released once all labels are read and must not be used after this.
        typedArray.recycle();
        // A transparent selector hides the grid's press highlight, so tile fills are the only sign
        // of which option is selected.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setNumColumns(4);
        setHorizontalSpacing(DensityUtils.dp2px(12.5f));
        setVerticalSpacing(DensityUtils.dp2px(12.5f));
        // The adapter and the click handler share the same options list, so flags set on a click
        // are what the adapter draws.
        ToneOptionAdapter adapter = new ToneOptionAdapter(getContext(), options);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id)
                -> onOptionClicked(options, adapter, parent, view, position, id));
    }

    public TonerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TonerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TonerView);
        // Without the attribute the view shows the reverb list.
        isChanger = a.getBoolean(R.styleable.TonerView_isChanger, false);
        a.recycle();
        loadOptions();
    }

    static class ToneOptionAdapter extends BaseAdapter {

        private final Context context;
        private final List<ToneOption> options;

        ToneOptionAdapter(Context context, List<ToneOption> options) {
            this.context = context;
            this.options = options;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(options);
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TonerItemView itemView = new TonerItemView(context);
            itemView.setData(options.get(position));
            return itemView;
        }
    }

    static class ToneOption {
        private final int index;
        private final String label;
        private boolean selected;

        public ToneOption(int index, String label) {
            this.index = index;
            this.label = label;
        }

        public int getIndex() {
            return index;
        }

        public String getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
