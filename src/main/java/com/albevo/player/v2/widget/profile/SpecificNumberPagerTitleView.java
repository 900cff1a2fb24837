package com.albevo.player.v2.widget.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A profile tab title: the tab's name followed by its count in smaller type, dark and bold while
 * its page is current, grey otherwise.
 */
public class SpecificNumberPagerTitleView extends TextView implements IPagerTitleView {

    public SpecificNumberPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.GRAY);
    }

    public void setText(String name, String count) {
        SpannableString text = new SpannableString(name + " " + count);
        text.setSpan(new RelativeSizeSpan(0.875f), name.length() + 1, text.length(), 0);
        setText(text);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(Color.BLACK);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(Color.GRAY);
        setTypeface(Typeface.DEFAULT);
    }
}
