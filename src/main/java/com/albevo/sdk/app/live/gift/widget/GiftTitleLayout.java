/*
 * Horizontal tab strip of text titles separated by thin dividers, built one title at a time with
 * addTitle or addTitleWithColor. Each title view's tag holds its id, and the same ids are kept in
 * a list in add order, so title index i sits at child index i * 2. A click selects that title,
 * clears selection on every other child, sends a track event carrying roomId, and passes the tag
 * to the listener. setSelected does the same by index without tracking and only notifies on
 * request.
 */
package com.albevo.sdk.app.live.gift.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftTitleLayout extends LinearLayout {

    /**
     * Ids in add order; getTitle and indexOfTitle translate between these positions and ids.
     */
    private final List<String> titles = new ArrayList<>();
    private final int dividerWidth;
    private OnTitleClickListener titleClickListener;
    private int roomId;

    public GiftTitleLayout(Context context) {
        this(context, null);
    }

    public GiftTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // One dp in pixels, used as the divider width and, times four, as its top and bottom
        // margins; at density 2 that is 2 px wide with 8 px margins.
        dividerWidth = DensityUtils.dpToPx(context, 1.0F);
    }

    private View createDivider() {
        View view = new View(getContext());
        LayoutParams params = new LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
        params.setMargins(0, dividerWidth * 4, 0, dividerWidth * 4);
        view.setLayoutParams(params);
        // Half-transparent white line.
        view.setBackground(new ColorDrawable(Color.parseColor("#80ffffff")));
        return view;
    }

    private TextView createTitleView(ColorStateList color) {
        Context context = getContext();
        TextView title = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(params);
        title.setPadding(DensityUtils.dpToPx(context, 12.0F), 0, DensityUtils.dpToPx(context, 12.0F), 0);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(color);
        // Here title and view are the same view, so its tag serves both as track position and as
        // the id given to the listener.
        title.setOnClickListener(view -> onTitleClicked(title, context, view));
        return title;
    }

    private void onTitleClicked(TextView title, Context context, View view) {
        selectChild(view);
        String trackPosition = (String) title.getTag();
        String trackPage = context.getString(R.string.track_page_voice_room);
        String trackElementContent = title.getText().toString();
        // roomId is whatever setRoomID last set, zero if never called.
        TrackReporter.trackElementClickWithChannel(trackPosition, trackPage, trackElementContent, roomId, "");
        if (titleClickListener != null) {
            titleClickListener.onTitleClick((String) view.getTag());
        }
    }

    private void selectChild(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Dividers are cleared too; a view that is not a child, such as null, leaves every
            // child unselected.
            child.setSelected(child == view);
        }
    }

    public void addTitle(String text, String id) {
        addTitleWithColor(text, id, ContextCompat.getColorStateList(getContext(), R.color.gift_title_selector));
    }

    public void addTitleWithColor(String text, String tag, ColorStateList color) {
        int count = getChildCount();
        TextView title = createTitleView(color);
        title.setText(text);
        title.setTag(tag);
        // A divider goes in only before the second and later titles, so titles keep the even child
        // indices.
        if (count > 0) {
            addView(createDivider());
        }
        addView(title);
        titles.add(tag);
    }

    public String getTitle(int index) {
        // An index at or past the end yields an empty string instead of throwing.
        if (CollectionUtils.size(titles) > index) {
            return titles.get(index);
        }
        return "";
    }

    public int indexOfTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            // An empty or unknown title maps to index 0, the first tab.
            return Math.max(0, titles.indexOf(title));
        }
        return 0;
    }

    public void setOnTitleClickListener(OnTitleClickListener clickListener) {
        this.titleClickListener = clickListener;
    }

    public void setRoomID(int roomID) {
        this.roomId = roomID;
    }

    public void setSelected(int i, boolean notify) {
        // titles sit at even child indices, dividers at the odd ones between them
        View view = getChildAt(i * 2);
        selectChild(view);
        // getChildAt returns null for an index out of range, in which case nothing is selected and
        // no listener call is made.
        if (titleClickListener != null && notify && view != null) {
            titleClickListener.onTitleClick((String) view.getTag());
        }
    }

    public interface OnTitleClickListener {
        void onTitleClick(String label);
    }
}
