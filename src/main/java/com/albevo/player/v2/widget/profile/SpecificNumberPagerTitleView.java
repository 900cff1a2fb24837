/*
 * Extends the indicator library's colour-transition title. The colours come from the parent's
 * normal and selected pair, set here to grey and black, and the overrides switch between bold and
 * regular type as the page is selected or deselected.
 */
package com.albevo.player.v2.widget.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A profile tab title: the tab's name followed by its count in smaller type, dark and bold while
 * its page is current, grey otherwise.
 */
public class SpecificNumberPagerTitleView extends ColorTransitionPagerTitleView {

    public SpecificNumberPagerTitleView(Context context) {
        super(context);
        setNormalColor(Color.GRAY);
        setSelectedColor(Color.BLACK);
    }

    public void setText(String name, String count) {
        SpannableString text = new SpannableString(name + " " + count);
        // The span starts one past the name, after the space, so only the count is drawn at 0.875
        // of the size; for example, in "Works 12" the span covers offsets 6 to 8, which is "12".
        text.setSpan(new RelativeSizeSpan(0.875f), name.length() + 1, text.length(), 0);
        setText(text);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
