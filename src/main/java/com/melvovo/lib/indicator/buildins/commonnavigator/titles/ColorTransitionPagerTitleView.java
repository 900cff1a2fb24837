/*
 * Shows a tab title as centred single-line text whose colour switches between two stored values.
 * setNormalColor applies its colour at once, while setSelectedColor only stores it until the next
 * onSelected. Both selection callbacks ignore index and totalCount, and the colour jumps with no
 * blend in between.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title drawn in its selected colour while its page is current and in its normal colour
 * otherwise.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colours start at 0, which is fully transparent, so text drawn before the matching
     * setter has been called is invisible.
     */
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
