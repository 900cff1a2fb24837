/*
 * Four-column grid listing either voice-changer or reverb presets, chosen by the isChanger XML
 * attribute. loadToners builds one ToneOption per string-array entry and marks the entry whose
 * position equals the index stored in ZegoVideoRoom. It then attaches ToneAdapter, which makes one
 * TonerItemView per cell. A click moves the selected flag, writes the new position back to the
 * room as the changer or reverb index, and refreshes the adapter. Selection lives both in the
 * ToneOption flags and in selectedIndex, and the click handler keeps the two in step.
 */
package com.albevo.sdk.app.video.toner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.live.video.zego.ZegoVideoRoom;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TonerView extends GridView {

    private static final String logTag = "TonerView";

    /**
     * Read once from the constructor attributes, default false (the reverb list), and fixed for
     * the view's lifetime.
     */
    private final boolean isChanger;
    /**
     * Position of the highlighted option. If the room's stored index is beyond the list, no option
     * is highlighted, and the range check on click skips clearing it.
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
        // The attribute is read before loadToners because loadToners picks its array by isChanger.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.TonerView);
        isChanger = attr.getBoolean(R.styleable.TonerView_isChanger, false);
        attr.recycle();
        loadToners();
    }

    private void onItemClick(List<ToneOption> items, ToneAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof TonerItemView) {
            // Clicking the already selected cell does nothing, so the room is not told the same
            // index again.
            if (selectedIndex == position) {
                return;
            }
            // The old option is cleared only when selectedIndex is a valid position.
            if (selectedIndex >= 0 && selectedIndex < items.size()) {
                items.get(selectedIndex).setSelected(false);
            }
            items.get(position).setSelected(true);
            // Push the choice to the room for whichever list this grid shows.
            if (isChanger) {
                ZegoVideoRoom.sharedInstance(getContext()).setVoiceChangerIndex(position);
            } else {
                ZegoVideoRoom.sharedInstance(getContext()).setVoiceReverbIndex(position);
            }
            // The flags and selectedIndex are updated before notifyDataSetChanged, so the rebuilt
            // cells draw the new selection.
            selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    public void loadToners() {
        TypedArray typedArray = getResources().obtainTypedArray(isChanger ? R.array.toner_changer : R.array.toner_reverberation);
        List<ToneOption> toneOptions = new ArrayList<>();
        int index;
        int len = typedArray.length();
        for (index = 0; index < len; index++) {
            String title = typedArray.getString(index);
            // The link to the room's stored index is the list position, not the index field, which
            // is always -1 here.
            ToneOption option = new ToneOption(-1, title);
            // The room index is re-read on each pass. For example, with a stored index of 2 the
            // third entry is marked selected. With an empty array the loop never runs, and
            // selectedIndex keeps its earlier value.
            selectedIndex = isChanger ? ZegoVideoRoom.sharedInstance(getContext()).getVoiceChangerIndex() : ZegoVideoRoom.sharedInstance(getContext()).getVoiceReverbIndex();
            if (index == selectedIndex) {
                option.setSelected(true);
            }
            toneOptions.add(option);
        }
        typedArray.recycle();
        // A transparent selector suppresses the grid's own press highlight; selection is shown
        // only by the item backgrounds.
        setSelector(new ColorDrawable(0));
        setNumColumns(4);
        setHorizontalSpacing(DensityUtils.dpToPx(12.5f));
        setVerticalSpacing(DensityUtils.dpToPx(12.5f));
        ToneAdapter adapter = new ToneAdapter(getContext(), toneOptions);
        setAdapter(adapter);
        // The lambda captures this list and adapter, so clicks change the same ToneOption objects
        // the adapter draws. Calling loadToners again replaces both.
        setOnItemClickListener((parent, view, position, id) -> onItemClick(toneOptions, adapter, parent, view, position, id));
    }

    static class ToneAdapter extends BaseAdapter {

        private final Context context;
        private final List<ToneOption> items;

        ToneAdapter(Context context, List<ToneOption> items) {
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
            // A new TonerItemView is built on every call and convertView is ignored, so each
            // refresh after a click rebuilds the visible cells from the current ToneOption state.
            TonerItemView itemView = new TonerItemView(context);
            itemView.setData(items.get(position));
            return itemView;
        }
    }

    /**
     * Label and index are fixed at construction; only the selected flag changes, through the
     * grid's click handler.
     */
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
